/*
 * Shows the current store's checklists in a RecyclerView, marks each row as locked, not started,
 * in progress or completed, and routes taps to an options sheet or to child fragments.
 * onViewCreated reads the store's checklist list, updates their lock states, and gives that same
 * list to ChecklistAdapter. While binding, rows whose reviewed value is null and that have a store
 * first run GetChecklistUnlockStatusLoader in the background, then bind. Row taps reach the host's
 * LockStatusCallback, so onAttach must have set it before any click.
 */
package app.checklist.locked

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.MenuDialogChildRecyclerFragment
import app.activity.mapping.FavoriteUtils
import app.actions.ShowcaseStore
import app.adapter.ObjectListAdapter
import app.competency.unlock.UnlockManager
import app.course.model.Checklist
import app.data.ExceptionAwareLoader
import app.font.RecyclerItemClickListener
import app.font.SpacingItemDecoration
import app.lock.LockStatusCallback
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.ui.binding.ProgressListBinding
import com.swissvbs.asco.reinforce.R
import r.z.v

/**
 * Displays a list of [Checklist] objects.
 *
 * @see ObjectListAdapter
 * @see SpacingItemDecoration
 * @see ProgressListBinding
 */
class ChecklistListFragment : MenuDialogChildRecyclerFragment() {

    /**
     * Starts empty and is replaced only when a store is found. The adapter and the loader ids both
     * index into this same list.
     */
    private var checklists: List<app.course.model.Checklist> = ArrayList()

    private lateinit var lockStatusCallback: LockStatusCallback
    private lateinit var adapter: ChecklistAdapter

    /** @suppress */
    override fun onAttach(context: Context) {
        // The host must implement LockStatusCallback, or this cast throws a ClassCastException.
        // The field is assigned here because the click listener reads it later.
        lockStatusCallback = context as LockStatusCallback
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Only the root view is returned; the binding object is not kept.
        val dataBinding: ProgressListBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_courses, container, false)
        return dataBinding.root
    }

    /**
     * Sets up the toolbar, loads the checklists of the current store and configures the list.
     *
     * @param view instance returned by [.onCreateView].
     * @param savedInstanceState the saved state of this fragment, if any.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle(context?.let { v.a(it, R.string.checklists) })
        setEmptyText(context?.getText( R.string.message_b047))

        // The context!! call throws if the fragment is detached. getStore may return null, which
        // leaves the list empty.
        val store = ShowcaseStore.getStore(context!!)

        // With no store, no lock states are updated and the adapter receives the empty list.
        store?.let {
            checklists = it.checklists
            UnlockManager(context!!).updateLockStates(it.id, checklists)
        }


        // These locals shadow the fragment's properties, so this context is the RecyclerView's.
        val recyclerView = recyclerView
        val context = recyclerView.context

        recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
        recyclerView.addOnItemTouchListener(ChecklistItemClickListener(recyclerView, this, store))
        adapter = ChecklistAdapter(this.context!! , checklists)
        setAdapter(adapter)

        // The list is shown even when it is empty; the empty text set above covers that case.
        this.setListShown(true)
    }

    /**
     * Runs one background lock-state update per checklist, then binds the holder. For the third
     * checklist, index 2 gives loader id 1003. A checklist missing from the list gives indexOf -1,
     * so id 1000.
     */
    private fun updateUnlockStatus(checklist: Checklist, holder: ChecklistHolder) {
        // Each checklist gets its own loader id, offset from 1001. LoaderManager.initLoader reuses
        // an existing loader with that id instead of calling onCreateLoader again.
        LoaderManager.getInstance(this).initLoader(
            1001 + checklists.indexOf(checklist),
            arguments,
            object : LoaderManager.LoaderCallbacks<Void> {
                // The args bundle is ignored; the loader works only from the captured checklist.
                override fun onCreateLoader(id: Int, args: Bundle?): Loader<Void> {
                    return GetChecklistUnlockStatusLoader(context!!, checklist)
                }

                // data is always null because loadInBackground returns null. Completion alone
                // signals that the checklist's lock state was updated, and bind then reads that
                // state.
                override fun onLoadFinished(loader: Loader<Void>, data: Void?) {
                    holder.bind(checklist)
                }

                // The loader holds no data, so there is nothing to release.
                override fun onLoaderReset(loader: Loader<Void>) {
                    // Nothing Here
                }
            }
        )
    }

    /**
     * [ObjectListAdapter] implementation for displaying [Checklist] objects in a RecyclerView.
     */
    internal inner class ChecklistAdapter(context: Context, data: List<app.course.model.Checklist>) : ObjectListAdapter<Checklist, RecyclerView.ViewHolder>(context, data) {



        /** @suppress */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            // Reuses the list_item_course layout, whose view ids ChecklistHolder looks up.
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.list_item_course, parent, false)
            return ChecklistHolder(itemView)
        }

        /** @suppress */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast succeeds because onCreateViewHolder only ever creates ChecklistHolder.
            val courseHolder = holder as ChecklistHolder
            val store = ShowcaseStore.getStore(context)
            // This reads the fragment's list, which is the same list object the adapter was built
            // with.
            val checklist = checklists[position]

            // A checklist needs the loader only when its reviewed value is null and a store
            // exists. Otherwise it is bound at once with its current state.
            if(store!= null && checklist.reviewed == null) {
                updateUnlockStatus(checklist, courseHolder)
            }else {
                courseHolder.bind(checklist)
            }
        }
    }

    /**
     * Implementation of [RecyclerItemClickListener] for handling clicks in the [ChecklistListFragment].
     *
     */
    internal class ChecklistItemClickListener(private val recyclerView: RecyclerView,
                                              private val fragment: ChecklistListFragment,
                                              private val showcaseStore: ShowcaseStore?) : RecyclerItemClickListener() {

        /**
         * Handle any click on an item inside the list.
         *
         * @param parent  containing a list.
         * @param view    that received the click.
         * @param position of the item relative to the list.
         * @param id      of the item that was clicked.
         * @param targetView the item that was clicked.
         */
        override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {

            // Show the options sheet when the extra info button was clicked.
            val checklist = fragment.adapter.items[position] as Checklist
            // A tap on the extraInfo view opens the options sheet. A tap anywhere else in the row
            // goes through the lock check below.
            if (targetView.id == R.id.extraInfo) {
                val optionsSheetDialog = OptionsSheetFragment.newInstance()
                optionsSheetDialog.setTitle(checklist.name)
                optionsSheetDialog.item = checklist

                // The label depends on isVisited: a visited checklist offers removal from
                // favorites, any other offers adding.
                val strOption = if (checklist.isVisited) v.a(recyclerView.context!!, R.string.action_remove_from_favorites).toString() else v.a(recyclerView.context!!, R.string.action_add_to_favorites).toString()
                // The favorite toggle runs only when this option is tapped, not when the sheet
                // opens.
                optionsSheetDialog.addClickableOption(OptionsSheetFragment.OptionItem(strOption) {
                    FavoriteUtils.toggleFavorite(checklist, recyclerView.context!!)
                })


                // The feedback dialog needs the store id, so with a null store this option does
                // nothing when tapped.
                val strOption1 = fragment.getString(R.string.provide_feedback)
                optionsSheetDialog.addClickableOption(OptionsSheetFragment.OptionItem(strOption1) {
                    showcaseStore?.let { store ->
                        FeedbackDialogs.newInstance(
                                checklist.id,
                                store.id,
                                FeedbackDialogs.FeedbackTarget.Checklist).show(fragment.requireFragmentManager(), "FEEDBACK")
                    }
                })

                // Both options are added before show, so the sheet opens with them in order:
                // favorite, then feedback.
                optionsSheetDialog.show(fragment.requireFragmentManager(), "OPTIONS")
            } else {
                // Load the appropriate child fragment based on lock status
                val requestChecklist: (Context) -> Unit = {
                    fragment.openChildFragment(ChecklistViewFragment.Companion.newInstance(checklist), null)
                }
                // unlock receives both lambdas. Which one runs, and when, is decided by the host's
                // callback.
                val lockFallback: (Context) -> Unit = {
                    fragment.openChildFragment(ChecklistLockedFragment.newInstance(checklist), null)
                }
                // Accessing lockStatusCallback requires onAttach to have run; the lateinit field
                // throws otherwise.
                fragment.lockStatusCallback.unlock(recyclerView.context!!, checklist, requestChecklist, lockFallback)
            }
        }
    }

    /**
     * Holds the loader and view holder classes, which need no fragment instance.
     */
    companion object {
        /**
         * Creates and returns a new instance of the [ChecklistListFragment].
         *
         * @return ChecklistListFragment
         */
        fun newInstance(): ChecklistListFragment {
            return ChecklistListFragment()
        }

        /**
         * Updates one checklist's lock state off the main thread; its result reaches the list only
         * through onLoadFinished.
         */
        class GetChecklistUnlockStatusLoader(
            context: Context,
            private val checklist: Checklist
        ) : ExceptionAwareLoader<Void>(context) {

            override fun loadInBackground(): Void? {
                val unlockManager = UnlockManager(context)
                val store = ShowcaseStore.getStore(context)
                // The store is fetched again here. store!! throws if it has become unavailable
                // since onBindViewHolder started the loader.
                unlockManager.updateLockState(store!!.id, checklist)
                return null
            }
        }

        /**
         * ViewHolder for displaying a [checklist][Checklist].
         *
         */
        internal class ChecklistHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            /**
             * Views are looked up once per holder and reused on every bind.
             */
            val titleView: TextView = itemView.findViewById(R.id.course_title)
            val notStartedText: TextView = itemView.findViewById(R.id.course_not_started_text)
            val inProgressText: TextView = itemView.findViewById(R.id.course_in_progress_text)
            val completedText: TextView = itemView.findViewById(R.id.course_completed_text)
            val lockedText: TextView = itemView.findViewById(R.id.course_locked_text)
            val inProgressIcon: ImageView = itemView.findViewById(R.id.course_in_progress_icon)
            val completedIcon: ImageView = itemView.findViewById(R.id.course_completed_icon)
            val lockedIcon: ImageView = itemView.findViewById(R.id.course_locked_icon)

            /**
             * Binds a [app.course.model.Checklist] object to this view holder.
             *
             * @param checklist [app.course.model.Checklist] to bind to this holder.
             */
            fun bind(checklist: app.course.model.Checklist) {
                titleView.text = checklist.title

                // A reviewed checklist is unlocked and shows exactly one progress state. Otherwise
                // it shows only the lock.
                if (checklist.isReviewed) {
                    lockedText.visibility = View.GONE
                    lockedIcon.visibility = View.GONE
                    titleView.isEnabled = true

                    // Completed takes priority. Next, if v.a returns true for relatedCategories,
                    // the row shows in progress. Otherwise it shows not started.
                    if (checklist.isCompleted) {
                        notStartedText.visibility = View.GONE
                        inProgressText.visibility = View.GONE
                        inProgressIcon.visibility = View.GONE
                        completedText.visibility = View.VISIBLE
                        completedIcon.visibility = View.VISIBLE
                    } else if (v.a(checklist.relatedCategories)) {
                        notStartedText.visibility = View.GONE
                        inProgressText.visibility = View.VISIBLE
                        inProgressIcon.visibility = View.VISIBLE
                        completedText.visibility = View.GONE
                        completedIcon.visibility = View.GONE
                    } else {
                        notStartedText.visibility = View.VISIBLE
                        inProgressText.visibility = View.GONE
                        inProgressIcon.visibility = View.GONE
                        completedText.visibility = View.GONE
                        completedIcon.visibility = View.GONE
                    }
                } else {
                    // Every progress view is hidden explicitly because recycled holders keep the
                    // visibility set for an earlier row.
                    notStartedText.visibility = View.GONE
                    inProgressText.visibility = View.GONE
                    inProgressIcon.visibility = View.GONE
                    completedText.visibility = View.GONE
                    completedIcon.visibility = View.GONE
                    lockedText.visibility = View.VISIBLE
                    lockedIcon.visibility = View.VISIBLE
                    // The title is disabled for locked rows and re-enabled in the reviewed branch,
                    // so recycling cannot leave it in the wrong state.
                    titleView.isEnabled = false
                }
            }

        }
    }
}
