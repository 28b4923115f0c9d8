package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.activity.BaseModalDialogFragment

/** Goes to the question-completed screen with the [QuestionCompletedFragment.TimeoutState.FailedTimeout] state. */
class TimeoutLambda constructor(
    private val fragment: ChoicesLevelFragment
) : Function2<BaseModalDialogFragment, Int, Unit> {

    /**
     * Both arguments are ignored; this always goes to the completed screen with FailedTimeout.
     */
    override fun invoke(p1: BaseModalDialogFragment, p2: Int) {
        fragment.gotoQuestionCompletedScreen(QuizResultInput.QuizResultStatus.CompletedTimeLimit, 0) // FailedTimeout: a time limit with no time left
    }
}
