/*
 * Places a position between two PathPoints for an animator. The end point's kind picks linear,
 * quadratic, cubic or jump motion, and the result is a new flat point.
 */
package app.anim.frames.path;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PathPoint pathPoint0 = (PathPoint) startValue;
        PathPoint pathPoint1 = (PathPoint) endValue;

        float x, y;

        // Every curve runs from the start point's startX/startY at fraction 0 to the end point's
        // startX/startY at fraction 1.
        switch(pathPoint1.kind) {
            case 2: // cubic Bézier
                float oneMinusT = 1 - fraction;
                float oneMinusTSquared = oneMinusT * oneMinusT;
                float oneMinusTCubed = oneMinusTSquared * oneMinusT;

                float tSquared = fraction * fraction;
                float tCubed = tSquared * fraction;


                // Cubic form that takes the end point's control as its first handle and its x/y as
                // its second handle; neither PathPoint constructor sets x/y, so they read 0 unless
                // assigned.
                x = oneMinusTCubed * pathPoint0.startX +
                        3 * oneMinusTSquared * fraction * pathPoint1.controlX +
                        3 * oneMinusT * tSquared * pathPoint1.x +
                        tCubed * pathPoint1.startX;

                y = oneMinusTCubed * pathPoint0.startY +
                        3 * oneMinusTSquared * fraction * pathPoint1.controlY +
                        3 * oneMinusT * tSquared * pathPoint1.y +
                        tCubed * pathPoint1.startY;
                break;
            case 3: // quadratic Bézier
                float oneMinusTT = 1 - fraction;
                float oneMinusTTT = oneMinusTT * oneMinusTT;
                float twoMinusTTT = 2 * oneMinusTT * fraction;
                float tFraction = fraction * fraction;

                // Quadratic form (1-t)² P0 + 2(1-t)t C + t² P1; at t = 0.5 the weights are 0.25,
                // 0.5 and 0.25.
                x = (oneMinusTTT * pathPoint0.startX) +
                        (twoMinusTTT * pathPoint1.controlX) +
                        (tFraction * pathPoint1.startX);
                y = (oneMinusTTT * pathPoint0.startY) +
                        (twoMinusTTT * pathPoint1.controlY) +
                        (tFraction * pathPoint1.startY);
                break;
            case 1: // linear
                // Example: from (0,0) to (10,20) at fraction 0.25 this gives (2.5, 5).
                x = pathPoint0.startX + fraction * (pathPoint1.startX - pathPoint0.startX);
                y = pathPoint0.startY + fraction * (pathPoint1.startY - pathPoint0.startY);
                break;
            // Unknown kinds fall through to the flat case, which jumps to the end position for any
            // fraction.
            default:
            case 0: // flat
                x = pathPoint1.startX;
                y = pathPoint1.startY;
                break;
        }

        return PathPoint.of(x, y);
    }
}
