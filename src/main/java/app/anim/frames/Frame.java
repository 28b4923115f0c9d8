/*
 * Base class for an animation frame source: subclasses decode a bitmap and supply an integer id,
 * and computeCacheKey joins the source type and that id into one 64-bit key, which it keeps in
 * cacheKey.
 */
package app.anim.frames;

import android.content.Context;
import android.graphics.Bitmap;

public abstract class Frame {
    public final SourceType source;
    public long cacheKey;
    public float scaleX;
    public float scaleY;

    public abstract Bitmap decode(Context context, int desiredWidth, int desiredHeight);

    public abstract int getFrameId();

    public Frame(SourceType source) {
        this.source = source;
        this.cacheKey = -1;
    }

    public long computeCacheKey() {
        // cacheKey starts at -1, so the first call computes it. A key of 0 (Asset, ordinal 0, with
        // id 0) is never kept and is recomputed on each call, giving the same value each time.
        if(this.cacheKey <= 0) {
            StringBuilder sourceBuilder = new StringBuilder();
            String sourceString;
            // Each value is written as eight lowercase hex digits and read back, which yields its
            // low 32 bits unchanged.
            long sourceTypeId = Integer.toUnsignedLong(this.source.ordinal());
            sourceBuilder.setLength(0);

            for (int i = 28; i >= 0; i -= 4) {
                int f = (byte) ((sourceTypeId >>> i) & 0x0f);
                sourceBuilder.append((char) (f >= 0 && f <= 9 ? f + 0x30 : f - 10 + 0x61));
            }
            int len = sourceBuilder.length();
            if (len > 16)
                sourceString =  sourceBuilder.substring(len - 16, len);
            else
                sourceString = sourceBuilder.toString();

            long sourceType = 0;
            for (int i = 0; i < sourceString.length(); i++)
                sourceType = (sourceType << 4) | (byte) (sourceString.charAt(i) >= 0x30 && sourceString.charAt(i) <= 0x39 ? sourceString.charAt(i) - 0x30 : sourceString.charAt(i) - 0x61 + 10);

            String frameIdString;
            // toUnsignedLong keeps negative ids, such as opaque colors, within the low 32 bits so
            // they cannot spill into the source-type bits.
            long frameId = Integer.toUnsignedLong(this.getFrameId());

            StringBuilder frameIdBuilder = new StringBuilder();
            frameIdBuilder.setLength(0);

            for (int i = 28; i >= 0; i -= 4) {
                int f = (byte) ((frameId >>> i) & 0x0f);
                frameIdBuilder.append((char) (f >= 0 && f <= 9 ? f + 0x30 : f - 10 + 0x61));
            }

            int len2 = frameIdBuilder.length();
            if (len2 > 16)
                frameIdString = frameIdBuilder.substring(len2 - 16, len2);
            else
                frameIdString = frameIdBuilder.toString();
            long frameIdInt = 0;
            for (int i = 0; i < frameIdString.length(); i++)
                frameIdInt = (frameIdInt << 4) | (byte) (frameIdString.charAt(i) >= 0x30 && frameIdString.charAt(i) <= 0x39 ? frameIdString.charAt(i) - 0x30 : frameIdString.charAt(i) - 0x61 + 10);

            // Example: a ColorFrame (ordinal 3) with id 255 becomes "00000003" and "000000ff",
            // giving 3 << 32 | 255 = 12884902143.
            this.cacheKey = (sourceType << 32) | frameIdInt;
        }

        return this.cacheKey;
    }
}
