/*
 * Enumerates answer feedback modes with integer codes; DEFAULT and getEnum name Mark, and two
 * predicates decide visibility from completion and correctness.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum AnswerFeedbackType implements EnumValue<AnswerFeedbackType, Integer> {
    Feedback(1),
    Mark(2),
    None(3),
    Delayed(4);

    public final int value;
    public static final AnswerFeedbackType DEFAULT = Mark;

    AnswerFeedbackType(int value){
        this.value = value;
    }
    @Override
    public Integer getValue() { return value; }

    @Override
    public AnswerFeedbackType getEnum() {
        return DEFAULT;
    }

    /**
     * Feedback always shows, Mark needs a complete question, Delayed needs a correct answer, and
     * None never shows.
     */
    public boolean showsFeedback(boolean isQuestionComplete, boolean correct) {
        return (this == Feedback) || (isQuestionComplete && this == Mark) || (correct && this == Delayed);
    }
    /**
     * Unlike showsFeedback, Mark shows here regardless of completion and Delayed waits for
     * completion instead of correctness; None still never shows.
     */
    public boolean showsFeedbackWhen(boolean isQuestionComplete){
        return (this == Feedback) || (this == Mark) || (isQuestionComplete && this == Delayed );
    }
    public boolean isDelayedOrNone() { return this == None || this == Delayed; }
}
