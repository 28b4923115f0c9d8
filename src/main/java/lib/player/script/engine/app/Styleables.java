/*
 * Copies the app's R.styleable values into fields of the player's package, so player code reads
 * the attribute array and its index without importing the app's R.
 */
package lib.player.script.engine.app;

import com.swissvbs.asco.reinforce.R;

/**
 * The player's styleable attributes, as declared in the app's resources.
 */
public final class Styleables {
    public static final int[] ScalablePlayView = R.styleable.ScalablePlayView;
    public static final int ScalablePlayView_maintainAspectRatio = R.styleable.ScalablePlayView_maintainAspectRatio;
}
