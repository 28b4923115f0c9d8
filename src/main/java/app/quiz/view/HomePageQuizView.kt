/*
 * Shows one quiz on the home page. The constructor inflates the quiz layout into this frame and
 * sends taps on it to the view's own click handling. bindQuiz refreshes lock state, binds the quiz
 * and its progress, then sets the lock indicators from the review flag.
 */
package app.quiz.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import app.competency.unlock.UnlockManager
import app.quiz.model.Quiz
import app.ui.binding.ActivityItemBaseBinding
import com.swissvbs.asco.reinforce.R
import r.z.v

class HomePageQuizView : FrameLayout {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val binding = DataBindingUtil.inflate<ActivityItemBaseBinding>(LayoutInflater.from(context), R.layout.widget_homepage_quiz, this, true)
        // Taps land on the inflated root, so without this forwarding, click listeners set on the
        // HomePageQuizView itself would not fire.
        binding.root.setOnClickListener(ClickForwarder(this))
        this.binding = binding
    }

    private val binding: ActivityItemBaseBinding

    fun bindQuiz(trainingProgramId: Long, quiz: Quiz) {
        context?.let { UnlockManager(it).updateLockState(trainingProgramId, quiz) }
        binding.resource = quiz
        // Progress is computed only for reviewed quizzes; unreviewed ones bind null.
        val status = if (quiz.isReviewed) v.a(quiz, context!!, trainingProgramId) else null
        binding.progress = status
        // Applies the bound values now, so the visibility changes below come after the binding
        // pass instead of before it.
        binding.executePendingBindings()
        // Reviewed quizzes hide the lock icon and text, and all others show them. Missing views
        // are skipped by the safe calls.
        if(quiz.isReviewed) {
            findViewById<View>(R.id.lockedIcon)?.visibility = View.GONE
            findViewById<View>(R.id.lockedText)?.visibility = View.GONE
        } else {
            findViewById<View>(R.id.lockedIcon)?.visibility = View.VISIBLE
            findViewById<View>(R.id.lockedText)?.visibility = View.VISIBLE
        }

        // The progress bar is hidden whatever status was bound.
        binding.progressBar.visibility = View.GONE
    }
}
