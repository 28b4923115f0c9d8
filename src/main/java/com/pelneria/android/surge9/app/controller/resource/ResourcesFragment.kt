/*
 * Shows the current showcase's resources as a searchable, sortable list with lock state, download
 * progress and completion status for each row. A background loader fetches the resources,
 * refreshes their lock state and merges in viewed flags. The result is sorted by MediaComparator
 * and handed to ResourcesAdapter, which keeps the full list plus a title-filtered view. Between
 * onStart and onStop, a broadcast receiver writes download progress into a map keyed by effective
 * id and redraws the list, while a content observer built from SortDialogFragment watches for sort
 * changes. Tapping a row goes through the activity's LockStatusCallback, then opens the resource
 * or shows a locked screen in the parent's stack. A playable resource that opens successfully has
 * its id remembered, so onResume can later mark it viewed through markViewed.
 */
package com.pelneria.android.surge9.app.controller.resource

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.text.SpannableString
import android.text.Spanned
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.collection.LongSparseArray
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.reinforce.FeedbackDialogs as FeedbackDialogFragment
import app.reinforce.OptionsSheetFragment
import com.pelneria.android.surge9.app.controller.base.AbstractMenuDialogChildFragment
import app.activity.BaseMenuDialogFragment
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import app.lock.LockStatusCallback
import app.coaching.quiz.ui.ChecklistEvents as UnlockNotificationFragment
import app.progress.SortDialogFragment
import com.pelneria.android.surge9.app.util.formatPercentage
import com.pelneria.android.surge9.app.util.getCurrentShowcase
import com.pelneria.android.surge9.app.util.getDisplayName
import com.pelneria.android.surge9.app.util.getFormattedText
import com.pelneria.android.surge9.app.util.showSnackbar
import app.mapping.completion.EntityProgressStatus
import com.pelneria.android.surge9.content.constant.SortType
import app.activity.mapping.FavoriteUtils
import app.competency.unlock.CompetencyUnlockManager
import com.pelneria.android.surge9.data.service.UnlockService
import app.showcase.download2.MediaDownloadService
import app.share.ShareUtils
import app.resource.dialog.DownloadedResourceListener
import app.resource.dialog.ResourceLockedFragment
import app.actions.getJourneyStepId
import app.actions.ShowcaseStore
import app.cache.service.PMTrackUtils
import app.cache.service.ResourceViewedStatusTable
import com.pelneria.android.surge9.databinding.FragmentResourcesBinding
import com.pelneria.android.surge9.databinding.ListItemResourceBinding
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.pelneria.android.surge9.script.data.constant.MediaType
import app.content.kind.NotificationMode
import app.course.model.ContentType
import com.pelneria.android.surge9.script.data.model.Resource
import app.course.model.UnlockableItem
import app.util.text.StringUtils
import app.data.ExceptionAwareLoader
import app.adapter.BaseRecyclerAdapter
import app.font.RecyclerItemClickListener
import app.font.SpacingItemDecoration
import com.swissvbs.asco.reinforce.R

class ResourcesFragment : Fragment(), SortDialogFragment.OnSortListener {

    /**
     * Download progress in percent, keyed by resource effectiveId rather than id. A null entry, or
     * no entry at all, means no download is active, and onBindViewHolder then shows the status
     * subtitle instead of the progress bar.
     */
    private val downloadProgressMap = LongSparseArray<Float>()
    private lateinit var sortingObserver: ContentObserver
    /**
     * Set by openResource after a playable resource opens successfully. onResume reads it once,
     * marks that resource viewed and resets it to null.
     */
    private var firstTimeViewedResourceId: Long? = null

    private var resourcesAdapter: ResourcesAdapter? = null

    private lateinit var emptyTextView: TextView

    /**
     * Assigned in onCreate, so calling getCurrentSortType before onCreate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mediaComparator: MediaComparator
    private lateinit var downloadedResourceListener: DownloadedResourceListener
    private lateinit var lockStatusCallback: LockStatusCallback

    private lateinit var resourceStatusReceiver: BroadcastReceiver

    fun getCurrentSortType(): SortType? = mediaComparator.sortType

    /**
     * Runs off the main thread through LoaderManager. With no current showcase it returns an empty
     * list, which onLoadFinished shows as the empty message.
     */
    private class GetResourcesTaskLoader(context: Context) : ExceptionAwareLoader<List<Resource>>(context) {

        override fun loadInBackground(): List<Resource> {
            val resourceList: List<Resource>
            val showcase = ShowcaseStore.getCurrent(context)
            if (showcase != null) {
                resourceList = showcase.getResources()
                // Lock state is refreshed here, before delivery, so the adapter's lock icons
                // reflect the current unlock rules as soon as the list appears.
                UnlockService(context).updateLockState(showcase.showcaseId, resourceList)
                val viewedIds = ResourceViewedStatusTable(context).getViewedResourceIds(showcase.showcaseId)
                for (resource in resourceList) {
                    // OR keeps a viewed flag already set on the model; the stored table can only
                    // add viewed resources, never clear one.
                    resource.isViewed = resource.isViewed || viewedIds.contains(resource.id)
                }
            } else {
                resourceList = ArrayList()
            }
            return resourceList
        }
    }

    /**
     * Its sortType is mutable: onSortChanged replaces it and calls loadData, which re-sorts with
     * the new value.
     */
    inner class MediaComparator(var sortType: SortType?) : Comparator<Resource> {

        /**
         * Orders by MediaType first and breaks ties by title. For descending, a type difference is
         * negated and the title tie-break is also reversed, so both levels flip. For example, if
         * MediaType.compare(a, b) gives -1, descending returns 1.
         */
        fun compareByType(lhs: Resource, rhs: Resource, ascending: Boolean): Int {
            var res = MediaType.compare(lhs.type, rhs.type)
            if (res == 0) {
                res = StringUtils.compare(lhs.title, rhs.title, ascending)
            } else if (!ascending) {
                res *= -1
            }
            return res
        }

        override fun compare(lhs: Resource, rhs: Resource): Int {
            // Computed for every sort type, even those that ignore it. A null date sorts before
            // any real date, so DateAscending puts undated resources first and DateDescending puts
            // them last.
            val dateComparison = when {
                lhs.date == null && rhs.date == null -> 0
                lhs.date == null -> -1
                rhs.date == null -> 1
                else -> lhs.date!!.compareTo(rhs.date)
            }
            return when (sortType) {
                // A null sortType behaves exactly like DateAscending.
                null -> dateComparison
                SortType.NameAscending -> StringUtils.compare(lhs.title, rhs.title, true)
                SortType.NameDescending -> StringUtils.compare(lhs.title, rhs.title, false)
                SortType.DateAscending -> dateComparison
                SortType.DateDescending -> -1 * dateComparison
                SortType.TypeAscending -> compareByType(lhs, rhs, true)
                SortType.TypeDescending -> compareByType(lhs, rhs, false)
                // Leave the order as is
                SortType.None -> 0
            }
        }
    }

    inner class ResourcesAdapter(context: Context) :
        BaseRecyclerAdapter<Resource, ResourcesAdapter.ResourcesViewHolder>(context) {
        /**
         * The unfiltered list from the last setItems call; items holds only the entries that match
         * searchString.
         */
        private var allResources: List<Resource> = ArrayList()
        /**
         * A lazy id index over allResources. setItems clears it and getItemById rebuilds it on the
         * next lookup.
         */
        private val idMap = LongSparseArray<Resource>()
        private var searchString = ""

        /**
         * Searches the full list, not just the filtered items, so hidden rows are still found. It
         * returns null for an unknown id, such as the -1 default from a broadcast that has no id.
         */
        internal fun getItemById(id: Long): Resource? {
            if (idMap.size() == 0) {
                for (resource in allResources) {
                    idMap.put(resource.id, resource)
                }
            }
            return idMap.get(id, null)
        }

        /**
         * Highlights every non-overlapping case-insensitive match. For example, searching "ana" in
         * "Banana" finds index 1, spans 1 to 4, then resumes at 4 and finds nothing more.
         */
        private fun highlightMatched(displayTitle: String): SpannableString {
            val spannable = SpannableString(displayTitle)
            if (searchString.isNotEmpty()) {
                var start = displayTitle.indexOf(searchString, 0, true)
                while (start >= 0) {
                    spannable.setSpan(
                        BackgroundColorSpan(Color.YELLOW),
                        start,
                        start + searchString.length,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                    start = displayTitle.indexOf(searchString, start + searchString.length, true)
                }
            }
            return spannable
        }

        /**
         * A null string keeps the previous search term, which lets setItems re-apply the current
         * filter to new data. The check is a case-insensitive contains, so an empty term keeps
         * every resource that has a title; resources with a null title are always left out.
         */
        fun search(string: String?, notifyChange: Boolean = true) {
            if (string != null) {
                this.searchString = string
            }

            val filtered = ArrayList<Resource>()
            for (resource in allResources) {
                val title = resource.title
                if (title == null || !title.contains(searchString, true)) {
                    continue
                }
                filtered.add(resource)
            }
            items = filtered
            if (notifyChange) {
                notifyDataSetChanged()
            }
        }

        /**
         * Null data keeps the previous full list but still re-runs the filter. The id index is
         * cleared so it is rebuilt from the new list.
         */
        override fun setItems(data: List<Resource>?, notifyChange: Boolean) {
            idMap.clear()
            if (data != null) {
                allResources = data
            }
            search(null, notifyChange)
        }

        override fun onBindViewHolder(holder: ResourcesViewHolder, position: Int) {
            val resource = items?.get(position)!!

            holder.title.text = highlightMatched(resource.title ?: "")
            // A Mentor row shows an avatar instead of the type icon. For either kind, a locked
            // resource hides the image, shows the lock icon and disables the title.
            if (MediaType.Mentor == resource.type) {
                val displayName = getDisplayName(resource, context)
                ShowcaseStore.getCurrent(context)
                    ?.loadAvatar(context, holder.mentorAvatar, resource.avatarImageId, displayName)

                holder.resourceImage.visibility = View.GONE
                holder.lockIcon.visibility = if (resource.isUnlocked) View.GONE else View.VISIBLE
                holder.mentorAvatar.visibility = if (resource.isUnlocked) View.VISIBLE else View.GONE
            } else {
                holder.resourceImage.setImageResource(resource.type.listIcon)
                holder.mentorAvatar.visibility = View.GONE
                holder.lockIcon.visibility = if (resource.isUnlocked) View.GONE else View.VISIBLE
                holder.resourceImage.visibility = if (resource.isUnlocked) View.VISIBLE else View.GONE
            }

            holder.title.isEnabled = resource.isUnlocked
            holder.extraInfo.visibility = View.VISIBLE

            // Looked up by effectiveId, the same key the download broadcasts and cancel use.
            val progress = downloadProgressMap.get(resource.effectiveId)
            if (progress != null) {
                holder.subtitle.visibility = View.GONE
                holder.subtitleIcon.visibility = View.GONE
                holder.downloadProgress.visibility = View.VISIBLE
                holder.progressText.visibility = View.VISIBLE
                holder.extraInfo.visibility = View.GONE

                // The map holds percent, but formatPercentage receives a fraction, so 42.5 becomes
                // 0.425.
                holder.progressText.text = formatPercentage(progress / 100, context)

                // The value is clamped to 100 before being truncated for the bar, so 99.7 shows as
                // 99 and 130 shows as 100.
                val progressInt = Math.min(100f, progress).toInt()
                holder.downloadProgress.progress = progressInt

                // Cancelling is only offered below 95 percent.
                if (progressInt < 95) {
                    holder.cancelDownload.visibility = View.VISIBLE
                }
            } else {
                // When there is no current showcase, -1 is used as the showcase id.
                val entityProgress = EntityProgressStatus.statusOf(
                    context,
                    ShowcaseStore.getCurrent(context)?.showcaseId ?: -1L,
                    resource
                )
                holder.subtitle.text = context?.let {
                    it.getString(
                        R.string.competency_status,
                        it.getString(entityProgress.textResIdFor(EntityType.Resource))
                    )
                }
                holder.subtitle.visibility = View.VISIBLE
                val iconRes = entityProgress.iconResId
                if (iconRes == null) {
                    holder.subtitleIcon.setImageDrawable(null)
                    holder.subtitleIcon.visibility = View.GONE
                } else {
                    holder.subtitleIcon.setImageResource(iconRes)
                    holder.subtitleIcon.visibility = View.VISIBLE
                }

                holder.downloadProgress.visibility = View.GONE
                holder.progressText.visibility = View.GONE
                holder.cancelDownload.visibility = View.GONE
            }
        }

        /**
         * The layout is inflated through data binding, but only its root is kept; the holder looks
         * up its views by id.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResourcesViewHolder {
            return ResourcesViewHolder(
                DataBindingUtil.inflate<ListItemResourceBinding>(
                    LayoutInflater.from(parent.context), R.layout.list_item_resource, parent, false
                )
                    .root
            )
        }

        inner class ResourcesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val title: TextView = itemView.findViewById(R.id.title)
            val subtitle: TextView = itemView.findViewById(R.id.subtitle)
            val resourceImage: ImageView = itemView.findViewById(R.id.resource_image)
            val mentorAvatar: ImageView = itemView.findViewById(R.id.mentor_avatar_image)
            val lockIcon: ImageView = itemView.findViewById(R.id.icon_locked)
            val extraInfo: ImageButton = itemView.findViewById(R.id.extraInfo)
            val downloadProgress: ProgressBar = itemView.findViewById(R.id.downloadProgress)
            val progressText: TextView = itemView.findViewById(R.id.progressText)
            val cancelDownload: ImageView = itemView.findViewById(R.id.cancelDownload)
            val subtitleIcon: ImageView = itemView.findViewById(R.id.subtitle_icon)
        }
    }

    /**
     * Uses safe calls so it does nothing when the fragment has no view.
     */
    private fun showLoading() {
        val progressBar = view?.findViewById<View>(R.id.progress_bar)
        val recyclerView = view?.findViewById<View>(R.id.recyclerView)

        progressBar?.visibility = View.VISIBLE
        recyclerView?.visibility = View.GONE
    }

    private fun hideLoading() {
        val progressBar = view?.findViewById<View>(R.id.progress_bar)
        val recyclerView = view?.findViewById<View>(R.id.recyclerView)

        progressBar?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
    }

    /**
     * initLoader with a fixed id reuses an existing loader and redelivers its last result. A sort
     * change therefore re-sorts the cached list rather than reloading it.
     */
    private fun loadData() {
        showLoading()

        LoaderManager.getInstance(this)
                .initLoader(1, Bundle(), object : LoaderManager.LoaderCallbacks<List<Resource>> {

                    override fun onLoadFinished(loader: Loader<List<Resource>>, data: List<Resource>?) {
                        var sortedData = data

                        // A null or empty result shows the empty message. A non-empty result is
                        // sorted with the comparator's current sortType.
                        if (sortedData != null && sortedData.isNotEmpty()) {
                            sortedData = sortedData.sortedWith(mediaComparator)
                        } else if (view != null) {
                            emptyTextView.setText(R.string.message_b045)
                            emptyTextView.visibility = View.VISIBLE
                        }

                        // In onViewCreated, loadData runs before the adapter is created, so the
                        // safe call skips the update if results arrive before the adapter exists.
                        resourcesAdapter?.setItems(sortedData, true)

                        hideLoading()
                    }

                    override fun onLoaderReset(loader: Loader<List<Resource>>) {

                    }

                    @Suppress("UNCHECKED_CAST")
                    override fun onCreateLoader(id: Int, args: Bundle?): Loader<List<Resource>> {
                        // Requires the fragment to be attached, because context!! throws
                        // otherwise.
                        return GetResourcesTaskLoader(context!!) as Loader<List<Resource>>
                    }
                })
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val sortDialogFragment = SortDialogFragment()
        // Handler() binds to the calling thread's looper, here the main thread, so observer
        // callbacks run where the UI can be touched.
        val handler = Handler()
        sortingObserver = sortDialogFragment.SortingObserver(handler, this)

        // Ignores every broadcast while the fragment has no view, is not added, or has no adapter
        // yet.
        resourceStatusReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val rootView = view
                if (rootView != null && isAdded) {
                    if (resourcesAdapter != null) {
                        val action = intent.action
                        if (MediaDownloadService.PROGRESS_ACTION == action) {
                            val resourceId = intent.getLongExtra("resourceId", -1L)
                            // Missing extras fall back to defaults. An absent
                            // "resourceDoneDownloading" counts as done, so the entry becomes null
                            // and the row returns to its status subtitle.
                            var progress: Float? = intent.getFloatExtra("resourceDownloadProgress", -1f)
                            val download = !intent.getBooleanExtra("resourceDoneDownloading", true)
                            if (!download) {
                                progress = null
                            }

                            downloadProgressMap.put(resourceId, progress)
                            resourcesAdapter!!.notifyDataSetChanged()
                        } else if (MediaDownloadService.ERROR_ACTION == action) {
                            val resourceId = intent.getLongExtra("resourceId", -1L)
                            downloadProgressMap.put(resourceId, null)

                            downloadedResourceListener.onDownloadError(resourceId)
                            resourcesAdapter!!.notifyDataSetChanged()

                            val resource = resourcesAdapter?.getItemById(resourceId)
                            if (resource != null) {
                                val message = getString(R.string.cannot_download_resource, resource.title)
                                showSnackbar(rootView, message)
                            }
                        } else if (actionViewedResource == action) {
                            resourcesAdapter!!.notifyDataSetChanged()
                        }
                    }
                }
            }
        }

        val sortTypeOrdinal: Int
        val sortType: SortType
        // onSaveInstanceState writes -1 for a null sortType; here any negative value restores as
        // None.
        if (savedInstanceState != null) {
            sortTypeOrdinal = savedInstanceState.getInt("sortType")
            sortType = if (sortTypeOrdinal < 0) SortType.None else SortType.values()[sortTypeOrdinal]
        } else {
            sortType = SortType.None
        }
        mediaComparator = MediaComparator(sortType)

        // The parent fragment must implement DownloadedResourceListener, or creation fails. With
        // no parent at all, parentFragment!! throws first.
        val listener = parentFragment as? DownloadedResourceListener
        if (listener != null) {
            downloadedResourceListener = listener
        } else {
            val activity = parentFragment!!.javaClass.simpleName + "must implement DownloadedResourceListener."
            throw RuntimeException(activity)
        }
    }

    /**
     * The sort type is saved as its ordinal, so restoring depends on the SortType enum order
     * staying the same.
     */
    public override fun onSaveInstanceState(outState: Bundle) {
        val c = mediaComparator.sortType
        outState.putInt("sortType", c?.ordinal ?: -1)
    }

    /**
     * Opens a resource by id from outside the list. It returns silently if there is no context, no
     * current showcase, or no such resource. Lock state is refreshed for just this resource before
     * the callback decides.
     */
    fun viewResource(id: Long) {
        val context = context ?: return
        val showcase = ShowcaseStore.getCurrent(context) ?: return
        val resource = showcase.getResource(id) ?: return
        UnlockService(context).updateLockState(showcase.showcaseId, resource)

        // Passes two actions to the callback: one opens the resource and the other opens
        // ResourceLockedFragment in the parent's stack.
        this.lockStatusCallback.unlock(context, resource, {
            this.openResource(resource)
        },
                {
                    this.openFragmentInParentStack(ResourceLockedFragment.newInstance(resource), "locked")
                }
        )
    }

    public override fun onResume() {
        super.onResume()

        // Runs when returning from a resource opened by openResource. The id is cleared afterwards
        // so the resource is marked only once, with the unlock notification enabled.
        val id = firstTimeViewedResourceId
        if (id != null) {
            val showcase = ShowcaseStore.getCurrent(context!!)
            if (showcase != null) {
                markViewed(context!!, showcase.showcaseId, showcase.getResource(id)!!, true)
            }
            firstTimeViewedResourceId = null
        }
    }

    public override fun onStart() {
        super.onStart()

        // Registered here and unregistered in onStop, so sort changes and status broadcasts only
        // reach the fragment while it is started.
        context!!.contentResolver.registerContentObserver(SortDialogFragment.SORT_URI, true, sortingObserver)

        val filter = IntentFilter()
        filter.addAction(MediaDownloadService.PROGRESS_ACTION)
        filter.addAction(MediaDownloadService.ERROR_ACTION)
        filter.addAction(actionViewedResource)
        // The receiver is registered on the context, matching markViewed's context.sendBroadcast
        // of actionViewedResource.
        context!!.registerReceiver(resourceStatusReceiver, filter)
    }

    public override fun onStop() {
        super.onStop()

        context!!.contentResolver.unregisterContentObserver(sortingObserver)
        context!!.unregisterReceiver(resourceStatusReceiver)

    }

    /**
     * The host activity must implement LockStatusCallback. The check runs before super.onAttach
     * and throws IllegalStateException if it fails.
     */
    public override fun onAttach(context: Context) {
        lockStatusCallback = context as? LockStatusCallback
                ?: throw IllegalStateException("Context must implement ${LockStatusCallback::class.java.simpleName}")
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<FragmentResourcesBinding>(
            inflater, R.layout.fragment_resources, container, false
        ).root
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must be assigned before loadData, because onLoadFinished writes to emptyTextView.
        emptyTextView = view.findViewById(R.id.emptyText)
        emptyTextView.visibility = View.GONE
        val itemDecoration = SpacingItemDecoration(context!!)

        loadData()

        resourcesAdapter = ResourcesAdapter(context!!)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.addItemDecoration(itemDecoration)
        recyclerView.adapter = resourcesAdapter

        recyclerView.setNestedScrollingEnabled(false)
        recyclerView.addOnItemTouchListener(
            object : RecyclerItemClickListener() {

                // Dispatches on the tapped child view. The cancel button stops the row's download
                // by effectiveId, the info button opens the options sheet, and any other tap goes
                // through the unlock flow.
                override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
                    // The position indexes the filtered items, not the full list.
                    val resource = resourcesAdapter!!.items?.get(position)!!
                    when (targetView.id) {
                        R.id.cancelDownload -> {
                            MediaDownloadService(recyclerView.context).cancelDownload(
                                ShowcaseStore.getCurrent(recyclerView.context!!)!!.showcaseId,
                                resource.effectiveId
                            )
                        }
                        R.id.extraInfo -> {
                            showInfoFragment(resource)
                        }
                        else -> {
                            lockStatusCallback.unlock(recyclerView.context!!, resource, { openResource(resource) },
                                {
                                    openFragmentInParentStack(ResourceLockedFragment.newInstance(resource), "locked")
                                }
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Does nothing before onViewCreated has created the adapter.
     */
    fun searchFor(string: String)
    {
        resourcesAdapter?.search(string, true)
    }

    /**
     * Supports two parent types; with any other parent, or none, the fragment is not shown.
     */
    private fun openFragmentInParentStack(fragment: AbstractMenuDialogChildFragment, tag: String) {
        val parent = parentFragment
        if (parent is AbstractMenuDialogChildFragment) {
            parent.openChildFragment(fragment, tag)
        } else if (parent is BaseMenuDialogFragment) {
            parent.openFragmentInStack(fragment, tag)
        }
    }

    /**
     * Redraws right away after deleting. A download started by downloadResourceItem instead
     * updates through the progress broadcasts.
     */
    private fun deleteResourceItem(resourceId: Long) {
        downloadedResourceListener.onDelete(resourceId)
        resourcesAdapter!!.notifyDataSetChanged()
    }

    private fun downloadResourceItem(resourceId: Long) {
        downloadedResourceListener.onDownload(resourceId)
    }

    /**
     * Builds the options sheet in a fixed order. Share appears only for shareable resources, then
     * the favourite toggle and feedback. Add to device or remove from device appears only for
     * playable types, chosen by whether playable media is already present.
     */
    private fun showInfoFragment(resource: Resource) {
        val sheet = OptionsSheetFragment.newInstance()
        sheet.setTitle(resource.title)
        sheet.item = resource

        if (resource.isShareable) {
            sheet.addClickableOption(OptionsSheetFragment.OptionItem(context!!.getString(R.string.share)) {
                ShareUtils.shareResource(context!!, this@ResourcesFragment, childFragmentManager, resource)
            })
        }
        val string: String
        // The favourite label is picked from isVisited.
        string = if (resource.isVisited) {
            getFormattedText(context!!, R.string.action_remove_from_favorites).toString()
        } else {
            getFormattedText(context!!, R.string.action_add_to_favorites).toString()
        }
        sheet.addClickableOption(OptionsSheetFragment.OptionItem(string) {
            FavoriteUtils.toggleFavorite(resource, context!!)
        })
        sheet.addClickableOption(OptionsSheetFragment.OptionItem(getString(R.string.provide_feedback)) {
            // Feedback is silently skipped when there is no current showcase.
            val showcase = ShowcaseStore.getCurrent(context!!)
            if (showcase != null) {
                val showcaseId = showcase.showcaseId
                FeedbackDialogFragment.newInstance(resource.id, showcaseId, FeedbackDialogFragment.FeedbackTarget.Resource)
                    .show(childFragmentManager, "FEEDBACK")
            }
        })

        if (resource.type.isPlayable) {
            val downloadOption: OptionsSheetFragment.OptionItem
            downloadOption = if (resource.hasPlayableMedia()) {
                OptionsSheetFragment.OptionItem(context!!.getString(R.string.remove_from_device)) {
                    deleteResourceItem(resource.effectiveId)
                }
            } else {
                OptionsSheetFragment.OptionItem(context!!.getString(R.string.add_to_device)) {
                    downloadResourceItem(resource.effectiveId)
                }
            }
            sheet.addClickableOption(downloadOption)
        }

        sheet.show(childFragmentManager, "OPTIONS")
    }

    /**
     * The comparator is updated before loadData so the redelivered result is sorted the new way.
     */
    override fun onSortChanged(sortType: SortType) {
        mediaComparator.sortType = sortType
        loadData()
    }

    private fun openResource(resource: Resource)
    {
        // Playable types other than PDF open without a notification; every other type asks for a
        // notification and a popup.
        val notificationMode = if (resource.type.isPlayable && resource.type != MediaType.Pdf) NotificationMode.DoNotNotify else NotificationMode.NotifyAndShowPopup

        val showcase = ShowcaseStore.getCurrent(context!!)
        // Only a successful open of a playable resource records its id, which defers marking it
        // viewed until onResume.
        showcase?.openResource(context!!, this, resource, notificationMode, Observer<Boolean> { success ->
            if (success) {
                if (resource.type.isPlayable) {
                    firstTimeViewedResourceId = resource.id
                }
            }
        })
    }

    companion object
    {
        // Built from the class name, so the receiver registered in onStart and the broadcast at
        // the end of markViewed always use the same action.
        val actionViewedResource = ResourcesFragment::class.java.name + ".ACTION_VIEWED_RESOURCE"

        // Records a view on every call. The rest runs only the first time, when the resource is
        // neither viewed nor completed. It then sets both flags on the in-memory resource and
        // gathers the checklists the resource newly unlocks, the items it unlocks directly, and
        // the items each of those checklists unlocks that are not already in either list.
        fun markViewed(context: Context, showcaseId: Long, resource: Resource, showNotification: Boolean) {
            PMTrackUtils.viewResource(context, showcaseId, resource.id)

            if (!resource.isViewed && !resource.isCompleted) {
                resource.isViewed = true
                resource.isCompleted = true

                val unlockableItem = ArrayList<UnlockableItem<*>>()

                val competencies = CompetencyUnlockManager(context).findNewlyUnlockedChecklists(resource.id)
                val resourceFilter = UnlockService(context).collectUnlockItems(ContentType.RESOURCE, showcaseId, resource.id)

                unlockableItem.addAll(competencies)
                unlockableItem.addAll(resourceFilter.unlockedItems)

                for (checklist in competencies) {
                    val fm = UnlockService(context)
                        .collectUnlockItems(ContentType.CHECKLIST, showcaseId, checklist.id)
                        .unlockedItems
                        .filter {
                            !competencies.contains(it) && !resourceFilter.unlockedItems.contains(it)
                        }

                    unlockableItem.addAll(fm)
                }

                // The unlock broadcast is sent only when the caller asks for it and at least one
                // item was unlocked.
                if (showNotification && !unlockableItem.isEmpty()) {
                    val intent = UnlockNotificationFragment.createIntent(unlockableItem)
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                }
                PMTrackUtils.completeEntity(context, showcaseId, resource.id, resource.unlockableType)

                val showcase = getCurrentShowcase(context)
                if (showcase != null) {
                    // If the resource belongs to a journey step, that step is recorded as
                    // completed as well.
                    val associatedJourneyStepId = showcase.resourceJourneySteps.getJourneyStepId(resource.id)
                    if (associatedJourneyStepId != null)
                    {
                        PMTrackUtils.completedJourneyStep(context, showcase.showcaseId, associatedJourneyStepId)
                    }
                }
                // Both broadcasts are sent even when nothing was unlocked, so the journey screen
                // and the resource list always refresh after a first view.
                LocalBroadcastManager.getInstance(context).sendBroadcast(JourneyFragment.refreshIntent())

                context.sendBroadcast(Intent(actionViewedResource))
            }
        }
    }
}
