/*
 * Drives the shared QuizAnswerStore through three helpers: score starts a quiz fetched from the
 * current ShowcaseStore, runs a block of answer calls and reads the running score, and finish does
 * the same before ending the quiz and reading its progress status for showcase 101. answer only
 * works inside such a block, because it looks the question up in the running quiz and then writes
 * the newest recorded answer. Each test sets context through Home.login and calls Home.download
 * before the first store lookup.
 */
package app.actions

import android.content.Context
import android.os.Bundle
import android.os.Parcel
import app.mapping.completion.EntityProgressStatus
import com.pelneria.android.surge9.content.constant.QuestionState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home

/** QuizAnswerStore's marks per question type, and the pass / completion rules read from saved results (showcase 101). */
@RunWith(RobolectricTestRunner::class)
class QuizScoringTest {
    /**
     * Set at the start of each test, and read by store and every helper, so using them before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    /**
     * A getter, so the instance is looked up again on each use, and the !! fails the test at once
     * if there is none.
     */
    private val store get() = ShowcaseStore.getInstance(context)!!

    /** Answers [questionId] of the running quiz: the options showing [choices], or [text] the learner marked [marked]. */
    private fun answer(questionId: Long, vararg choices: String, text: String? = null, marked: Boolean? = null) {
        // The quiz id is the one QuizAnswerStore is running, so start must come first, and an
        // unknown question id throws on the !!.
        val question = ActivityRepository.getQuestion(QuizAnswerStore.quiz.id, questionId)!!
        QuizAnswerStore.recordAnswer(question, QuestionState.InProgress)
        // Read after recordAnswer, so it counts the answer just recorded: on the first answer call
        // it is 1, and getUserAnswer(order - 1) reads index 0, the same answer.
        val order = QuizAnswerStore.userAnswerCount
        if (text == null) {
            // Keeps the question's options whose text is among choices, in the question's own
            // order, so the order in which choices are given does not matter.
            QuizAnswerStore.setSelectedAnswers(context, order, true, ArrayList(question.answers.filter { it.answer in choices }), 5)
        } else {
            // The learner's own mark is put on the stored answer before setTextAnswer runs.
            QuizAnswerStore.getUserAnswer(order - 1)!!.correct = marked
            QuizAnswerStore.setTextAnswer(context, order, true, text, 5)
        }
    }

    /**
     * Each call starts the quiz afresh, which is why a 0 can follow a 20 below with nothing
     * carried over; the score is read before any finish.
     */
    private fun score(quizId: Long, answers: () -> Unit): Int {
        QuizAnswerStore.start(context, store.getQuiz(quizId)!!, null, null)
        answers()
        return QuizAnswerStore.score
    }

    /**
     * abort is passed on to finishQuiz, and the status is then read for a freshly fetched quiz.
     */
    private fun finish(quizId: Long, abort: Boolean = false, answers: () -> Unit): EntityProgressStatus {
        score(quizId, answers)
        QuizAnswerStore.finishQuiz(context, abort, false, false)
        return EntityProgressStatus.statusOf(context, 101L, store.getQuiz(quizId)!!)
    }

    @Test fun scoringAndPassRules() {
        context = Home.login()
        Home.download(context)

        // practice 301 marks +20 right, 0 wrong; a multiple selection is right only with exactly the right options
        assertEquals(20, score(301) { answer(3011, "Ask an open question") })
        assertEquals(0, score(301) { answer(3011, "List the features") })
        assertEquals(20, score(301) { answer(3012, "Saves time", "Fewer errors") })
        assertEquals(0, score(301) { answer(3012, "Saves time") })
        // An extra wrong option spoils a selection that holds both right ones.
        assertEquals(0, score(301) { answer(3012, "Saves time", "Blue logo", "Fewer errors") })
        // open questions and learner-scored ones with no model answer carry no mark, whatever the learner says
        assertEquals(0, score(301) { answer(3013, text = "Greet, ask, listen, summarise.", marked = true); answer(3015, text = "4", marked = true) })
        // Traced: 3011 right gives 20, the open 3013 adds 0, and 3012 with its two options in
        // reverse order still gives 20, so 40.
        assertEquals(40, score(301) { answer(3011, "Ask an open question"); answer(3013, text = "?", marked = false); answer(3012, "Fewer errors", "Saves time") })
        // no marks set: +1 right, 0 wrong (challenge 302); a question's own mark, then the quiz's, override that
        assertEquals(1, score(302) { answer(3021, "An hour a day"); answer(3022, "A discount") })
        // The quiz and question changed here are the objects that later lookups return, so the
        // next score call sees the new marks.
        val quiz = store.getQuiz(302)!!
        quiz.markWrong = -2
        ActivityRepository.getQuestion(302, 3021)!!.markCorrect = 5
        // Traced: 3021 right now takes its own markCorrect of 5, and 3022 wrong takes the quiz's
        // markWrong of -2, so 5 - 2 = 3 where the defaults gave 1 + 0.
        assertEquals(3, score(302) { answer(3021, "An hour a day"); answer(3022, "A discount") })

        // a scored quiz passes at its pass mark (306: 1)
        assertEquals(EntityProgressStatus.NotStarted, EntityProgressStatus.statusOf(context, 101L, store.getQuiz(306)!!))
        // A wrong answer scores 0, under the pass mark of 1, so the quiz is NotPassed; the right
        // answer in the next run reaches it.
        assertEquals(EntityProgressStatus.NotPassed, finish(306) { answer(3061, "Nothing") })
        assertEquals(EntityProgressStatus.Completed, finish(306) { answer(3061, "Value") })
        // a practice is done after its number of sessions (301: 2), whatever the score; an aborted one does not count
        assertEquals(EntityProgressStatus.InProgress, finish(301) { answer(3011, "List the features") })
        assertEquals(EntityProgressStatus.InProgress, finish(301, abort = true) { })
        // Runs that never reach finishQuiz are not sessions, so the many score(301) calls above do
        // not count: this finish is the second session and completes the practice even though it
        // scores 0.
        assertEquals(EntityProgressStatus.Completed, finish(301) { answer(3011, "List the features") })
    }

    @Test fun changedAnswerCountsOnce() {
        context = Home.login()
        Home.download(context)
        // wrong first, then right, then saved again: the mark counts once, for the answer kept
        assertEquals(20, score(301) {
            // The first save puts a wrong option at answer position 1.
            answer(3011, "List the features")
            val options = ActivityRepository.getQuestion(301, 3011)!!.answers
            // Saves the right option at position 1 again, replacing the wrong one rather than
            // adding an answer.
            QuizAnswerStore.setSelectedAnswers(context, 1, true, ArrayList(options.filter { it.answer == "Ask an open question" }), 6)
            // The same right answer saved once more must not add its 20 a second time, so the
            // total stays 20 and not 40.
            QuizAnswerStore.setSelectedAnswers(context, 1, true, ArrayList(options.filter { it.answer == "Ask an open question" }), 7)
        })
    }

    @Test fun answerRestoredAfterRecreationIsGradedOnAllOptions() {
        context = Home.login()
        Home.download(context)
        // Only one question is recorded, and it is left unanswered before the state is saved.
        QuizAnswerStore.start(context, store.getQuiz(301)!!, null, null)
        val question = ActivityRepository.getQuestion(301, 3012)!!
        QuizAnswerStore.recordAnswer(question, QuestionState.InProgress)
        // the screen is recreated while the question shows: the store comes back from a parcel
        val parcel = Parcel.obtain()
        // Writing the Bundle into a Parcel and reading it back goes through real parcelling, as
        // when the system recreates the screen, instead of reusing the same Bundle object.
        parcel.writeBundle(Bundle().also { QuizAnswerStore.saveState(it) })
        // Rewinds to the start; without it, readBundle would read past the written data.
        parcel.setDataPosition(0)
        // The class loader lets readBundle rebuild the app's own parcelable classes.
        QuizAnswerStore.restoreState(context, store.getQuiz(301)!!, parcel.readBundle(javaClass.classLoader)!!)
        parcel.recycle()

        // Only one of the two right options scores 0.
        QuizAnswerStore.setSelectedAnswers(context, 1, true, ArrayList(question.answers.filter { it.answer == "Saves time" }), 5)
        assertEquals(0, QuizAnswerStore.score)
        // Both right options score 20, which holds only if the restored question still has all its
        // options.
        QuizAnswerStore.setSelectedAnswers(context, 1, true, ArrayList(question.answers.filter { it.answer in listOf("Saves time", "Fewer errors") }), 5)
        assertEquals(20, QuizAnswerStore.score)
    }
}
