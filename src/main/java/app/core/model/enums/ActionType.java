/*
 * Lists the action kinds with fixed integer codes; codes skip 2, 4, 6 and 9, so lookups must match
 * on code, not ordinal.
 */
package app.core.model.enums;

public enum ActionType {
    Error(0),
    ImageChange(1),
    Translate(3),
    Scale(5),
    AffineTranslate(7),
    BezierPath(8),
    FadeIn(10),
    FadeOut(11),
    FrameAnimation(12),
    TileMotion(13),
    Script(14),
    RunLoopScript(15);

    public final int code;

    ActionType(int code) {
        this.code = code;
    }
}
