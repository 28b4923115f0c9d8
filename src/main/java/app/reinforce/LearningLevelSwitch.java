/*
 * Gives LearningLevel constants case numbers by ordinal: Learnt 1, Practicing 2, Not_Learnt 3. Any
 * other level reads 0.
 */
package app.reinforce;

import app.ui.practice.competency.level.LearningLevel;

public final class LearningLevelSwitch {
    public static final int[] $SwitchMap$app$ui$practice$competency$level$LearningLevel = new int[LearningLevel.values().length];

    static {
        $SwitchMap$app$ui$practice$competency$level$LearningLevel[LearningLevel.Learnt.ordinal()] = 1;
        $SwitchMap$app$ui$practice$competency$level$LearningLevel[LearningLevel.Practicing.ordinal()] = 2;
        $SwitchMap$app$ui$practice$competency$level$LearningLevel[LearningLevel.Not_Learnt.ordinal()] = 3;
    }
}
