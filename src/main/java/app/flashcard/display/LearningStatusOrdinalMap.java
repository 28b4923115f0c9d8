/*
 * Maps LearningStatus ordinals to case numbers, Learnt 1, Practicing 2 and Not_Learnt 3; any other
 * constant reads 0, which no numbered case matches.
 */
package app.flashcard.display;

import app.quiz.model.LearningStatus;

// Switch case indices for LearningStatus constants.
public final class LearningStatusOrdinalMap {
    public static final int[] learningStatusOrdinals = new int[LearningStatus.values().length];

    static {
        learningStatusOrdinals[LearningStatus.Learnt.ordinal()] = 1;
        learningStatusOrdinals[LearningStatus.Practicing.ordinal()] = 2;
        learningStatusOrdinals[LearningStatus.Not_Learnt.ordinal()] = 3;
    }
}
