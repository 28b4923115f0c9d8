/*
 * Presents cloud showcases during onboarding and leaves onboarding once one showcase is chosen.
 * The base fragment drives the list through the hooks overridden here: the loader id, the page
 * config, the binding, and the load and data callbacks. A pull-to-refresh restarts loader 2, whose
 * SyncSummariesTaskLoader syncs summaries in the background and whose callbacks stop the spinner.
 * A local showcase found when the view is created, or a finished download, leads to
 * goToMainActivity. A shared flag lets its body run once per view: it stores the showcase id,
 * fires the PendingIntent from newInstance and finishes the activity.
 */
package app.onboarding

import android.app.PendingIntent
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.actions.ShowcaseStore
import app.data.ExceptionAwareLoader
import app.data.LoadCallbacks
import app.progress.SortDialogFragment
import app.service2.ShowcaseService
import app.showcase.BaseCloudShowcasesFragment
import app.showcase.ShowcaseSummaryDialogFragment
import app.showcase.ShowcasesPageConfig
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder
import androidx.databinding.DataBindingUtil as e
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import r.z.v

class ShowcasesFragment : BaseCloudShowcasesFragment() {

    /**
     * Assigned in getViewDataBinding, so getPageConfig throws if it is called before the binding
     * has been created.
     */
    lateinit private var pageConfig: ShowcasesPageConfig
   /**
    * Guards goToMainActivity so the hand-off happens once; it is cleared each time the view is
    * created.
    */
   private var firstShowcaseDownloaded = false

    companion object {
        val  TAG = ShowcasesFragment::class.java.simpleName

        fun newInstance(pendingIntent: PendingIntent): ShowcasesFragment {
            // The key must match the one read back in goToMainActivity.
            val args = Bundle().apply{putParcelable("pendingIntent", pendingIntent)}
            return ShowcasesFragment().apply { arguments = args }
        }
    }


    private var swipeRefreshLayout:SwipeRefreshLayout? = null
    /**
     * Callbacks for loader 2, the summary sync that pull-to-refresh starts.
     */
    private val syncSummariesCallbacks = object : LoadCallbacks<Boolean>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Boolean> {
            return SyncSummariesTaskLoader(context!!)
        }

        override fun onLoadSuccess(loader: Loader<Boolean>, data: Boolean?) {
            // Loader 2 is dropped after every result, success or failure, and the refresh spinner
            // stops.
            LoaderManager.getInstance(this@ShowcasesFragment).destroyLoader(2)
            swipeRefreshLayout?.isRefreshing = false
        }

        override fun onLoadError(loader: Loader<Boolean>, e: Exception) {
            LoaderManager.getInstance(this@ShowcasesFragment).destroyLoader(2)
            swipeRefreshLayout?.isRefreshing = false

            // The error is shown only while the view and its recyclerView exist; otherwise only
            // the spinner is reset.
            val view = this@ShowcasesFragment.view?.findViewById<View>(R.id.recyclerView)
            if (view != null) {
                v.a( view, v.a(context!!, e))
            }
        }

        override fun onLoaderReset(loader: Loader<Boolean>) {

        }
    }

    /**
     * The showcase list uses id 1, and the summary sync uses 2, so the two loaders do not collide.
     */
    override fun getShowcasesLoaderId(): Int {
        return 1
    }

    override fun getPageConfig(): ShowcasesPageConfig {
        return pageConfig
    }

    /**
     * Sets pageConfig as a side effect, which has to happen before getPageConfig is used.
     */
    override fun getViewDataBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding {
        pageConfig = ShowcasesPageConfig.CLOUD

        return e.a(inflater, R.layout.fragment_onboarding_showcases_with_text_phone, container, false)
    }

    override fun onRowClicked(showcase: CloudShowcase) {
        super.onRowClicked(showcase)
        val dialog = ShowcaseSummaryDialogFragment.newInstance(null, showcase.id)
        dialog.show(fragmentManager!!, "showcaseSummaryDialog")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        e.a<ViewDataBinding>(view)
        // Reset here so that a recreated view can hand off again.
        firstShowcaseDownloaded = false

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefreshLayout)

        val srl = swipeRefreshLayout
         if (srl != null) {
            srl.setColorSchemeResources(R.color.color_accent)
             srl.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
                override fun onRefresh() {
                    // restartLoader drops any sync still in progress and starts a new one on each
                    // pull.
                    LoaderManager.getInstance(this@ShowcasesFragment).restartLoader(2, null, syncSummariesCallbacks)
                }
            })
        }

        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        if (toolbar != null) {
          toolbar.title = toolbar.context?.let { v.a(it, R.string.select_showcase) }
            toolbar.inflateMenu(R.menu.menu_logout)
            toolbar.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem): Boolean {
                    // Only the logout item is consumed; any other item returns false so that other
                    // handlers may take it.
                    var handled = true

                    when (item.itemId) {
                        R.id.action_logout -> {
                            // Logout is forwarded only when the parent is a
                            // BoardingDialogFragment; in every other case the click is still
                            // reported as handled.
                            if (activity!!.findViewById<View>(R.id.action_logout) != null) {
                                (parentFragment as? BoardingDialogFragment)?.performClickLogout()
                            }
                        }

                        else -> handled = false
                    }

                    return handled
                }
            })
        }

        // If a showcase has already been downloaded, continue with it right away.
        val query = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
        query.setProjection("_id")
        query.clearOrder()
        query.orderBy("download_timestamp", false)
        // Only _id is projected and any previous order is cleared, so the first row by
        // download_timestamp decides the id; a null result means no local showcase was found.
        val id = query.queryLong(context!!, null)

        if (id != null) {
            // This can finish the activity while the rest of this setup still runs.
            goToMainActivity(id.toLong())
        }

        (view.findViewById<View>(R.id.action_sort) as ImageView?)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val dialog = SortDialogFragment.createFragment(context!!, null, currentSortType)
                dialog.show(fragmentManager!!, "showcasesSort")
            }
        })

        (view.findViewById<View>(R.id.search_text_box) as EditText?)?.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Every edit reloads the list at once with the full current text.
                setSearchString(this@ShowcasesFragment, s.toString())
            }
        })
    }

    // Stores the new search text and reloads the list with it.
    private fun setSearchString(fragment: ShowcasesFragment, searchString: String) {
        fragment.currentSearchString = searchString
        fragment.reloadData()
    }


     override fun setupViewModels() {

    }

    override fun loadData(searchString: String, sortOrder: String) {
        // Content is hidden only while the list is empty, so later reloads keep the old rows
        // visible until onDataChanged.
        if (adapter!!.itemCount == 0) {
            setContentShown(false)
        }

        super.loadData(searchString, sortOrder)
    }

    override fun onDataChanged(newCursor: Cursor?) {
        super.onDataChanged(newCursor)

        // Content is shown again on every delivery, including null cursors.
        setContentShown(true)
    }

    override fun onShowcaseDownloadedComplete(position: Int, showcase: CloudShowcase) {
        super.onShowcaseDownloadedComplete(position, showcase)

        // Every completed download tries the hand-off, but only the first one per view passes the
        // flag.
        goToMainActivity(showcase.id)
    }

    fun goToMainActivity(showcaseId: Long) {
        // Locks on the fragment so that checking and setting firstShowcaseDownloaded happen as one
        // step.
        synchronized (this) {
            if (!firstShowcaseDownloaded) {
                // mark downloads then go.
                firstShowcaseDownloaded = true

                val cx = context
                if ( cx!= null) {
                    // Without a context the id is not stored, but the intent is still sent and the
                    // activity still finishes.
                    ShowcaseStore.setCurrentShowcaseId( cx,showcaseId)
                }

                val pi = arguments!!.getParcelable<PendingIntent>("pendingIntent")
                pi?.let {
                    try {
                        // A cancelled PendingIntent is only logged, and the activity still
                        // finishes below.
                        pi.send()
                    } catch (e: PendingIntent.CanceledException) {
                        Log.e(TAG, "Cannot start activity.", e)
                    }

                }
                activity!!.finish()
            }
        }
    }


    class SyncSummariesTaskLoader(context: Context) : ExceptionAwareLoader<Boolean>(context) {

        override fun loadInBackground(): Boolean? {
            try {
                // Success yields true; any failure yields null, with the exception kept in
                // loadException for the base loader.
                ShowcaseService(context).syncShowcaseSummaries()
                return true
            } catch (e: Exception) {
                loadException = e
                return null
            }

        }
    }
}
