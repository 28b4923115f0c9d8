/*
 * A callback taking a dialog and an int that ignores both and opens page 1 of the showcases dialog
 * in the activity, tagged "showcases".
 */
package app.reinforce

import app.activity.BaseModalDialogFragment
import com.pelneria.android.surge9.app.controller.showcase.ShowcasesDialogFragment as ShowcaseNavigator
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity

internal class ShowcasesFunction(private val activity: ReinforceMainActivity)

    : (BaseModalDialogFragment, Int) -> Unit {

    override fun invoke(p1: BaseModalDialogFragment, p2: Int) {
        ShowcaseNavigator.createPage(1)
                .show(activity.supportFragmentManager, "showcases")
    }

}
