package app.image.processor;

import android.graphics.Bitmap;

import app.anim.drawable.BitmapRoundDrawable;
import d.e.a.b.k.f;

/**
 * Replaces the loaded bitmap with a rounded-corner drawable of the given radius.
 */
public class CornerBitmapProcessor implements d.e.a.b.m.a {

  public final float radius;
  public final Integer tint;
  public final Float borderWidth;

  public CornerBitmapProcessor(float radius) {
    this.radius = radius;
    // Tint and border stay null, so only the radius applies.
    this.tint = null;
    this.borderWidth = null;
  }

  @Override
  public void a(Bitmap bitmap, d.e.a.b.o.a imageAware, f loadedFrom) {
    BitmapRoundDrawable drawable = new BitmapRoundDrawable(bitmap, radius, tint, borderWidth);
    imageAware.a(drawable);
  }
}
