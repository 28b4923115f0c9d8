/*
 * Displays each loaded bitmap by wrapping it in a BitmapRoundDrawable with a fixed corner radius
 * and handing that drawable to the image target.
 */
package app.image.processor;

import android.graphics.Bitmap;

import app.anim.drawable.BitmapRoundDrawable;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;

public class CornerBitmapProcessor implements com.nostra13.universalimageloader.core.display.BitmapDisplayer {

  public final float radius;
  public final Integer tint;
  public final Float borderWidth;

  public CornerBitmapProcessor(float radius) {
    this.radius = radius;
    // The only constructor leaves tint and border width null, so the drawable is always given null
    // for both.
    this.tint = null;
    this.borderWidth = null;
  }

  @Override
  public void display(Bitmap bitmap, com.nostra13.universalimageloader.core.imageaware.ImageAware imageAware, LoadedFrom loadedFrom) {
    BitmapRoundDrawable drawable = new BitmapRoundDrawable(bitmap, radius, tint, borderWidth);
    imageAware.setImageDrawable(drawable);
  }
}
