/*
 * Image view clipped to a circle by painting a mask over the drawn image. init reads an optional
 * fixed radius, puts the view on a hardware layer and prepares a DST_IN mask paint. onSizeChanged
 * builds a view-sized bitmap containing a filled circle centered in the view, using either that
 * radius or half the smaller side. onDraw lets the image draw first and then applies the mask, so
 * only pixels under the circle remain. recycleBitmap frees the mask and the cached circle path.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AppStyleables;

public class CircleImageView extends AppCompatImageView {

    public Paint maskPaint;
    public Paint circlePaint;
    public Bitmap maskBitmap;

    /**
     * Radius in pixels from the layout, or null when unset; null makes the radius follow the view
     * size.
     */
    public Float radiusAttr;
    /**
     * Radius of the mask currently built.
     */
    public Float radius;

    public Path circlePath = null;

    public CircleImageView(final Context context) {
        super(context);
        init(context, null, 0, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0, 0);
    }

    public CircleImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr, 0);
    }

    public final void init(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
                AppStyleables.CircleImageView, defStyleAttr, defStyleRes);

        if (a.hasValue(AppStyleables.CircleImageView_radius)) {
            radiusAttr = a.getDimension(AppStyleables.CircleImageView_radius, 0);
        }

        a.recycle();

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A hardware layer gives the DST_IN mask its own offscreen buffer, so the mask clears only
        // this view's pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_HARDWARE, circlePaint);

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the destination scaled by the mask alpha: opaque inside the circle,
        // transparent outside.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // Keeps onDraw being called so the mask is applied.
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        if (maskBitmap != null) {
            // Drawn after super so that it masks the image already on the canvas. Without a mask,
            // the image appears unclipped.
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
        }
    }

    @Override
    public void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bitmap.createBitmap rejects a zero dimension, so at zero size the mask is dropped and no
        // new one is built.
        if (w == 0 || h == 0) {
            if (maskBitmap != null) recycleBitmap();             // clean up
            return;
        }

        if (w == oldw && h == oldh) return;

        final float centerX = w / 2f;
        final float centerY = h / 2f;
        // A new size moves the center, so the old mask and circle no longer fit.
        recycleBitmap();

        if (radiusAttr == null) {
            // Example: a 200x120 view has centers 100 and 60, so the radius is 60 and the circle
            // touches the top and bottom edges.
            final float newRadius = Math.min(centerX, centerY);    // find smallest bounding radius
            if (radius == null || radius != newRadius) {
                radius = newRadius;
                recycleBitmap();
            }

        } else if (!radiusAttr.equals(radius)) {
            radius = radiusAttr;
            recycleBitmap();
        }

        if (maskBitmap == null) {
            // ARGB_8888 keeps an alpha channel, which DST_IN needs from the mask.
            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            final Canvas objCanvas = new Canvas(maskBitmap);

            if (radius == null) {
                throw new IllegalArgumentException("Radius is missing.");
            }

            // The path is built once and reused until recycleBitmap clears it.
            if (circlePath == null) {
                circlePath = new Path();
                circlePath.addCircle(centerX, centerY, radius, Path.Direction.CCW);
            }

            // The paint is anti-aliased, so the circle edge is softened in the mask.
            objCanvas.drawPath(circlePath, circlePaint);
        }
    }

    /**
     * Repeated calls find no bitmap and only clear the path again.
     */
    public final void recycleBitmap() {
        if (maskBitmap != null) {
            maskBitmap.recycle();
            maskBitmap = null;
        }
        // the cached circle belongs to the old mask
        circlePath = null;
    }
}
