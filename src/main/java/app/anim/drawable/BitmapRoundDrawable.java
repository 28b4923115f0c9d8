/*
 * Draws a bitmap stretched over its bounds inside a rounded rectangle, optionally outlined by a
 * border. The bitmap is painted through a clamped shader whose matrix is rescaled on every draw,
 * so the image follows the bounds without being re-created. Alpha and color filter changes go to
 * both paints.
 */
package app.anim.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class BitmapRoundDrawable extends Drawable {
    public final Paint fillPaint;
    public final float cornerRadius;
    public final BitmapShader shader;
    public final Matrix matrix;
    public final Paint borderPaint;
    public final int width;
    public final int height;

    public final RectF destRect = new RectF();

    public BitmapRoundDrawable(Bitmap bitmap, float radius, Integer borderColor, Float borderWidth) {
        cornerRadius = radius;
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        matrix = new Matrix();
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        // The border exists only when both color and width are given, and with either one null no
        // outline is drawn.
        if (borderColor != null && borderWidth != null) {
            borderPaint = new Paint();
            borderPaint.setAntiAlias(true);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
        } else {
            borderPaint = null;
        }

        width = bitmap.getWidth();
        height = bitmap.getHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        destRect.set(getBounds());
        float destWidth = destRect.right - destRect.left;
        float destHeight = destRect.bottom - destRect.top;

        // Stretch the bitmap over the bounds
        float scaleX = destWidth / width;
        float scaleY = destHeight / height;

        // Example: a 100 by 50 bitmap in 200 by 200 bounds gives scaleX 2 and scaleY 4, so the
        // image is stretched rather than fitted to its aspect ratio.
        matrix.setScale(scaleX, scaleY);
        shader.setLocalMatrix(matrix);
        fillPaint.setShader(shader);

        // destRect is copied from getBounds(), so each ratio is 1 and the corner radius is used
        // unscaled.
        float scaledCornerRadiusX = (destWidth / getBounds().width()) * cornerRadius;
        float scaledCornerRadiusY = (destHeight / getBounds().height()) * cornerRadius;

        canvas.drawRoundRect(
                destRect,
                scaledCornerRadiusX,
                scaledCornerRadiusY,
                fillPaint);

        // The stroke is centered on the rounded outline, so half the border width lies outside
        // destRect.
        if (borderPaint != null)
            canvas.drawRoundRect(destRect, scaledCornerRadiusX, scaledCornerRadiusY, borderPaint);
    }

    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);

        if (borderPaint != null)
            borderPaint.setAlpha(alpha);
    }

    public void setColorFilter(ColorFilter cf) {
        fillPaint.setColorFilter(cf);

        if (borderPaint != null)
            borderPaint.setColorFilter(cf);
    }

    /**
     * The intrinsic size is the bitmap's pixel size, captured at construction.
     */
    public int getIntrinsicWidth() {
        return width;
    }

    public int getIntrinsicHeight() {
        return height;
    }
}
