package app.primer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildRecyclerFragment
import app.activity.mapping.FavoriteUtils
import app.adapter.ObjectListAdapter
import app.competency.unlock.UnlockManager
import app.course.model.Primer
import app.data.ExceptionAwareLoader
import app.lock.LockUnlocker
import app.reinforce.FeedbackDialogs as FeedbackParams
import app.reinforce.OptionsSheetFragment
import app.showcase.download2.MediaCompletionChecker
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import com.swissvbs.asco.reinforce.R
import r.z.v

/**
 * Shows the showcase's primers as a list; tapping a row's extra-info view opens an options sheet,
 * and tapping anywhere else on the row asks the host to unlock the primer before opening its
 * viewer or its locked screen.
 */
class PrimerListFragment : MenuDialogChildRecyclerFragment() {

    /**
     * Set in onAttach from the host context, so every click handler can use it once the fragment
     * is attached.
     */
    private lateinit var lockStatusCallback: LockUnlocker
    private lateinit var adapter : PrimerAdapter
    /**
     * Starts empty and stays empty when no ShowcaseStore is available; the adapter,
     * onBindViewHolder and the loader ids all index into this list.
     */
    var primers: List<Primer> = ArrayList<Primer>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_courses, container, false)
    }

    override fun onAttach(context: Context) {
        // The host must implement LockUnlocker; any other context makes this cast throw a
        // ClassCastException during attach.
        lockStatusCallback = context as LockUnlocker
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        setToolbarTitle(context?.let { v.a(it, R.string.primers) })
        setEmptyText(context?.getText(R.string.message_b047))

        val showcaseStore = ShowcaseStore.get(context !!)
        if (showcaseStore != null) {
            // Lock states are refreshed for the whole list here, before the adapter is built; rows
            // whose reviewed value is still null are resolved later by updateUnlockStatus.
            primers = showcaseStore.primers
            val unlockManager = UnlockManager(context !!)
            unlockManager.updateLockStates(showcaseStore.showcase, primers)
        }

        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context))
        // The listener reads adapter only when a click arrives, by which time it has been assigned
        // below.
        recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, childView: View) {
                // Position is looked up in the adapter's items, built from primers below, and cast
                // back to Primer.
                val primer = adapter.items[position] as Primer

                // Only the extraInfo child opens the sheet; a touch anywhere else on the row goes
                // through the unlock flow.
                if (childView.id == R.id.extraInfo) {
                    val optionsSheetFragment = OptionsSheetFragment.newInstance()
                    optionsSheetFragment.setTitle(primer.name)
                    optionsSheetFragment.item = primer

                    // The label depends on whether the primer is visited.
                    val favoriteOptionName: String = if (primer.isVisited) {
                        v.a(recyclerView.context, R.string.action_remove_from_favorites).toString()
                    } else {
                        v.a(recyclerView.context, R.string.action_add_to_favorites).toString()
                    }
                    // Toggling runs in the option's callback, so the label chosen above reflects
                    // the primer's state when the sheet was built, not when the option is tapped.
                    optionsSheetFragment.addClickableOption(OptionsSheetFragment.OptionItem(favoriteOptionName, {
                        FavoriteUtils.toggleFavorite(primer, recyclerView.context)
                    }))

                    val provideFeedbackOptionName = getString(R.string.provide_feedback)
                    optionsSheetFragment.addClickableOption(OptionsSheetFragment.OptionItem(provideFeedbackOptionName, {
                        // Uses the store captured in onViewCreated; when that was null this option
                        // does nothing.
                        showcaseStore?.let { store ->
                            val showcase = store.showcaseId
                            val feedbackParams = FeedbackParams.newInstance(primer.id, showcase, FeedbackParams.FeedbackTarget.Primer)
                            feedbackParams.show(childFragmentManager, "FEEDBACK")
                        }
                    }))

                    // The sheet and the feedback dialog are both shown through
                    // childFragmentManager, so they belong to this fragment rather than to the
                    // activity.
                    optionsSheetFragment.show(childFragmentManager, "OPTIONS")
                } else {
                    // The first lambda opens the primer's viewer and the second its locked screen;
                    // which one runs is up to LockUnlocker.unlock.
                    lockStatusCallback.unlock(recyclerView.context, primer, {
                        openChildFragment(PrimerViewFragment.newInstance(primer), null)
                    }, {
                        openChildFragment(PrimerLockedFragment.newInstance(primer), null)
                    })
                }
            }
        })

        // Built after the lock states are updated so the first bind sees them; with no store it
        // gets the empty list.
        adapter = PrimerAdapter(context !!, primers)
        setAdapter(adapter)

        setListShown(true)
    }

    // Resolves the primer's lock state in the background, then rebinds its row.
    fun updateUnlockStatus(primer: Primer, holder: PrimerHolder) {
        // Each primer gets its own loader id, offset from LOADER_UNLOCK_STATUS, as checklists do.
        // LoaderManager.initLoader reuses an existing loader with that id instead of calling
        // onCreateLoader again.
        LoaderManager.getInstance(this).initLoader(LOADER_UNLOCK_STATUS + primers.indexOf(primer), null, object : LoaderManager.LoaderCallbacks<Void> {
            override fun onCreateLoader(i: Int, bundle: Bundle?): Loader<Void> {
                return PrimerListFragment.Companion.UnlockStatusLoader(context !!, primer)
            }
            override fun onLoadFinished(loader: Loader<Void>, data: Void?) {
                // The loader returns nothing; its effect is whatever updateLockState changed on
                // the primer, after which the row is bound again.
                holder.bindPrimer(primer)
            }
            override fun onLoaderReset(loader: Loader<Void>) { }
        })
    }

    companion object {

        /**
         * Base loader id; the primer at index 3 gets id 1004. A primer not found in primers gets
         * indexOf -1, giving 1000, and duplicates share the id of the first match.
         */
        const val LOADER_UNLOCK_STATUS = 1001

        fun newInstance(): PrimerListFragment {
           return PrimerListFragment()
        }

        class PrimerHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            private val titleView: TextView = itemView.findViewById(R.id.course_title)
            private val notStartedText: TextView = itemView.findViewById(R.id.course_not_started_text)
            private val inProgressText: TextView = itemView.findViewById(R.id.course_in_progress_text)
            private val completedText: TextView = itemView.findViewById(R.id.course_completed_text)
            private val lockedText: TextView = itemView.findViewById(R.id.course_locked_text)
            private val inProgressIcon: ImageView = itemView.findViewById(R.id.course_in_progress_icon)
            private val completedIcon: ImageView = itemView.findViewById(R.id.course_completed_icon)
            private val lockedIcon: ImageView = itemView.findViewById(R.id.course_locked_icon)

            /**
             * Chooses one of four row states (locked, completed, in progress or not started) and
             * hides every label and icon belonging to the others.
             */
            fun bindPrimer(primer: Primer) {
                titleView.text = primer.getTitle()
                // A primer that is not reviewed shows as locked with a disabled title; download
                // state is not checked on this path.
                if (!primer.isReviewed) {
                    notStartedText.visibility = View.GONE
                    inProgressText.visibility = View.GONE
                    inProgressIcon.visibility = View.GONE
                    completedText.visibility = View.GONE
                    completedIcon.visibility = View.GONE

                    lockedText.visibility = View.VISIBLE
                    lockedIcon.visibility = View.VISIBLE
                    titleView.isEnabled = false
                } else {
                    lockedText.visibility = View.GONE
                    lockedIcon.visibility = View.GONE
                    titleView.isEnabled = true
                    val mediaCompletionChecker = MediaCompletionChecker(itemView.context)

                    // Example: a reviewed primer with some media downloaded but not all gets
                    // isCompleted false and shows the in-progress label and icon; with all media
                    // downloaded it shows as completed.
                    if (mediaCompletionChecker.hasAnyDownloaded(primer)) {
                        // bindPrimer writes isCompleted back onto the primer, so binding a row
                        // also updates the model.
                        primer.isCompleted = mediaCompletionChecker.isFullyDownloaded(primer)
                        if (primer.isCompleted) {
                            notStartedText.visibility = View.GONE
                            inProgressText.visibility = View.GONE
                            inProgressIcon.visibility = View.GONE
                            completedText.visibility = View.VISIBLE
                            completedIcon.visibility = View.VISIBLE
                        } else {
                            notStartedText.visibility = View.GONE
                            inProgressText.visibility = View.VISIBLE
                            inProgressIcon.visibility = View.VISIBLE
                            completedText.visibility = View.GONE
                            completedIcon.visibility = View.GONE
                        }
                    } else {
                        // Reviewed with nothing downloaded shows as not started; isCompleted is
                        // left unchanged on this path.
                        notStartedText.visibility = View.VISIBLE
                        inProgressText.visibility = View.GONE
                        inProgressIcon.visibility = View.GONE
                        completedText.visibility = View.GONE
                        completedIcon.visibility = View.GONE
                    }
                }
            }
        }

        /**
         * Runs through the loader off the main thread; it looks up the store itself and throws if
         * ShowcaseStore.get returns null.
         */
        class UnlockStatusLoader(context: Context, val primer: Primer) : ExceptionAwareLoader<Void>(context) {
            override fun loadInBackground() : Void? {

                val unlockManager = UnlockManager(context)
                val showcaseStore = ShowcaseStore.get(context)
                unlockManager.updateLockState(showcaseStore !!.showcase, primer)

                // A Void loader has no result, so null is the only value it can return;
                // onLoadFinished then rebinds the row.
                return null
            }
        }
    }

    /**
     * An inner class, so onBindViewHolder can reach the fragment's primers and updateUnlockStatus.
     */
    inner class PrimerAdapter internal constructor(context: Context, items: List<Primer>) : ObjectListAdapter<Primer, RecyclerView.ViewHolder>(context, items) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_course, parent, false)
            return PrimerHolder(view)
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            val holder = viewHolder as PrimerHolder
            // Reads the fragment's primers rather than the adapter's items, so the two must stay
            // in the same order for clicks and rows to match.
            val primer = primers [position]

            // A primer without a known unlock status is resolved first and bound afterwards
            val showcaseStore = ShowcaseStore.get(context)
            // A null reviewed value means the status is not known yet, so the row is bound only
            // after the loader finishes; with no store the row is bound at once.
            if (showcaseStore != null && primer.reviewed == null)
                updateUnlockStatus(primer, holder)
            else
                holder.bindPrimer(primer)
        }
    }
}
