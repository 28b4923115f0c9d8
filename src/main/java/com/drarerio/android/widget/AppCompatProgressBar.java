/*
 * Circular ProgressBar with four constructors, each ending by passing its attributes and style
 * arguments to v.a. resolveStyle reads width, height, diagonal, padding and stroke width from the
 * AppCompatProgressBar styleable and returns a new ArcProgressDrawable with a copied stroke style.
 * The progress setters scale the integer value to a 0–1 fraction of getMax, forward it to v.a
 * under the android layer id, and then call the base setter.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ProgressBar;

import app.anim.drawable.ArcProgressDrawable;
import app.font.StyleResolver;
import app.res.AppAttrs;
import app.res.AppStyleables;

import r.z.v;

public class AppCompatProgressBar extends ProgressBar implements StyleResolver {

    public AppCompatProgressBar(final Context context) {
        super(context);
        // The cast selects the AttributeSet overload of v.a for the null argument.
        v.a(this, (AttributeSet) null, AppAttrs.progressBarStyle, 0);
    }

    public AppCompatProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Uses progressBarStyle as the default, just as a layout without an explicit style would.
        v.a(this, attrs, AppAttrs.progressBarStyle, 0);
    }

    public AppCompatProgressBar(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Forwards the caller's defStyleAttr unchanged, so a custom theme attribute overrides
        // progressBarStyle.
        v.a(this, attrs, defStyleAttr, 0);
    }

    public AppCompatProgressBar(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        v.a(this, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Resolution order is: layout attributes, then the defStyleAttr theme entry, then defStyleRes.
     * The TypedArray is recycled before the drawable is returned.
     */
    @Override
    public ArcProgressDrawable resolveStyle(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                AppStyleables.AppCompatProgressBar, defStyleAttr, defStyleRes);

        // Example: at density 3.0 the fallback size is 144 px for both width and height.
        final float defaultSize = 48 * displayMetrics.density;
        final float circularProgressWidth = a.getDimension(AppStyleables.AppCompatProgressBar_circularProgressWidth, defaultSize);
        final float circularProgressHeight = a.getDimension(AppStyleables.AppCompatProgressBar_circularProgressHeight, defaultSize);
        // Only attributes that are present replace the StrokeStyle defaults. The fallbacks passed
        // to getDimension inside these checks are never returned.
        final ArcProgressDrawable.StrokeStyle strokeStyle = new ArcProgressDrawable.StrokeStyle();

        if (a.hasValue(AppStyleables.AppCompatProgressBar_circularProgressDiagonal))
            strokeStyle.size = a.getDimension(AppStyleables.AppCompatProgressBar_circularProgressDiagonal, defaultSize);

        if (a.hasValue(AppStyleables.AppCompatProgressBar_circularProgressPadding))
            strokeStyle.gap = a.getDimension(AppStyleables.AppCompatProgressBar_circularProgressPadding, 3 * displayMetrics.density);

        if (a.hasValue(AppStyleables.AppCompatProgressBar_circularProgressStrokeWidth))
            strokeStyle.strokeWidth = a.getDimension(AppStyleables.AppCompatProgressBar_circularProgressStrokeWidth, 4 * displayMetrics.density);

        final ArcProgressDrawable drawable = new ArcProgressDrawable(circularProgressWidth, circularProgressHeight);
        // the drawable keeps its own copy of the stroke style
        drawable.state.strokeStyle = new ArcProgressDrawable.StrokeStyle(strokeStyle);
        // Bounds are set from the drawable's own intrinsic size.
        drawable.updateBounds(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        a.recycle();
        return drawable;
    }

    @Override
    public synchronized void setProgress(final int progress) {
        // Example: progress 50 with max 200 gives 0.25. With max 0, float division gives NaN or
        // infinity.
        final float value = (float) progress / getMax();
        v.a(this, Integer.valueOf(android.R.id.progress), 0f, value);
        super.setProgress(progress);
    }

    @Override
    public synchronized void setSecondaryProgress(final int secondaryProgress) {
        // Scaled like setProgress, but reported under the secondaryProgress layer id.
        final float value = (float) secondaryProgress / getMax();
        v.a(this, Integer.valueOf(android.R.id.secondaryProgress), 0f, value);
        super.setSecondaryProgress(secondaryProgress);
    }
}
