/*
 * Shows a single resource as a PDF in a frameless dialog whose toolbar carries the title, a close
 * button and, for shareable resources, a share action. newInstance packs the resource and three
 * options into the arguments bundle, onCreateView unpacks them into fields before inflating, and
 * onViewCreated then fills the PDF view and toolbar from those fields. When the dialog detaches it
 * marks the resource as viewed if that was requested.
 */
package app.resource.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import app.share.ShareUtils
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.pelneria.android.surge9.widget.PDFView
import com.swissvbs.asco.reinforce.R
import r.z.v

class ResourcePDFViewDialogFragment : DialogFragment() {

    companion object {

        /**
         * The string keys written here must match the ones read back in onCreateView; keeping the
         * values in arguments lets them survive the fragment being recreated.
         */
        fun newInstance(
            resource: Resource,
            showcaseId: Long,
            notifyViewed: Boolean,
            showPopup: Boolean
        ): ResourcePDFViewDialogFragment {
            val bundle = Bundle().apply {
                putParcelable("resource", resource)
                putLong("showcaseId", showcaseId)
                putBoolean("notifyViewed", notifyViewed)
                putBoolean("showPopup", showPopup)
            }
            return ResourcePDFViewDialogFragment().apply {
                arguments = bundle
            }
        }
    }

    private lateinit var resource: Resource
    private var notifyViewed: Boolean = false
    private var showPopup: Boolean = false
    /**
     * Stays -1 only until onCreateView overwrites it from the arguments.
     */
    private var showcaseId = -1L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, R.style.AppTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<PDFView>(R.id.pdfView).let {
            it.resource = resource
        }
        view.findViewById<Toolbar>(R.id.toolbar).let {
            it.title = resource.title
            it.navigationIcon = v.a(it)
            it.setNavigationOnClickListener { dismiss() }
            // The share menu exists only for shareable resources; the listener below is set either
            // way but reacts only to the share item.
            if (resource.isShareable) {
                it.inflateMenu(R.menu.share)
            }
            it.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    if (item?.itemId == R.id.menu_share) {
                        ShareUtils.shareResource(it.context, this@ResourcePDFViewDialogFragment, childFragmentManager, resource)
                        return true
                    }
                    // Returning false reports the click as unhandled.
                    return false
                }
            })
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Arguments are read here because onViewCreated runs afterwards and needs resource;
        // missing arguments and a missing resource both throw IllegalArgumentException, while
        // absent flags read as false and an absent id as 0.
        arguments?.let {
            resource = it.getParcelable("resource") ?: throw IllegalArgumentException("Resource is required.")
            notifyViewed = it.getBoolean("notifyViewed")
            showPopup = it.getBoolean("showPopup")
            showcaseId = it.getLong("showcaseId")
        } ?: throw IllegalArgumentException("Resource is required.")
        return inflater.inflate(R.layout.fragment_dialog_resource_pdf_view, container, false)
    }

    override fun onDetach() {
        super.onDetach()
        // Marking happens on detach, so the resource counts as viewed once the dialog leaves its
        // activity, and only when notifyViewed was requested.
        if (notifyViewed) {
            ResourcesFragment.markViewed(activity!!, showcaseId, resource, showPopup)
        }
    }
}
