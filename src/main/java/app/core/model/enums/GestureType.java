/*
 * Gesture kinds keyed by integer codes 0 to 5, with ERROR at 0 as the fallback.
 */
package app.core.model.enums;

public enum GestureType {
    ERROR(0),
    TAP(1),
    DOUBLE_TAP(2),
    DRAG(3),
    DROP(4),
    DEFAULT_DROP(5);

    public final int code;

    GestureType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
