/*
 * A menu dialog that hosts a JourneyFragment in its fragmentArea. Each time its window regains
 * focus while a network is available, it asks JourneyFragment to update the journey. The child is
 * looked up by tag, so a restored instance is reused instead of duplicated.
 */
package app.controller.journey

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import app.showcase.download2.ConnectivityHelper
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import com.swissvbs.asco.reinforce.R

class MenuJourneyDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The journey fragment is added only when it is not already present.
        if (childFragmentManager.findFragmentByTag(JOURNEY_FRAGMENT_TAG) == null) {
            childFragmentManager
                .beginTransaction()
                .add(
                    R.id.fragmentArea,
                    JourneyFragment.newInstance(), JOURNEY_FRAGMENT_TAG
                )
                .commit()
        }
    }

    /**
     * This runs on every focus gain, so the journey can be updated many times while the dialog
     * stays open.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (hasFocus) {
            // This throws if the fragment has no context when focus returns.
            val connectivity = ConnectivityHelper(context!!).networkStatus
            if (connectivity.isNetworkAvailable()) {
                // The cast throws unless the host activity is a ReinforceMainActivity.
                val activity = activity as ReinforceMainActivity
                JourneyFragment.updateJourney(activity)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {
        /**
         * This tag is the only link between the add in onViewCreated and the presence check before
         * it.
         */
        private const val JOURNEY_FRAGMENT_TAG = "journey_fragment"

        fun newInstance() = MenuJourneyDialogFragment()
    }
}
