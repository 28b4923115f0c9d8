/*
 * Singleton facade over QuizAnswerStore: each member forwards to it, and the answer list is
 * rebuilt from it on every read, so nothing is cached here. A run begins with startQuiz or
 * restoreState, and setState records or updates each question's answer. saveState keeps the run
 * across recreation, and submitUserAnswers ends it.
 */
package com.pelneria.android.surge9.data.quiz

import android.content.Context
import android.os.Bundle
import app.actions.QuizAnswerStore
import app.quiz.model.Location2
import app.quiz.model.Quiz
import app.quiz.model.QuizQuestion
import com.pelneria.android.surge9.content.constant.QuestionState
import com.pelneria.android.surge9.content.model.FileInfo
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.script.data.model.Script

/**
 * The quiz being taken, as the question screen sees it: a facade over [QuizAnswerStore], which
 * keeps the question order, the answers and the score, and posts the result.
 */
object ActivityStore {

    /**
     * Same value as getCurrentQuiz.
     */
    val quiz: Quiz get() = QuizAnswerStore.quiz

    fun getCurrentQuiz(): Quiz = QuizAnswerStore.quiz

    /** The answers in the order the questions were shown (the one on screen last). */
    val userAnswers: List<QuizAnswer>
        get() = (0 until QuizAnswerStore.userAnswerCount).map { QuizAnswerStore.getUserAnswer(it)!! }

    /** One-based number of the question last shown: its answer is the last one recorded. */
    val nextQuestionNumber: Int get() = QuizAnswerStore.userAnswerCount

    var quizElapsedTimeSec: Int
        get() = QuizAnswerStore.quizElapsedTimeSec
        set(value) {
            // Writes straight through to QuizAnswerStore.
            QuizAnswerStore.quizElapsedTimeSec = value
        }

    /**
     * Read from the store on every access.
     */
    val score: Int get() = QuizAnswerStore.score

    /**
     * A fresh run, or the review of a finished one when [answers] are given ([learnerUserId]: the
     * learner whose coaching session is reviewed).
     */
    fun startQuiz(context: Context, quiz: Quiz, answers: ArrayList<QuizAnswer>?, learnerUserId: Long?) {
        QuizAnswerStore.start(context, quiz, answers, learnerUserId)
    }

    fun saveState(outState: Bundle) = QuizAnswerStore.saveState(outState)

    fun restoreState(context: Context, quiz: Quiz, savedState: Bundle) = QuizAnswerStore.restoreState(context, quiz, savedState)

    fun getQuestionCount(): Int = QuizAnswerStore.getQuestionCount()

    fun isCompleted(): Boolean = QuizAnswerStore.isCompleted

    /**
     * Passes preferredQuestionId on unchanged; the store decides what to return.
     */
    fun getNextUnansweredQuestion(preferredQuestionId: Long?): QuizQuestion? =
        QuizAnswerStore.getNextUnansweredQuestion(preferredQuestionId)

    fun getQuestionAt(index: Int): QuizQuestion? = QuizAnswerStore.getQuestionAt(index)

    /**
     * Uses the same index as userAnswers.
     */
    fun getAnswerAt(index: Int): QuizAnswer? = QuizAnswerStore.getUserAnswer(index)

    /** The first state given to a question records its answer (taking it off the queue). */
    fun setState(question: QuizQuestion, state: QuestionState) {
        // userAnswers is rebuilt from the store on each read and throws if any index below the
        // count holds no answer. Matching by question id keeps one answer per question.
        val answer = userAnswers.firstOrNull { it.questionId == question.id }
        if (answer == null) {
            // Only here is a new answer added; later calls just change its state.
            QuizAnswerStore.recordAnswer(question, state)
        } else {
            answer.setState(state)
        }
    }

    /** Keeps the state and time of [answer] as the recorded answer of [question]. */
    fun saveAnswer(quiz: Quiz, question: QuizQuestion, answer: QuizAnswer) {
        // Nothing is kept when the question has no recorded answer yet, and the text, choices and
        // file of answer are not copied.
        val stored = userAnswers.firstOrNull { it.questionId == question.id } ?: return
        stored.state = answer.state
        stored.timeSpent = answer.timeSpent
    }

    /** A reflection or coaching session response: text and/or a recorded file, with the coach's review. */
    fun submitCoachingSessionAnswer(
        context: Context, questionNumber: Int, response: String?, file: FileInfo?, isAudio: Boolean?, review: String?, time: Int
    ) = QuizAnswerStore.setFileAnswerWithComment(context, questionNumber, response, file, isAudio, review, time)

    /** The states interactive pages were left in, one per answer. */
    fun getInteractiveStates(): ArrayList<ArrayList<Location2>?> = ArrayList(userAnswers.map { it.lines })

    /** The scripts interactive pages start from, one per answer. */
    fun getInitScripts(): ArrayList<Script?> = ArrayList(userAnswers.map { it.overlayLine })

    /** Ends the run: posts the result and works out milestones and mastery. */
    fun submitUserAnswers(context: Context, isAborted: Boolean, failedSuddenDeath: Boolean, timedOut: Boolean) =
        QuizAnswerStore.finishQuiz(context, isAborted, failedSuddenDeath, timedOut)
}
