/*
 * A callable action that opens the feedback dialog for one tip, aimed at the current showcase and
 * shown as a child of the given TipsFragment.
 */
package app.tip

import android.content.Context
import app.actions.ShowcaseStore
import app.course.model.Tip
import app.reinforce.FeedbackDialogs
import com.pelneria.android.surge9.app.controller.tip.TipsFragment

class TipFeedbackAction (
    private val context: Context,
    private val fragment: TipsFragment,
    private val item: Tip) : () -> Unit {

    override fun invoke() {
        val showcase = ShowcaseStore.getInstance(context)

        // When no showcase is available, the action does nothing.
        showcase?.let {
            FeedbackDialogs.newInstance(item.id, it.id, FeedbackDialogs.FeedbackTarget.Tip)
                .show( fragment.childFragmentManager, "FEEDBACK" )
        }
    }

}
