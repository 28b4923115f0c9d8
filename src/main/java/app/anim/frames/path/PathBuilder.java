/*
 * Collects points in call order, and addPoint always appends a linear point whose start is the
 * given position.
 */
package app.anim.frames.path;

import java.util.ArrayList;

public class PathBuilder {
    public ArrayList<PathPoint> points;

    public PathBuilder() {
        this.points = new ArrayList<>();
    }

    public void addPoint(float x, float y) {
        // kind 1: linear
        this.points.add(new PathPoint(1, x, y));
    }
}
