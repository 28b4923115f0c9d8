/*
 * Describes one animation path point: its kind, an end position in startX/startY and, for curves,
 * a control point.
 */
package app.anim.frames.path;

public class PathPoint {
    // 0 = flat, 1 = linear, 2 = cubic Bézier, 3 = quadratic Bézier
    public int kind;
    public float controlX;
    public float controlY;
    public float startX;
    public float startY;
    public float x;
    public float y;

    public static PathPoint of(float x, float y) {
        return new PathPoint(0, x, y);
    }

    public PathPoint(int kind, float x, float y) {
        this.kind = kind;
        this.startX = x;
        this.startY = y;
    }

    /**
     * The four-argument form always builds a quadratic point, while of() builds flat points, which
     * the evaluator returns.
     */
    public PathPoint(float controlX, float controlY, float x, float y) {
        this.kind = 3;
        this.controlX = controlX;
        this.controlY = controlY;
        this.startX = x;
        this.startY = y;
    }
}
