/*
 * Generic base for fragments that list showcases in a RecyclerView fed by a cursor loader.
 * Subclasses supply the page config, item class, loader id and query; the base builds the adapter
 * and routes clicks, and every load goes through loadData, which restarts the loader with the
 * current search text and sort order. Search text comes from the parent fragment's
 * ShowcaseSearchViewModel. Sort changes come from a content observer registered only between
 * onStart and onStop, and each resume reloads. Download progress events update one row and redraw
 * it only when something changed.
 */
package app.showcase

import android.content.ContentResolver
import android.content.Context
import android.database.ContentObserver
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.data.LoadCallbacks
import d.f.a.support.RecyclerFragment
import app.util.CompetencyDataLookup.getErrorMessage
import app.util.CompetencyDataLookup.showError as displayError
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import com.pelneria.android.surge9.content.constant.SortType as SortOption
import app.progress.SortDialogFragment
import app.progress.SortDialogFragment.OnSortListener
import app.quiz.adapter.ShowcaseAdapter
import app.showcase.download.DownloadProgressTracker
import app.showcase.download.DownloadTimeManager
import app.showcase.model.ShowcaseItem
import com.pelneria.android.surge9.content.constant.DownloadStatus
import com.swissvbs.asco.reinforce.R

/**
 * Implements OnSortListener so that the SortingObserver built in onCreate can call onSortChanged
 * on this fragment.
 */
abstract class BaseShowcasesFragment<T : ShowcaseItem> : RecyclerFragment(), OnSortListener {


    /**
     * Null until onViewCreated; the methods that use adapter!! expect the view to have been
     * created.
     */
    var adapter: ShowcaseAdapter<T>? = null
    private var progressContainer: View? = null
    private var listContainer: View? = null
    /**
     * Null means no sort has been chosen yet, and loadData then uses the page config's default
     * order.
     */
    var currentSortType: SortOption? = null
    private var sortingObserver: ContentObserver? = null
    /**
     * Kept across loads, so a later sort change or resume reuses the last search text.
     */
    var currentSearchString = ""


    protected abstract fun getPageConfig(): ShowcasesPageConfig

    protected abstract fun getShowcaseClass(): Class<T>

    protected abstract fun getShowcasesLoaderId(): Int

    /**
     * One callbacks object is reused for every restart of the same loader id.
     */
    private val getShowcasesCallbacks: LoadCallbacks<Cursor> = object : LoadCallbacks<Cursor>() {
        override fun onCreateLoader(id: Int, args: Bundle?): Loader<Cursor> {
            // Both extras are never null here because restartShowcasesLoader is the only place
            // that builds this bundle and it always puts both keys.
            return getShowcasesLoader(args!!.getString(EXTRA_SEARCH_STRING)!!, args.getString(EXTRA_SORT_ORDER)!!)
        }

        override fun onLoadSuccess(loader: Loader<Cursor>, data: Cursor?) {
            // The adapter gets the new cursor before the subclass hears of it, so onDataChanged
            // sees the rows already bound.
            changeCursor(data).also { onDataChanged(data) }
        }

        override fun onLoadError(loader: Loader<Cursor>, exception: Exception) {
            // Shows the exception's message on the recycler view; the adapter keeps whatever
            // cursor it had.
            displayError(recyclerView, getErrorMessage(context!!, exception))
        }

        override fun onLoaderReset(loader: Loader<Cursor>) {
            // The cursor handed back by the swap is the old one; closing it here keeps a reset
            // loader from leaving it open.
            adapter?.swapCursor(null)?.close()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The observer is built once per fragment. It is registered in onStart and unregistered in
        // onStop, so sort changes are only picked up while the fragment is started.
        sortingObserver = SortDialogFragment().SortingObserver(Handler(), this)

        // Runs in onCreate, so with no parent fragment at that point no search observation is set
        // up.
        setupViewModels()

    }

    open fun setupViewModels() {
        parentFragment?.let {
            // The view model is scoped to the parent fragment, so sibling list fragments under the
            // same parent share one search string.
            val viewModel = ViewModelProviders.of(it).get(ShowcaseSearchViewModel::class.java)
            // The owner is the fragment, not its view, so values arrive only while the fragment is
            // at least started; each one stores the text and reloads.
            viewModel.currentSearchString.observe(this, Observer { s -> search(s) })
        }
    }

    /**
     * Exactly one of the list and the progress spinner is visible at any time.
     */
    protected fun setContentShown(shown: Boolean) {
        listContainer?.visibility = if (shown) View.VISIBLE else View.GONE
        progressContainer?.visibility = if (shown) View.GONE else View.VISIBLE
    }

    /**
     * A subclass layout without progressContainer or listContainer leaves those fields null, and
     * setContentShown then skips them.
     */
    protected open fun getViewDataBinding(inflater: LayoutInflater, container: ViewGroup?): ViewDataBinding? {
        return null
    }

    override fun onStart() {
        super.onStart()

        val contentResolver: ContentResolver = context!!.contentResolver
        // Registered with notifyForDescendants set to true, so a change to any URI below SORT_URI
        // also triggers it.
        contentResolver.registerContentObserver(
            SortDialogFragment.SORT_URI,
            true,
            sortingObserver!!
        )
    }

    override fun onStop() {
        val contentResolver: ContentResolver = context!!.contentResolver
        // Unregister before super.onStop so no sort callback can arrive once the fragment is
        // stopping.
        contentResolver.unregisterContentObserver(sortingObserver!!)

        super.onStop()
    }


    /**
     * Hook for the delete button; nothing happens unless a subclass overrides it.
     */
    protected open fun onDeleteShowcase(selectedShowcase: T) {}

    /**
     * Hook for clicks on any child id other than row and delete.
     */
    protected open fun onRowActionClicked(position: Int, id: Long, view: View) {}

    /**
     * Returns null before the view exists or after it is destroyed.
     */
    protected fun <V : View> getViewById(id: Int): V? {
        return view?.findViewById<V>(id)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val result = getViewDataBinding(inflater, container)
        // Subclasses that give no binding get the shared recycler layout.
        return result?.root ?: inflater.inflate(R.layout.recycler_content, container, false)

    }

    protected open fun onRowClicked(showcase: T) {
    }

    /**
     * Stores the text before reloading, so later sort changes keep this search.
     */
    fun search(searchString: String) {
        currentSearchString = searchString
        loadData()
    }
    protected abstract fun onDataChanged(newCursor: Cursor?)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        progressContainer = view.findViewById(R.id.progressContainer)
        listContainer = view.findViewById(R.id.listContainer)
        // recyclerView comes from RecyclerFragment and must already exist when this runs.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // Tells RecyclerView that adapter changes never change its own size, so updates can skip a
        // full relayout.
        recyclerView!!.setHasFixedSize(true)

        // Disable change animations
        val animator = recyclerView!!.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Turning off change animations keeps frequent per-row refreshes, such as progress
            // updates, from replaying a fade on every update.
            animator.supportsChangeAnimations = false
        }

        // The dimension is converted to whole pixels before the decoration gets it.
        val spacing = resources.getDimensionPixelSize(R.dimen.space)
        recyclerView!!.addItemDecoration(SpacingItemDecoration(context!!).apply {
            this.spacing = spacing
        })


        // Built with the page config's source and the item class; the first load supplies the
        // cursor.
        adapter = ShowcaseAdapter(context!!,getPageConfig().source,getShowcaseClass())
        recyclerView!!.adapter=adapter

        // Row (or unidentified) clicks open the showcase, the delete button deletes it, other targets are row actions
        recyclerView!!.addOnItemTouchListener(object : OnItemClickListener() {
            // targetView is the touched child, and its id picks the action; the row, no-id and
            // delete branches need a position that has an item, since getItem's result is asserted
            // non-null.
            override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
                // An id of -1 is View.NO_ID. A touch target without an id is treated like a tap on
                // the row.
                when (targetView.id) {
                    R.id.row -> {
                        val showcase= adapter!!.getItem(position)!!
                        onRowClicked(showcase as T)}
                    -1 -> {
                        val showcase= adapter!!.getItem(position)!!
                        onRowClicked(showcase as T)}
                    // The base only hands the item to onDeleteShowcase; it deletes nothing itself.
                    R.id.delete -> {
                        val showcase= adapter!!.getItem(position)!!
                        onDeleteShowcase(showcase as T)}
                    else -> {onRowActionClicked(position, id, targetView)}
                }
            }
        });

        // The first load runs once the adapter is attached, so its result has somewhere to go.
        loadData()
    }

    /**
     * Open so subclasses can change how a load starts; the bundle always carries both keys that
     * onCreateLoader reads.
     */
    open fun loadData(searchString: String, orderBy: String) {
        val args = Bundle()
        args.putString(EXTRA_SEARCH_STRING, searchString)
        args.putString(EXTRA_SORT_ORDER, orderBy)
        // restartLoader drops any running load for this id, so only the latest search text and
        // sort order produce results.
        LoaderManager.getInstance(this).restartLoader(getShowcasesLoaderId(),
            args, getShowcasesCallbacks)
    }
    fun loadData() {
        // With no sort chosen yet, the page's default order is used. Otherwise the chosen option
        // is mapped to its SQL order.
        val orderBy: String? = if (this.currentSortType == null) {
            this.getPageConfig().sortOrder
        } else {
            this.getPageConfig().sqlOrderFor(this.currentSortType!!)
        }
        // A null order from either branch throws here, before any loader is restarted.
        this.loadData(currentSearchString, orderBy!!)
    }

    protected abstract fun getShowcasesLoader(filter: String, sortOrder: String): Loader<Cursor>





    /**
     * Data is refreshed on every resume, not only on the first start.
     */
    override fun onResume() {
        super.onResume()
        // reloadData is open, so a subclass can change what a resume reloads.
        this.reloadData()
    }

    /**
     * By default it repeats loadData with the stored search text and sort.
     */
    open fun reloadData() = loadData()


    /**
     * Called by the SortingObserver; storing the type first makes the following loadData use it.
     */
    override fun onSortChanged(sortType: SortOption) {
        this.currentSortType = sortType
        loadData()
    }

    /**
     * This returns null when there is no adapter yet. Otherwise the replaced cursor is closed and
     * Unit is returned.
     */
    fun changeCursor(cursor: Cursor?): Unit? {
        return adapter?.let {
            // The previous cursor is closed at once, so nothing may still read from it after the
            // swap.
            it.swapCursor(cursor)?.close()
            Unit
        }
    }

/**
 * Handles one progress event for the row at position; the position must have an item, since
 * getItem's result is asserted non-null.
 */
fun updateShowcaseDownloadProgress(
    downloadComplete: Boolean, downloadProgress: String?,
    position: Int)
{
        var showcase = adapter!!.getItem(position)!!
    var didUpdate = false
    // Timing starts only for a row already in Downloading status; a row that turns Downloading
    // further down starts no tracker until the next event.
    if (showcase!!.getDownloadStatus() == DownloadStatus.Downloading) {
        // One shared instance times a single showcase at a time; a new id overwrites the previous
        // download's speed and progress state.
        val downloadTimeManager = DownloadTimeManager.getInstance()
        val timeManagerContext: Context = context!!
        // The timing state is reset and a tracker posted only when a different showcase starts
        // downloading. Repeated progress events for the same id start no second tracker.
        if (showcase!!.id != downloadTimeManager.downloadShowcaseId
        ) {
            downloadTimeManager.downloadShowcaseId = showcase!!.id
            downloadTimeManager.averageDownloadProgressSpeed = 0.0f
            downloadTimeManager.prevDownloadProgress = 0.0f
            // The tracker is posted to the main looper, and the same handler is passed to it.
            val progressHandler = Handler(Looper.getMainLooper())
            progressHandler.post(
                DownloadProgressTracker(downloadTimeManager,
                    showcase!!.id, timeManagerContext, progressHandler)
            )
        }
    }
    // Completion sets Downloaded and always counts as an update, even when the status already was
    // Downloaded.
    if (downloadComplete) {
        showcase!!.setDownloadStatus(DownloadStatus.Downloaded)
        didUpdate = true
    }
    if (!TextUtils.isEmpty(downloadProgress)) {
        // The progress text must be a whole number, for example "42" becomes 42.0f. Any other text
        // throws NumberFormatException.
        val progress = Integer.valueOf(downloadProgress!!).toFloat()
        // Example: a stored 40.0f and the text "42" set 42.0f and mark an update, while the text
        // "40" changes nothing.
        if (showcase!!.getProgress() != null) {
            if (showcase!!.getProgress() != progress) {
                showcase.setProgress(progress)
                didUpdate = true
            }
        } else {
            showcase.setProgress(progress)
            didUpdate = true
        }
        // A positive progress on an unfinished download marks the row as Downloading, even if no
        // status change arrived first.
        if (!downloadComplete && showcase!!.getDownloadStatus() !== DownloadStatus.Downloading && progress > 0) {
            showcase.setDownloadStatus(DownloadStatus.Downloading)
            didUpdate = true
        }
    }
    // The row is redrawn only if the status or the progress actually changed.
    if (didUpdate) {
        // Only the one row at this position is redrawn, not the whole list.
        adapter?.notifyItemRangeChanged(position, 1)
    }
}

    companion object {
        /**
         * Bundle keys shared by loadData, which writes them, and onCreateLoader, which reads them.
         */
        const val EXTRA_SEARCH_STRING = "searchString"
        const val EXTRA_SORT_ORDER = "sortOrder"
    }

}
