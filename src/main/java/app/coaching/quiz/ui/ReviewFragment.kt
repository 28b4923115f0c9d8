/*
 * Shows a run's answers as text lines in a scrolling column, with the quiz and answers taken from
 * the arguments that createArguments builds. QuizReviewFragment extends this class and reuses
 * those arguments. Each answer is matched to its question by id, and the order of the answers list
 * decides the numbering.
 */
package app.coaching.quiz.ui

import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.swissvbs.asco.reinforce.R

/**
 * The answers of one run, question by question: the question, what was answered (choices, text
 * or file), whether it was correct, the explanation and any comment.
 */
open class ReviewFragment : BaseChildQuizFragment() {

    override val title: CharSequence
        get() = getString(R.string.review_your_answers)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val quiz = args.getParcelable<Quiz>("quiz")!!
        // Missing answers give an empty list, and so an empty scroll view.
        val answers = args.getParcelableArrayList<QuizAnswer>("answers") ?: ArrayList()
        val context = requireContext()
        val list = LinearLayout(context)
        list.orientation = LinearLayout.VERTICAL
        // Null or empty text adds no row, so a missing explanation or comment leaves no blank
        // line.
        fun line(text: CharSequence?, bold: Boolean = false) {
            if (text.isNullOrEmpty()) return
            val view = TextView(context)
            view.text = text
            if (bold) view.setTypeface(view.typeface, Typeface.BOLD)
            list.addView(view)
        }
        answers.forEachIndexed { index, answer ->
            val question = quiz.questions?.firstOrNull { it.id == answer.questionId }
            // Numbering starts at one and counts against the number of answers: the third of ten
            // answers gets 3 and 10.
            line(getString(R.string.progress_text_with_total_format_of, index + 1, answers.size) + "  " + (question?.question ?: ""), true)
            // The chosen options are the question's answers whose ids appear in selectedAnswerIds,
            // kept in the question's order, one per line.
            val chosen = question?.answers?.filter { answer.selectedAnswerIds?.contains(it.id) == true }?.joinToString("\n") { it.answer ?: "" }
            line(getString(R.string.answer) + ": " + (chosen ?: answer.text ?: answer.file?.name ?: ""))
            // Correctness is shown only when the answer carries it; a null correct adds no line.
            answer.correct?.let { line(getString(if (it) R.string.correct else R.string.incorrect), true) }
            line(question?.explanation)
            line(answer.comment)
        }
        return ScrollView(context).apply {
            // stacked over the results, it covers them as the stacked layouts do (their root's background)
            background = context.obtainStyledAttributes(intArrayOf(android.R.attr.colorBackground)).run { getDrawable(0).also { recycle() } }
            addView(list)
        }
    }

    companion object {
        fun newInstance(quiz: Quiz, answers: ArrayList<QuizAnswer>): ReviewFragment =
            ReviewFragment().apply { arguments = createArguments(quiz, answers) }

        fun createArguments(quiz: Quiz, answers: ArrayList<QuizAnswer>): Bundle {
            val args = Bundle()
            args.putParcelable("quiz", quiz)
            args.putParcelableArrayList("answers", answers)
            return args
        }
    }
}
