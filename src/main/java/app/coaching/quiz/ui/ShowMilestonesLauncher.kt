/*
 * Given a question id, passes the captured location items, the possibly null script and the
 * progress flag for this position to QuizAnswerStore.setScriptAnswer, using the host's context,
 * which must be non-null.
 */
package app.coaching.quiz.ui

import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.actions.QuizAnswerStore
import app.quiz.model.Location2
import com.pelneria.android.surge9.script.data.model.Script

class ShowMilestonesLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val isProgress: Boolean, private val items: ArrayList<Location2>, private val script: Script?) : (Int) -> Unit {

    override fun invoke(questionId: Int) {
        QuizAnswerStore.setScriptAnswer(host.context!!, position, isProgress, items, script, questionId)
    }
}
