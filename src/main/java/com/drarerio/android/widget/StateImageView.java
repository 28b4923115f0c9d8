/*
 * Shows an image that gets a colour filter when pressed or disabled, and pops up a hint toast
 * after a half-second press. Each image setter routes through setImageDrawable. That method wraps
 * bitmap and vector images in a StatefulLayerDrawable carrying the pressed and disabled filters,
 * and shows any other drawable as given. initAttributes reads the hint and tint attributes, then
 * wraps the earlier image again so the XML filters take effect. Touch handling and setHint share
 * the pressed flag: a press arms a delayed toast, and lifting the finger or clearing the hint
 * disarms it.
 */
package com.drarerio.android.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import app.anim.drawable.StatefulLayerDrawable;
import app.res.AppStyleables;

/**
 * A custom ImageView with hints and state colour filters
 */
public class StateImageView extends AppCompatImageView {

    /**
     * Field initializers run after the superclass constructor, so a drawable set from XML during
     * construction is wrapped while both filters are still null; initAttributes wraps it again
     * afterwards.
     */
    public ColorFilter pressedState = StatefulLayerDrawable.shadeFilter;
    public ColorFilter disabledState = StatefulLayerDrawable.lightFilter;
    public String hint;
    public boolean hasHint;
    /**
     * The delayed runnable shows the hint only while this is still true.
     */
    public boolean pressed;
    // No initializer, so a drawable set while the superclass constructor runs is kept.
    private Drawable sourceDrawable;

    public StateImageView(Context context) {
        super(context);
        initAttributes(null, 0, 0);
    }

    public StateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(attrs, 0, 0);
    }

    public StateImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(attrs, defStyleAttr, 0);
    }

    /**
     * Runs at the end of every constructor, always with defStyleRes 0. Each filter keeps its
     * current StatefulLayerDrawable default when its colour attribute is absent.
     */
    public final void initAttributes(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        pressed = false;
        final TypedArray array = getContext().getTheme().obtainStyledAttributes(attrs,
            AppStyleables.StateImageView, defStyleAttr, defStyleRes);
        setHint(array.getString(AppStyleables.StateImageView_hint));
        pressedState = createTintFilter(array, AppStyleables.StateImageView_pressedTintColor,
                AppStyleables.StateImageView_pressedTintMode, 0x4C000000, pressedState);
        disabledState = createTintFilter(array, AppStyleables.StateImageView_disableTintColor,
                AppStyleables.StateImageView_disableTintMode, 0xB3FFFFFF, disabledState);

        array.recycle();
        // Wrap an image set during construction again, now that the filters are known.
        if (sourceDrawable != null) {
            setImageDrawable(sourceDrawable);
        }
    }

    /**
     * Builds a filter only when the colour attribute is present; otherwise it returns defFilter
     * and ignores the mode attribute. A missing mode, or any value other than the six listed,
     * keeps StatefulLayerDrawable.blendMode. For example, a colour with mode 14 gives a MULTIPLY
     * filter.
     */
    public static ColorFilter createTintFilter(TypedArray array, int tintColour,
                                               int tintMode, int defColour, ColorFilter defFilter) {
        if (!array.hasValue(tintColour)) {
            return defFilter;
        }
        int color = array.getColor(tintColour, defColour);
        PorterDuff.Mode mode = StatefulLayerDrawable.blendMode;
        if (array.hasValue(tintMode)) {
            int modeID = array.getInt(tintMode, -1);
            switch (modeID) {
                case 3:
                    mode = PorterDuff.Mode.SRC_OVER;
                    break;
                case 5:
                    mode = PorterDuff.Mode.SRC_IN;
                    break;
                case 9:
                    mode = PorterDuff.Mode.SRC_ATOP;
                    break;
                case 14:
                    mode = PorterDuff.Mode.MULTIPLY;
                    break;
                case 15:
                    mode = PorterDuff.Mode.SCREEN;
                    break;
                case 16:
                    mode = PorterDuff.Mode.ADD;
                    break;
            }
        }

        return new PorterDuffColorFilter(color, mode);
    }

    public ColorFilter getDisabledState() {
        return disabledState;
    }

    public String getHint() {
        return hint;
    }

    public ColorFilter getPressedState() {
        return pressedState;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The superclass still sees every event, so click listeners keep working. Its result is
        // ignored, and every event is reported as consumed, with or without a hint.
        super.onTouchEvent(event);

        if (!hasHint) {
            return true;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // The hint appears only if no up or outside event has cleared pressed within the
                // 500 ms delay.
                getHandler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (pressed) {
                            Toast toast = Toast.makeText(getContext(), hint, Toast.LENGTH_SHORT);
                            int[] location = new int[2];
                            StateImageView.this.getLocationOnScreen(location);
                            Point point = new Point(location[0], location[1]);
                            // width and height of imageview
                            int width = StateImageView.this.getWidth();
                            int height = StateImageView.this.getHeight();
                            // width and height of screen
                            int maxWidth = StateImageView.this.getResources().getDisplayMetrics().widthPixels;
                            int maxHeight = StateImageView.this.getResources().getDisplayMetrics().heightPixels;

                            int gravity = 0;
                            int offX = 0;
                            int offY = 0;
                            // on which side of the imageview
                            if (point.x + width / 2 <= maxWidth / 2) {
                                gravity |= Gravity.START;
                                offX = point.x + width / 2;
                            } else {
                                gravity |= Gravity.END;
                                offX = (maxWidth - (point.x + width)) + width / 2;
                            }
                            // on top or bottom
                            if (point.y + height / 2 <= maxHeight / 2) {
                                gravity |= Gravity.TOP;
                                offY = point.y + height;
                            } else {
                                gravity |= Gravity.BOTTOM;
                                offY = maxHeight - point.y;
                            }

                            toast.setGravity(gravity, offX, offY);
                            toast.show();
                            pressed = false;
                        }
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                pressed = false;
                break;
        }
        return true;
    }

    public void setDisabledState(ColorFilter disabledState) {
        this.disabledState = disabledState;
        postInvalidate();
    }

    public void setHint(int resId) {
        setHint(getResources().getString(resId));
    }

    public void setHint(String hint) {
        this.hint = hint;
        // TextUtils.isEmpty treats null and empty text alike, so either one disables the hint;
        // clearing pressed then stops a pending toast.
        this.hasHint = !TextUtils.isEmpty(this.hint);
        if (!hasHint) {
            pressed = false;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // Bitmaps become BitmapDrawables so they pass through setImageDrawable and get the state
        // filters.
        if (bm != null) {
            setImageDrawable(new BitmapDrawable(getResources(), bm));
        } else {
            setImageDrawable(null);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The unwrapped drawable is kept so initAttributes can wrap it again with the final
        // filters.
        sourceDrawable = drawable;
        // Only bitmap and vector drawables get the filter layer. A null drawable matches none of
        // the types and clears the image.
        boolean applyTint =
                drawable instanceof BitmapDrawable
                        || drawable instanceof VectorDrawableCompat
                        || drawable instanceof VectorDrawable;

        if (applyTint) {
            super.setImageDrawable(new StatefulLayerDrawable(drawable, pressedState, disabledState));
        } else {
            super.setImageDrawable(drawable);
        }
    }

    @Override
    public void setImageResource(int resId) {
        // The resource is resolved here so that resource images also go through the wrapping in
        // setImageDrawable.
        setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
    }


    public void setPressedState(ColorFilter pressedState) {
        this.pressedState = pressedState;
        postInvalidate();
    }
}
