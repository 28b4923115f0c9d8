/*
 * Displays an image the user can zoom and pan, handing both scaling and touch to an
 * ImageZoomHelper. initAttributes gets the helper from ImageZoomHelper.createState. It fills the
 * helper's fit mode, scale strategies and scale limits from XML attributes, then stores it in
 * attacher. From then on, size changes and new drawables make the helper apply its initial scale,
 * and touches reach the helper first.
 */
package com.drarerio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.AppStyleables;
import zoom.image.ImageZoomHelper;
import app.zoom.image.ZoomView;

/**
 * An ImageView that can be zoomed and panned by touch.
 */
public class ZoomableImageView extends AppCompatImageView implements ZoomView {

    /**
     * Stays null while the superclass constructor runs, which is why setImageDrawable checks it.
     */
    public ImageZoomHelper attacher;

    public ZoomableImageView(Context context) {
        super(context);
        initAttributes(null, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0);
    }

    public ZoomableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr);
    }

    public final void initAttributes(AttributeSet attrs, int defStyleAttr) {
        ImageZoomHelper.ZoomAttributes zoomAttrs = ImageZoomHelper.createState(this, attrs, defStyleAttr);
        final ImageZoomHelper helper = zoomAttrs.helper;
        final AttributeSet attributes = zoomAttrs.attributes;
        final int defaultStyle = zoomAttrs.defaultStyle;
        final TypedArray array = helper.imageView.getContext().getTheme()
                .obtainStyledAttributes(attributes, AppStyleables.ZoomableImageView, defaultStyle, 0);

        // Each integer attribute is used as an enum ordinal, so XML values must follow the
        // declaration order of FitMode and of the two strategy enums. A value out of range throws
        // ArrayIndexOutOfBoundsException during inflation.
        if (array.hasValue(AppStyleables.ZoomableImageView_initialScaleType)) {
            helper.fitMode = ImageZoomHelper.FitMode.values()[array.getInt(
                    AppStyleables.ZoomableImageView_initialScaleType, ImageZoomHelper.FitMode.FIT_CENTER.ordinal())];
        }
        if (array.hasValue(AppStyleables.ZoomableImageView_minScaleStrategy)) {
            helper.minScaleMode = ImageZoomHelper.MinScaleMode.values()[array.getInt(
                    AppStyleables.ZoomableImageView_minScaleStrategy, ImageZoomHelper.defaultMinScaleMode.ordinal())];
        }
        if (array.hasValue(AppStyleables.ZoomableImageView_maxScaleStrategy)) {
            helper.maxScaleMode = ImageZoomHelper.MaxScaleMode.values()[array.getInt(
                    AppStyleables.ZoomableImageView_maxScaleStrategy, ImageZoomHelper.defaultMaxScaleMode.ordinal())];
        }

        // An absent attribute keeps the helper's current factor. Out-of-range values throw at
        // inflation: the minimum must lie from 0 to 1 and the maximum must be at least 1. So 0.5
        // and 3 pass, while 1.5 as a minimum fails.
        helper.minScaleFactor = array.getFloat(AppStyleables.ZoomableImageView_minScale, helper.minScaleFactor);
        if (helper.minScaleFactor > 1F || helper.minScaleFactor < 0F) {
            throw new IllegalArgumentException("Min scale must be between [0 - 1].");
        }
        helper.maxScaleFactor = array.getFloat(AppStyleables.ZoomableImageView_maxScale, helper.maxScaleFactor);
        if (helper.maxScaleFactor < 1F) {
            throw new IllegalArgumentException("Max scale must be more than or equal to 1.");
        }
        array.recycle();

        helper.imageView.getScaleType();
        helper.readDrawableSize();
        // Assigning attacher last keeps setImageDrawable from applying a scale before the helper
        // is configured.
        this.attacher = zoomAttrs.helper;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after the superclass has recorded the new size, so the helper applies its initial
        // scale against it.
        this.attacher.applyInitialScale();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only events the helper does not consume reach the standard ImageView handling.
        return attacher.onTouch(this, event) || super.onTouchEvent(event);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (this.attacher != null) {
            this.attacher.applyInitialScale();
        }
    }

    /**
     * Sets the listener that is invoked during image transformation.
     *
     * @param listener the listener to notify
     */
    public void setOnImageTransformListener(ImageZoomHelper.ZoomCallback listener) {
        // attacher is set only once construction ends, so this must be called on a fully built
        // view.
        this.attacher.callback = listener;
    }
}
