package app.resource.dialog

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import net.rentarex.CollectionUtils
import r.z.v
import java.util.HashMap
import java.util.HashSet

/**
 * Dialog fragment used to display Resource objects containing
 * URLs to be viewed within a WebView.
 */
class ResourceWebViewDialogFragment : DialogFragment() {

    var resource: Resource? = null

    // Used to restore the previous orientation setting when this dialog is closed.
    private var requestedOrientation: Int? = null

    private var notifyViewed: Boolean = false

    // If not notifyViewed, showPopup irrelevant
    private var showPopup: Boolean = false

    /**
     * -1 means no showcase id was supplied; the arguments always carry one when built through
     * newInstance.
     */
    private var showcaseId: Long = -1L

    /**
     * Cache of looked-up views, cleared when the view is destroyed.
     */
    private var viewCache: HashMap<Any, Any>? = null

    private val trustedUrls = object : HashSet<String>() {
        init {
            add("http://partner-content.example/trusted/")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Use the app theme without a title.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setHasOptionsMenu(true)

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = resource?.title
        toolbar.navigationIcon = v.a(toolbar)
        toolbar.setNavigationOnClickListener {
            // This restore runs from the navigation button; cancelling the dialog restores it in
            // onCancel.
            requestedOrientation?.let { activity!!.requestedOrientation = it }
            dismiss()
        }
        if (resource != null && resource!!.isShareable) {
            toolbar.inflateMenu(R.menu.share)
        }
        // The listener is set even when no share menu was inflated; it then only ever sees
        // non-share items.
        toolbar.setOnMenuItemClickListener(ShareMenuItemListener(toolbar, this))

        val webView = view.findViewById<WebView>(R.id.webView)
        webView.webViewClient = UrlOverrideWebViewClient()
        // The URL is passed through c.a before loading rather than loaded as stored.
        resource?.url?.let { webView.loadUrl(CollectionUtils.ensureScheme(it)) }
        with(webView.settings) {
            javaScriptEnabled = true
            domStorageEnabled = true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewCache?.clear()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        requestedOrientation?.let { activity?.requestedOrientation = it }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        requestedOrientation?.let { outState.putInt("requestedOrientation", it) }
    }

    override fun onDetach() {
        super.onDetach()
        // The viewed callback fires on detach, so it runs however the dialog was closed, but only
        // when notifyViewed was passed in.
        if (notifyViewed && resource != null) {
            ResourcesFragment.markViewed(activity!!, showcaseId, resource!!, showPopup)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        // Arguments are read here rather than in onCreate, and a missing "resource" throws, so
        // onViewCreated and onDetach can rely on resource being set.
        resource = arguments?.getParcelable("resource")
                ?: throw IllegalArgumentException("Resource is required.")

        notifyViewed = arguments?.getBoolean("notifyViewed") ?: false
        showPopup = arguments?.getBoolean("showPopup") ?: false
        showcaseId = arguments?.getLong("showcaseId") ?: -1L

        // Allow full-sensor rotation unless it is a trusted URL.
        val url = resource!!.url
        // A URL is trusted only by exact string match with a set entry, so any extra path or query
        // counts as untrusted.
        if (url != null && url !in trustedUrls) {
            // The current activity orientation is saved before overriding it, so the toolbar
            // navigation can restore it on close; a recreated fragment keeps the saved value.
            requestedOrientation = savedInstanceState?.takeIf { it.containsKey("requestedOrientation") }
                    ?.getInt("requestedOrientation") ?: activity!!.requestedOrientation
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR
        }

        return inflater.inflate(R.layout.fragment_dialog_resource_web_view, container, false)
    }

    companion object {

        /**
         * All state travels in the arguments bundle so it is restored when the fragment is
         * recreated; keys must match those read in onCreateView.
         */
        fun newInstance(resource: Resource,
                        showcaseId: Long,
                        notifyViewed: Boolean,
                        showPopup: Boolean): ResourceWebViewDialogFragment {

            val args = Bundle()
            args.putParcelable("resource", resource)
            args.putLong("showcaseId", showcaseId)
            args.putBoolean("notifyViewed", notifyViewed)
            args.putBoolean("showPopup", showPopup)

            val fragment = ResourceWebViewDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
