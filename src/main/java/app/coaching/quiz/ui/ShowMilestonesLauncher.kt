package app.coaching.quiz.ui

import app.actions.QuizAnswerStore
import app.course.model.Trackable
import com.pelneria.android.surge9.script.data.model.Script

/**
 * Holds the captured answer context so the store call can run later with the question id; invoking
 * it after the host detaches throws on context!!.
 */
class ShowMilestonesLauncher constructor(private val host: ChoicesLevelFragment, private val position: Int, private val isProgress: Boolean, private val items: ArrayList<Trackable<*>>, private val script: Script?) : (Int) -> Unit {

    override fun invoke(questionId: Int) {
        QuizAnswerStore.setScriptAnswer(host.context!!, position, isProgress, items, script, questionId)
    }
}
