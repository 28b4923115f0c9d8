/*
 * Lists scaling choices; FileFrame passes ShrinkToFit when it sets the decode sample size.
 */
package app.anim.frames;

public enum ScaleType {
    FitOnWidth,
    FitOnHeight,
    FitOnEither,
    FitOnEither_Inside,
    ShrinkToFit,
    ShrinkToFit_Inside
}
