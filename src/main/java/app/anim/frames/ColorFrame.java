/*
 * Builds a frame from a single solid color: decode fills a fresh ARGB_8888 bitmap of the requested
 * size, and the color itself serves as the frame id, so equal colors share a cache key.
 */
package app.anim.frames;

import android.content.Context;
import android.graphics.Bitmap;

public class ColorFrame extends Frame {
    public int color;

    public ColorFrame() {
        super(SourceType.Color);
    }

    @Override
    public Bitmap decode(Context context, int width, int height) {
            Bitmap colorBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            colorBitmap.eraseColor(this.color);
            return colorBitmap;
    }

    @Override
    public int getFrameId() {
        return this.color;
    }
}
