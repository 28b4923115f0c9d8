/*
 * Circular progress bar based on ContentLoadingProgressBar whose drawable is an
 * ArcProgressDrawable built from styled attributes. The constructor passes the layout attributes
 * to v.a. resolveStyle turns the size and stroke attributes into a freshly sized drawable.
 * setProgress and setSecondaryProgress convert the integer value into a fraction of getMax, hand
 * it to v.a together with the matching layer id, and only then let the base class store the value.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.core.widget.ContentLoadingProgressBar;

import app.anim.drawable.ArcProgressDrawable;
import app.font.StyleResolver;
import app.res.AppAttrs;
import app.res.AppStyleables;

import r.z.v;

public class AppCompatContentLoadingProgressBar extends ContentLoadingProgressBar implements StyleResolver {

    public AppCompatContentLoadingProgressBar(final Context context) {
        // With null attrs, every value comes from the theme or from the defaults in resolveStyle.
        this(context, null);
    }

    public AppCompatContentLoadingProgressBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Runs after super, with progressBarStyle as the default style attribute and 0 as the
        // style resource.
        v.a(this, attrs, AppAttrs.progressBarStyle, 0);
    }

    /**
     * Attribute lookup falls back first to the theme value of defStyleAttr and then to
     * defStyleRes. Each call returns a new drawable.
     */
    @Override
    public ArcProgressDrawable resolveStyle(final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        final TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs,
                AppStyleables.AppCompatContentLoadingProgressBar, defStyleAttr, defStyleRes);

        // 48dp converted to pixels; at density 2.0 this is 96 px, used when width or height is
        // unset.
        final float defaultSize = 48 * displayMetrics.density;
        final float circularProgressWidth = a.getDimension(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressWidth, defaultSize);
        final float circularProgressHeight = a.getDimension(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressHeight, defaultSize);
        // Each stroke field below is overwritten only when its attribute is present, so the
        // getDimension fallbacks (48dp, 3dp, 4dp) are never the value actually used.
        final ArcProgressDrawable.StrokeStyle strokeStyle = new ArcProgressDrawable.StrokeStyle();

        if (a.hasValue(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressDiagonal))
            strokeStyle.size = a.getDimension(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressDiagonal, defaultSize);

        if (a.hasValue(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressPadding))
            strokeStyle.gap = a.getDimension(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressPadding, 3 * displayMetrics.density);

        if (a.hasValue(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressStrokeWidth))
            strokeStyle.strokeWidth = a.getDimension(AppStyleables.AppCompatContentLoadingProgressBar_circularProgressStrokeWidth, 4 * displayMetrics.density);

        final ArcProgressDrawable drawable = new ArcProgressDrawable(circularProgressWidth, circularProgressHeight);
        // the drawable keeps its own copy of the stroke style
        drawable.state.strokeStyle = new ArcProgressDrawable.StrokeStyle(strokeStyle);
        // Sizes the drawable to its own intrinsic width and height.
        drawable.updateBounds(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // Recycled only after the last read, because a recycled TypedArray cannot be read.
        a.recycle();
        return drawable;
    }

    @Override
    public synchronized void setProgress(final int progress) {
        // Float division: progress 30 with max 120 gives 0.25. A max of 0 yields NaN or infinity,
        // not an exception.
        final float value = (float) progress / getMax();
        v.a(this, Integer.valueOf(android.R.id.progress), 0f, value);
        super.setProgress(progress);
    }

    @Override
    public synchronized void setSecondaryProgress(final int secondaryProgress) {
        // Same fraction as setProgress, but for the secondary layer id.
        final float value = (float) secondaryProgress / getMax();
        v.a(this, Integer.valueOf(android.R.id.secondaryProgress), 0f, value);
        super.setSecondaryProgress(secondaryProgress);
    }
}
