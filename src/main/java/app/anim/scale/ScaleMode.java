/*
 * Lists the same set of scaling choices as ScaleType, declared as a separate enum.
 */
package app.anim.scale;

public enum ScaleMode {
    FitOnWidth,
    FitOnHeight,
    FitOnEither,
    FitOnEither_Inside,
    ShrinkToFit,
    ShrinkToFit_Inside;


    ScaleMode() {}
}
