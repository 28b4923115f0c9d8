/*
 * Callable click handler that requests the quiz menu dialog for the stored item id and quiz type,
 * using the constructor's context.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.lock.LockUnlocker
import app.quiz.model.Quiz

class QuizOpenAction(
    private val quiz: Quiz,
    presenter: ShowcaseStore,
    private val LockUnlocker: LockUnlocker,
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val itemId: Long,
    readOnly:Boolean
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Unlike QuizLaunchAction, this call omits displayOnDetails and skipToQuiz, so requestShow
        // decides those itself.
        MenuQuizzesDialogFragment.requestShow(
            this.context,
            fragmentManager,
            "quizzes",
            LockUnlocker,
            itemId,
            type = quiz.getType()
        )
    }
}
