/*
 * Three learning states; DEFAULT is simply another name for Not_Learnt.
 */
package app.quiz.model;

public enum LearningStatus {
    Learnt,
    Not_Learnt,
    Practicing;

    public static final LearningStatus DEFAULT = Not_Learnt;
}
