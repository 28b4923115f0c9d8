/*
 * Computes integer divisors and float factors that map a source size onto a target size for the
 * FIT_INSIDE and CROP scale types. The static initializer sets field a to a square cap, the
 * device's GL maximum texture size but never below 2048. Both a(...) divisor methods read that cap
 * so the divided source never exceeds it on either side. Field a of each e is read as the width
 * and field b as the height.
 */
package d.e.a.c;

import android.opengl.GLES10;

import d.e.a.b.k.e;
import d.e.a.b.k.h;

public final class a {
    /**
     * Cap on width and height, set once in the static block and read by both a(...) divisor
     * methods.
     */
    public static e a;

    static {
        // 3379 is GL_MAX_TEXTURE_SIZE; never go below 2048
        int[] maxTextureSize = new int[1];
        GLES10.glGetIntegerv(3379, maxTextureSize, 0);
        int max = Math.max(maxTextureSize[0], 2048);
        // One value is used for both dimensions, so the cap is square.
        a = new e(max, max);
    }

    /**
     * Picks a divisor from the scale type, lifts it to at least 1, then grows it until the divided
     * source fits inside the cap. A zero target dimension throws ArithmeticException in the
     * non-power-of-two branches.
     */
    public static int a(e srcSize, e targetSize, h viewScaleType, boolean powerOfTwo) {
        int srcWidth = srcSize.a;
        int srcHeight = srcSize.b;
        int targetWidth = targetSize.a;
        int targetHeight = targetSize.b;
        int scale;
        switch (viewScaleType) {
            case FIT_INSIDE:
                if (powerOfTwo) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    // Doubles while either halved side still exceeds the target; 4000x3000 to
                    // 500x500 halves to 2000x1500, then scale goes 1, 2, 4, where 500x375 fits, so
                    // the result is 4.
                    while (halfWidth / scale > targetWidth || halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Uses the larger integer ratio, e.g. 1000x600 to 300x300 gives max(3, 2) = 3.
                    scale = Math.max(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            case CROP:
                if (powerOfTwo) {
                    int halfWidth = srcWidth / 2;
                    int halfHeight = srcHeight / 2;
                    scale = 1;
                    // Doubles only while both halved sides exceed the target, so the shorter side
                    // is not shrunk below it; 4000x1000 to 500x500 stops at 1 because 500 is not
                    // greater than 500.
                    while (halfWidth / scale > targetWidth && halfHeight / scale > targetHeight) {
                        scale *= 2;
                    }
                } else {
                    // Uses the smaller integer ratio, so 1000x600 to 300x300 gives min(3, 2) = 2.
                    scale = Math.min(srcWidth / targetWidth, srcHeight / targetHeight);
                }
                break;
            default:
                // Any other scale type keeps the full size, subject only to the cap check below.
                scale = 1;
                break;
        }
        // Integer division yields 0 when the source is smaller than the target, e.g. 200 / 300.
        if (scale < 1) {
            scale = 1;
        }
        e maxSize = a;
        int maxWidth = maxSize.a;
        int maxHeight = maxSize.b;
        // Cap check: with a 2048 cap and a 5000-wide source, plain stepping goes 1, 2, 3 (1666
        // wide), and power-of-two stepping goes 1, 2, 4 (1250 wide).
        while (srcWidth / scale > maxWidth || srcHeight / scale > maxHeight) {
            if (powerOfTwo) {
                scale *= 2;
            } else {
                scale++;
            }
        }
        return scale;
    }

    /**
     * Returns a float factor that maps the source onto the target while keeping the source aspect
     * ratio, or 1.0 when the rule below rejects the change.
     */
    public static float b(e srcSize, e targetSize, h viewScaleType, boolean allowEnlarge) {
        int srcWidth = srcSize.a;
        int srcHeight = srcSize.b;
        int targetWidth = targetSize.a;
        int targetHeight = targetSize.b;
        float widthScale = (float) srcWidth / targetWidth;
        float heightScale = (float) srcHeight / targetHeight;
        // FIT_INSIDE keeps the side with the larger ratio and CROP the side with the smaller one;
        // the other target side is recomputed from the source aspect. For 1000x500 to 200x200 with
        // FIT_INSIDE, the ratios are 5 and 2.5, so the target becomes 200x100.
        if (viewScaleType == h.FIT_INSIDE && widthScale >= heightScale || viewScaleType == h.CROP && widthScale < heightScale) {
            targetHeight = (int) (srcHeight / widthScale);
        } else {
            targetWidth = (int) (srcWidth / heightScale);
        }
        // Without enlarging, the factor applies only when both sides shrink; with enlarging,
        // whenever both sides change. The example above returns 200 / 1000 = 0.2.
        if (!allowEnlarge && targetWidth < srcWidth && targetHeight < srcHeight
                || allowEnlarge && targetWidth != srcWidth && targetHeight != srcHeight) {
            return targetWidth / (float) srcWidth;
        }
        return 1.0f;
    }

    /**
     * Smallest divisor that brings each side within the cap, rounding up; 5000x1000 with a 2048
     * cap gives max(ceil(2.44), ceil(0.49)) = 3.
     */
    public static int a(e srcSize) {
        int width = srcSize.a;
        int height = srcSize.b;
        e maxSize = a;
        return Math.max((int) Math.ceil((float) width / maxSize.a), (int) Math.ceil((float) height / maxSize.b));
    }

    /**
     * Width comes from target.b() and height from target.c(); a value of zero or less is replaced
     * by the matching side of maxSize.
     */
    public static e a(d.e.a.b.o.a target, e maxSize) {
        int width = target.b();
        if (width <= 0) {
            width = maxSize.a;
        }
        int height = target.c();
        if (height <= 0) {
            height = maxSize.b;
        }
        return new e(width, height);
    }
}
