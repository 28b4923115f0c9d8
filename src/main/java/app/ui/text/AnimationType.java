package app.ui.text;

/**
 * The dimension count is accepted but not stored.
 */
public enum AnimationType {
    /** Animate in 2D. */
    Translation (2),
    /** Animate in 2D. */
    Scale (2),
    /** Animate in 1D. */
    Alpha (1);

    private AnimationType(int dimensions) {

    }
}
