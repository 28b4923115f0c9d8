/*
 * Only MediaType.Audio gets a case number, 1, and every other MediaType ordinal reads 0 in this
 * table.
 */
package app.flashcard.display;

import com.pelneria.android.surge9.script.data.constant.MediaType;

// Switch case indices for MediaType constants.
public final class MediaTypeOrdinalMap {
    public static final int[] mediaTypeOrdinals = new int[MediaType.values().length];

    static {
        mediaTypeOrdinals[MediaType.Audio.ordinal()] = 1;
    }
}
