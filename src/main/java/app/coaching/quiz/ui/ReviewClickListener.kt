/*
 * Handles clicks on a history row. When the row's QuizResult has answers, it opens a
 * ReviewFragment for the history fragment's quiz as a child tagged "review". Otherwise it passes a
 * common error message and the row's item view to r.z.v.a.
 */
package app.coaching.quiz.ui

import android.view.View
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.swissvbs.asco.reinforce.R

internal class ReviewClickListener(
    private val adapter: HistoryFragment.QuizResultAdapter,
    private val result: QuizResult,
    private val viewHolder: HistoryFragment.QuizResultAdapter.ViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val answers = result.answers
        // Only a null answers value takes the error branch; an empty list still opens the review.
        if (answers != null) {
            val quiz = adapter.historyFragment.quiz
            val reviewFragment = ReviewFragment.newInstance(quiz, answers)
            adapter.historyFragment.openChildFragment(reviewFragment, "review")
        } else {
            val msg = adapter.historyFragment.getString(R.string.message_common_error)
            r.z.v.a(viewHolder.itemView, msg)
        }
    }
}
