/*
 * Shows mentor details in the common menu dialog while forcing the host activity into portrait.
 * onAttach records the activity's requested orientation before overriding it, and onDismiss reads
 * that record to choose what to restore. The factory packs the mentor and two flags taken from a
 * NotificationMode into arguments, and onViewCreated unpacks them to build a MentorDetailsFragment
 * in fragmentArea.
 */
package app.resource.dialog

import android.content.Context
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import app.content.kind.NotificationMode
import app.resource.dialog.mentor.MentorDetailsFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

class MentorDetailsDialogFragment : BaseMenuDialogFragment() {

    /**
     * Requested orientation captured in onAttach; it stays null if no activity was available then.
     */
    private var oldLandscape: Int? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // store device orientation status
        oldLandscape = activity?.requestedOrientation
        activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onDismiss(di: DialogInterface) {
        super.onDismiss(di)

        // move back to old device orientation
        activity?.requestedOrientation =
            if (oldLandscape == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE)
                ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    override fun onCreateChildView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_menu_common, parent, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)

        val extras = arguments
        if (extras != null) {

            val mentor = extras.getParcelable<Resource>(EXTRA_MENTOR)
            if (mentor != null) {

                // setup child fragment
                childFragmentManager.transact {
                    replace(
                        R.id.fragmentArea,
                        MentorDetailsFragment.newInstance(mentor,
                            extras.getBoolean(EXTRA_NOTIFY_VIEWED, true),
                            extras.getBoolean(EXTRA_SHOW_POPUP)),
                        "mentor_details")
                }
            }
        }
    }

    companion object {

        const val EXTRA_MENTOR = "extraMentor"
        const val EXTRA_NOTIFY_VIEWED = "extraNotifyViewed"
        const val EXTRA_SHOW_POPUP = "extraShowPopup"

        fun newInstance(mentor: Resource, notifyViewed: NotificationMode) : MentorDetailsDialogFragment {
            val args = Bundle().also {
                it.putParcelable(EXTRA_MENTOR, mentor)
                // A null NotificationMode value is stored as false, so the child then receives
                // false for the notify-viewed flag.
                it.putBoolean(EXTRA_NOTIFY_VIEWED, notifyViewed.value ?: false)
                it.putBoolean(EXTRA_SHOW_POPUP, notifyViewed.showsPopup)
            }
            val fragment = MentorDetailsDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
