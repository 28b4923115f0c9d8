/*
 * Maps MasteryClassification ordinals to case numbers: Undetermined 1, NotMastered 2, Mastered 3.
 * Indexing by ordinal makes each lookup a single array read, and any constant left out reads 0.
 */
package app.switchmap.mastery;

import com.pelneria.android.surge9.common.model.constant.MasteryClassification;

// Switch case indices for MasteryClassification constants.
public final class MasteryClassificationOrdinalMap {
    public static final int[] masteryClassificationOrdinals = new int[MasteryClassification.values().length];

    static {
        masteryClassificationOrdinals[MasteryClassification.Undetermined.ordinal()] = 1;
        masteryClassificationOrdinals[MasteryClassification.NotMastered.ordinal()] = 2;
        masteryClassificationOrdinals[MasteryClassification.Mastered.ordinal()] = 3;
    }
}
