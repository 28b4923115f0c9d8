/*
 * Enumerates quiz question kinds with integer codes 1 to 6; getEnum names MultipleChoice, the
 * constant coded 1.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum QuizQuestionType implements EnumValue<QuizQuestionType, Integer> {
    MultipleChoice(1),
    OpenEnded(2),
    Interactive(3),
    Reflection(4),
    CoachingSession(5),
    LearnerScored(6);

    public final int value;

    QuizQuestionType(int value) { this.value = value;}

    @Override
    public Integer getValue() { return value; }
    @Override
    public QuizQuestionType getEnum() {
        return MultipleChoice;
    }

}
