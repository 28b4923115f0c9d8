/*
 * Callable click handler that requests the quiz menu dialog for the stored item id and quiz type,
 * skipping straight to the quiz.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.lock.LockUnlocker
import app.quiz.model.Quiz

class QuizLaunchAction(
    private val quiz: Quiz,
    private val presenter: ShowcaseStore,
    private val LockUnlocker: LockUnlocker,
    private val context: Context,
    private val fragmentManager: FragmentManager,
    private val itemId: Long,
    private val readOnly:Boolean
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // Unlike QuizOpenAction, the context comes from ShowcaseStore.contextFor with the
        // presenter, and readOnly becomes displayOnDetails.
        MenuQuizzesDialogFragment.requestShow(
            ShowcaseStore.contextFor(presenter, this.context),
            fragmentManager,
            "quizzes",
            LockUnlocker,
            itemId,
            type = quiz.getType(),
            displayOnDetails = readOnly,
            skipToQuiz = true
        )
    }
}
