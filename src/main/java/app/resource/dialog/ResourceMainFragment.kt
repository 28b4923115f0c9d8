/*
 * Hosts a resource list child fragment inside a menu dialog, forwards the list's download, delete
 * and download-error callbacks to the target fragment or, when there is none, the parent fragment,
 * and connects a search box and a sort button to that list. A resource id handed to newInstance is
 * kept in a field until onViewCreated, which resolves the listener, finds the child list, opens
 * that resource once, then attaches the click and text listeners. The forwarding callbacks use the
 * lateinit listener, so they depend on onViewCreated having run first.
 */
package app.resource.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import app.activity.MenuDialogChildFragment
import com.pelneria.android.surge9.content.constant.SortType as SortOption
import app.progress.SortDialogFragment
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import com.swissvbs.asco.reinforce.R

class ResourceMainFragment : MenuDialogChildFragment(), DownloadedResourceListener {

    companion object {
        /**
         * Return a new instance of the [ResourceMainFragment] that selects the resource with the
         * given id once its view has been created.
         */
        fun newInstance(resourceId: Long?): ResourceMainFragment {
            return ResourceMainFragment().apply {
                this.resourceId = resourceId
            }
        }
    }

    /**
     * The target fragment that is informed when a resource is downloaded, deleted or fails to
     * download.
     */
    private lateinit var downloadedResourceListener: DownloadedResourceListener

    /**
     * Since we are interested in resourceId of a single selected resource and we will pass the same
     * to the [ResourcesFragment], hence we need to store and send the same.
     */
    private var resourceId: Long? = null

    /**
     * Child [ResourcesFragment] instance.
     */
    private var resourceList: ResourcesFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }


    /**
     * Forwards unchanged to the listener resolved in onViewCreated; called before that, the
     * lateinit field is still unset.
     */
    override fun onDelete(resourceId: Long) {
        downloadedResourceListener.onDelete(resourceId)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_resource_main, container, false)
    }

    override fun onDownload(resourceId: Long) {
        downloadedResourceListener.onDownload(resourceId)
    }

    override fun onDownloadError(resourceId: Long) {
        downloadedResourceListener.onDownloadError(resourceId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (targetFragment ?: parentFragment).let {
            if (it is DownloadedResourceListener) {
                downloadedResourceListener = it
                // The safe cast yields null if the container holds no fragment or another type,
                // and every later use of resourceList goes through ?. so the search, sort and open
                // calls then do nothing.
                resourceList = childFragmentManager.findFragmentById(R.id.resource_list) as? ResourcesFragment
                resourceId?.let {
                    resourceList?.viewResource(it)
                    // Cleared after use so the resource is opened only once, even if the view is
                    // created again for the same instance.
                    resourceId = null
                }
                // Both lookups are null-safe, so a layout without the sort button or search box
                // simply skips that wiring.
                view.findViewById<ImageView>(R.id.action_sort)?.setOnClickListener { showSortDialog() }
                view.findViewById<EditText>(R.id.search_text_box)?.addTextChangedListener(textWatcher)
            } else {
                throw RuntimeException(
                    targetFragment!!.javaClass.simpleName + "must implement DownloadedResourceListener."
                )
            }
        }
    }

    /**
     * Initialized during construction, so it already exists when onViewCreated registers it.
     */
    private val textWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            // Every edit re-runs the search with the box's whole current text rather than only the
            // changed part.
            resourceList?.searchFor(s.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

    }


    private fun showSortDialog() {
        // Only these four name and type orderings are offered to the sort dialog.
        val validSortTypes = HashSet<SortOption>()

        validSortTypes.add(SortOption.NameAscending)
        validSortTypes.add(SortOption.NameDescending)
        validSortTypes.add(SortOption.TypeAscending)
        validSortTypes.add(SortOption.TypeDescending)

        // The list's current sort type is passed along, or null when no list was found.
        val sortType = SortDialogFragment.createFragment(
            context!!,
            validSortTypes, resourceList?.getCurrentSortType()
        )

        // Sets this fragment as the target with request code 1, so the sort dialog's result is
        // addressed to it; the dialog is shown through the same manager that holds this fragment.
        sortType.setTargetFragment(this, 1)
        sortType.show(fragmentManager!!, "resourceSort")
    }
}
