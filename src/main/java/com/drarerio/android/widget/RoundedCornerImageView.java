/*
 * Clips the image to a rounded rectangle with a separate radius per corner. onSizeChanged
 * rasterizes the rounded outline into a mask bitmap the size of the view. onDraw draws the image
 * and then the mask with DST_IN, which keeps image pixels only where the mask is opaque. The view
 * renders through a hardware layer so this blend acts on the view's own pixels.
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
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AppStyleables;

import java.util.Arrays;

public class RoundedCornerImageView extends AppCompatImageView {
    public Bitmap maskBitmap;
    public Paint maskPaint;
    public Paint clearPaint;
    /**
     * Eight values in the x, y pairs that Path.addRoundRect expects: top-left, top-right,
     * bottom-right, bottom-left.
     */
    public float[] cornerRadii;
    public Path maskPath = null;

    public RoundedCornerImageView(Context context) {
        super(context);
        initAttributes(context, null, 0, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0, 0);
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr, 0);
    }

    public final void initAttributes(final Context context, final AttributeSet attrs, final int defStyle, final int defStyleRes) {
        cornerRadii = new float[8];

        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppStyleables.RoundedCornerImageView, defStyle,
                defStyleRes);

        // The overall radius fills every slot first, and the per-corner attributes then override
        // single corners.
        if (a.hasValue(AppStyleables.RoundedCornerImageView_radius)) {
            float overallRadius = a.getDimension(AppStyleables.RoundedCornerImageView_radius, 0);
            Arrays.fill(cornerRadii, overallRadius);
        }

        readCornerRadius(a, 0, AppStyleables.RoundedCornerImageView_topLeftRadius);
        readCornerRadius(a, 2, AppStyleables.RoundedCornerImageView_topRightRadius);
        readCornerRadius(a, 4, AppStyleables.RoundedCornerImageView_bottomRightRadius);
        readCornerRadius(a, 6, AppStyleables.RoundedCornerImageView_bottomLeftRadius);

        a.recycle();

        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // draw into an offscreen layer so the mask can be blended with the image
        this.setLayerType(View.LAYER_TYPE_HARDWARE, maskPaint);

        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        // make sure onDraw is called
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (maskBitmap != null) {
            canvas.drawBitmap(maskBitmap, 0f, 0f, clearPaint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero dimension frees the mask, and onDraw then draws the image without rounding; an
        // unchanged size keeps the existing mask.
        if (w == 0 || h == 0) {
            if (maskBitmap != null) {
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                    maskBitmap = null;
                }
            }
        } else if (w != oldw || h != oldh) {
            if (maskBitmap != null) {
                if (maskBitmap != null) {
                    maskBitmap.recycle();
                    maskBitmap = null;
                }
            }

            maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas maskCanvas = new Canvas(maskBitmap);
            float width = (float) w;
            float height = (float) h;

            // rebuild the rounded outline for the new size
            maskPath = new Path();
            RectF dims = new RectF(0, 0, width, height);
            // For example, a 100 by 60 view with all radii 8 gets a path with 8-pixel circular
            // corners, and everything outside the path stays transparent in the mask.
            maskPath.addRoundRect(dims, cornerRadii, Path.Direction.CCW);

            maskCanvas.drawPath(maskPath, maskPaint);
        }
    }

    /**
     * i is the x slot of a corner pair; the y slot copies it, so every corner is circular. An
     * absent attribute leaves both slots at the overall radius, or 0.
     */
    public final void readCornerRadius(TypedArray a, int i, int attributeIndex) {
        if (a.hasValue(attributeIndex)) {
            cornerRadii[i] = a.getDimension(attributeIndex, cornerRadii[i]);
            cornerRadii[i + 1] = cornerRadii[i];
        }
    }
}
