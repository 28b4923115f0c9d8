/*
 * A dialog button callback that opens the callback's resource from its JourneyFragment and then
 * reloads the journey. The dialog and the button index are ignored.
 */
package app.controller.journey

import app.activity.BaseModalDialogFragment
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment

class JourneyReloadLambda(private val parent: JourneyFragment.ResourceCallback): Function2<BaseModalDialogFragment, Int, Unit> {

    override fun invoke(dialog: BaseModalDialogFragment, whichButton: Int) {
        JourneyFragment.openResource(parent.fragment, parent.resource)
        parent.fragment.reloadJourney()
    }
}
