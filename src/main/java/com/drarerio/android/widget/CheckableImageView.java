/*
 * Image view that keeps a checked flag, flips it on each click, and adds android state_checked to
 * its drawable state so state-list drawables can react. setChecked and toggle route every change
 * through refreshDrawableState, which calls onCreateDrawableState again.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

public class CheckableImageView extends AppCompatImageView implements Checkable {

    public static final int[] CHECKED_STATE_SET = {
        android.R.attr.state_checked
    };

    /**
     * Assigning this field directly skips refreshDrawableState; setChecked keeps the drawable
     * state in sync.
     */
    public boolean checked;

    public CheckableImageView(final Context context) {
        super(context);
    }

    public CheckableImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public int[] onCreateDrawableState(final int extraSpace) {
        // Reserves one extra slot so that merging CHECKED_STATE_SET fits into the array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) ImageView.mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Toggles before super.performClick, so click listeners already see the new state.
        toggle();
        return super.performClick();
    }

    public void setChecked(final boolean checked) {
        // An unchanged value returns early and triggers no drawable refresh.
        if (this.checked == checked) return;

        this.checked = checked;
        // Rebuilds the drawable state, adding or dropping state_checked.
        refreshDrawableState();
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    public void toggle() {
        setChecked(!checked);
    }

    public void setOnCheckedChangeListener(final OnCheckedChangeListener onCheckedChangeListener) { }

    public interface OnCheckedChangeListener {
    }
}
