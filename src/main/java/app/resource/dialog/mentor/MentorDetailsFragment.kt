/*
 * Shows one mentor's contact card as a menu dialog child. newInstance stores the mentor and two
 * flags in the arguments bundle; onCreateView reads the mentor back and inflates the data-binding
 * layout, and onViewCreated fills the avatar, name, expertise and three optional contact rows.
 * When the fragment detaches, the notifyViewed flag decides whether the mentor is passed to
 * ResourcesFragment.markViewed, with showPopup handed through unchanged.
 */
package app.resource.dialog.mentor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment
import app.ui.binding.MentorContactBinding
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

/**
 * A mentor's card: avatar, name, expertise and the skype, email and phone rows it has. The mentor
 * is marked viewed when the card goes away, if the opener asked for it.
 */
class MentorDetailsFragment : MenuDialogChildFragment() {

    /**
     * Set in onCreateView from the arguments; onViewCreated and onDetach both read it and rely on
     * it being set by then.
     */
    private lateinit var mentor: Resource
    private var binding: MentorContactBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // An absent arguments bundle or a missing mentor fails here, before any view is inflated
        // or bound.
        mentor = arguments?.getParcelable(ARG_MENTOR) ?: throw IllegalArgumentException("Mentor is required.")
        return DataBindingUtil.inflate<MentorContactBinding>(inflater, R.layout.fragment_resource_mentor_details, container, false)
            .also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ShowcaseStore.getCurrent(view.context)?.loadMentorAvatar(view.context, view.findViewById<ImageView>(R.id.mentor_avatar),
            mentor.avatarImageId, R.color.grey_ef)
        // Null name parts are dropped before joining, so a mentor with only a first name shows
        // that name with no trailing space; an empty but non-null part is kept and still adds a
        // space.
        binding?.valueText?.text = listOfNotNull(mentor.firstName, mentor.lastName).joinToString(" ")
        view.findViewById<TextView>(R.id.mentor_expertise).text = mentor.expertise
        showRow(view, R.id.mentor_skype, R.id.skype_info, mentor.skype)
        showRow(view, R.id.mentor_email, R.id.email_info, mentor.email)
        showRow(view, R.id.mentor_phone, R.id.phone_info, mentor.phone)
    }

    /**
     * Hides the whole row for a null or empty value; the text view is given the value either way.
     */
    private fun showRow(view: View, rowId: Int, infoId: Int, value: String?) {
        view.findViewById<View>(rowId).visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.findViewById<TextView>(infoId).text = value
    }

    /**
     * Runs on every detach; the two early returns skip reporting when there is no activity or no
     * arguments bundle.
     */
    override fun onDetach() {
        super.onDetach()
        val activity = activity ?: return
        val args = arguments ?: return
        if (args.getBoolean(ARG_NOTIFY_VIEWED)) {
            // Reported only while a showcase store is current; markViewed receives that store's
            // showcaseId, the mentor and the showPopup flag.
            ShowcaseStore.getCurrent(activity)?.let { ResourcesFragment.markViewed(activity, it.showcaseId, mentor, args.getBoolean(ARG_SHOW_POPUP)) }
        }
    }

    companion object {
        private const val ARG_MENTOR = "mentor"
        private const val ARG_NOTIFY_VIEWED = "notifyViewed"
        private const val ARG_SHOW_POPUP = "showPopup"

        /**
         * The only place the arguments are built, so a fragment created any other way has no
         * mentor and fails in onCreateView.
         */
        fun newInstance(mentor: Resource, notifyViewed: Boolean, showPopup: Boolean) = MentorDetailsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(ARG_MENTOR, mentor)
                putBoolean(ARG_NOTIFY_VIEWED, notifyViewed)
                putBoolean(ARG_SHOW_POPUP, showPopup)
            }
        }
    }
}
