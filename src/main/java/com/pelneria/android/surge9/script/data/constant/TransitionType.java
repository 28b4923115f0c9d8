/*
 * Enumerates page transitions, each pairing an integer code with enter and exit animation resource
 * ids; hasAnimation is derived once in the constructor from those ids, and getEnum names Default.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;
import com.swissvbs.asco.reinforce.R;

public enum TransitionType implements EnumValue<TransitionType, Integer> {

    /**
     * Default passes 0 for both ids, so its hasAnimation is false and both getters return 0.
     */
    Default(0, 0, 0),

    /**
     * Zoom and Shrink reuse an alpha animation on one side: Zoom pairs a zoom enter with an alpha
     * exit, and Shrink pairs an alpha enter with a zoom exit.
     */
    Zoom(1, R.anim.page_transition_zoom_enter, R.anim.page_transition_alpha_exit),

    Fade(2, R.anim.page_transition_alpha_enter, R.anim.page_transition_alpha_exit),

    Shrink(3, R.anim.page_transition_alpha_enter, R.anim.page_transition_zoom_exit),

    SlideLeft(4, R.anim.page_transition_slide_left_enter, R.anim.page_transition_slide_left_exit),

    SlideRight(5, R.anim.page_transition_slide_right_enter, R.anim.page_transition_slide_right_exit),

    SlideUp(6, R.anim.page_transition_slide_up_enter, R.anim.page_transition_slide_up_exit),

    SlideDown(7, R.anim.page_transition_slide_down_enter, R.anim.page_transition_slide_down_exit),

    Spin(8, R.anim.page_transition_spin_enter, R.anim.page_transition_spin_exit);

    public final int value;
    public final boolean hasAnimation;
    public final int enterAnimation;
    public final int exitAnimation;

    TransitionType(int value, int enterAnimationResId, int exitAnimationResId){
        this.value = value;
        // True when either id is non-zero, so a transition with only an enter or only an exit
        // animation still counts as animated.
        this.hasAnimation = enterAnimationResId != 0 || exitAnimationResId != 0;
        this.enterAnimation = enterAnimationResId;
        this.exitAnimation = exitAnimationResId;
    }

    public int getEnterAnimation() { return enterAnimation; }
    public int getExitAnimation() { return exitAnimation; }

    public boolean hasAnimation() { return hasAnimation; }

    @Override
    public Integer getValue() { return value; }

    @Override
    public TransitionType getEnum() {
        return Default;
    }

}
