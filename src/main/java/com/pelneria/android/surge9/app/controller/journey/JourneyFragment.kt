/*
 * reloadJourney copies the current showcase's steps into steps, which StepAdapter reads on every
 * bind, and it runs again on each ACTION broadcast. A tap resolves the step's item with itemOf and
 * passes it to the host's LockUnlocker with two JourneyFragmentLambda actions. The companion holds
 * the entry points: updateJourney broadcasts ACTION, checkDownloadCommit first starts any missing
 * downloads, and launch opens an item's menu dialog.
 */
package com.pelneria.android.surge9.app.controller.journey

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.BaseModalDialogFragment
import app.checklist.locked.ChecklistMenuFragment
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.content.kind.NotificationMode
import app.controller.courses.MenuCoursesDialogFragment
import app.controller.journey.FirstTimeViewObserver
import app.controller.journey.JourneyReloadLambda
import app.controller.journey.MenuProfilerDialogFragment
import app.course.model.Checklist
import app.course.model.FlashcardDeck
import app.course.model.JourneyStep
import app.course.model.LegacyCourse
import app.course.model.Primer
import app.course.model.UnlockableItem
import app.flashcard.display.FlashcardMenuFragment
import app.lock.LockUnlocker
import app.primer.MenuPrimersDialogFragment
import app.progress.ConfirmDialog
import app.quiz.model.Quiz
import app.resource.dialog.ResourcesDialogFragment
import app.ui.binding.ListFragmentBinding3
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.app.service.download.DownloadMediaIntentService
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R
import unnamed.JourneyFragmentLambda

/**
 * The whole learning journey of the current showcase, one row per step in order. A tap opens the
 * step's item through the host's LockUnlocker; the list reloads on the journey broadcast.
 */
class JourneyFragment : Fragment() {

    /**
     * Set in onCreateView; views are found by id from the root, not through the binding.
     */
    private var binding: ListFragmentBinding3? = null
    private lateinit var lockUnlocker: LockUnlocker
    /**
     * Shared with StepAdapter: reloadJourney replaces the list rather than changing it in place,
     * then notifies the adapter.
     */
    private var steps: List<JourneyStep> = emptyList()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement LockUnlocker, or this cast throws.
        lockUnlocker = context as LockUnlocker
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<ListFragmentBinding3>(inflater, R.layout.fragment_journey, container, false)
            .also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The layout manager and adapter are set before the first reload, which only notifies the
        // adapter.
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context)
        recyclerView.adapter = StepAdapter()
        // Observed on the view lifecycle, so broadcasts stop reaching a destroyed view.
        viewLifecycleOwner.lifecycle.addObserver(LocalBroadcastObserver(view.context, ACTION)
            .observe(viewLifecycleOwner, Observer { reloadJourney() }))
        reloadJourney()
    }

    /** Reads the steps of the current showcase's journey again and shows them. */
    fun reloadJourney() {
        // Without a view there is nothing to update.
        val view = view ?: return
        val store = ShowcaseStore.getCurrentShowcase(view.context)
        // No current showcase or no journey gives an empty list, which shows the empty view.
        steps = store?.showcase?.journey?.getSteps().orEmpty()
        // an adaptive journey asks its profiler quiz first, until the answers are in
        if (store?.isPendingCompletion == true && childFragmentManager.findFragmentByTag("profiler") == null) {
            store.pendingCompletion?.let { store.getQuiz(it) }?.let { MenuProfilerDialogFragment.newInstance(it).show(childFragmentManager, "profiler") }
        }
        // The progress view is hidden after every load, an empty one included.
        view.findViewById<View>(R.id.progressContainer).visibility = View.GONE
        view.findViewById<View>(R.id.internalEmpty).visibility = if (steps.isEmpty()) View.VISIBLE else View.GONE
        // Rebinds every row, since the whole list may have changed.
        view.findViewById<RecyclerView>(R.id.recyclerView).adapter?.notifyDataSetChanged()
    }

    /**
     * For the casts of JourneyFragmentLambda to function types.
     */
    @Suppress("UNCHECKED_CAST")
    private fun openStep(step: JourneyStep) {
        val context = context ?: return
        // The item is looked up at tap time, so it reflects the current store; an unknown entity
        // type or an item not found makes the tap do nothing.
        val item = ShowcaseStore.getCurrentShowcase(context)?.let { itemOf(it, step) } ?: return
        lockUnlocker.unlock(context, item,
            JourneyFragmentLambda(0, context, item, childFragmentManager, lockUnlocker, this) as (Context) -> Unit,
            JourneyFragmentLambda(1, item, context, childFragmentManager, lockUnlocker, this) as (Context) -> Unit)
    }

    private inner class StepAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = steps.size

        /**
         * Rows use the platform two-line layout, and the holder keeps no view references, so the
         * text views are looked up on each bind.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_2, parent, false)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val step = steps[position]
            // A step without a title shows its adHocText instead.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = step.title ?: step.adHocText
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = step.description
            // Set on every bind, so a recycled row opens the step it now shows.
            holder.itemView.setOnClickListener { openStep(step) }
        }
    }

    /** The OK button of a resource step's prompt: opens the resource, then reloads the journey. */
    class ResourceCallback(val fragment: JourneyFragment, val resource: Resource) : BaseModalDialogFragment.ChoiceListener {
        override fun onClick(dialogFragment: BaseModalDialogFragment, which: Int) {
            // Hands both the dialog and the chosen button to JourneyReloadLambda.
            JourneyReloadLambda(this).invoke(dialogFragment, which)
        }
    }

    companion object {
        /** The journey broadcast: sent when progress changes and on a resource's first view. */
        const val ACTION = "ACTION_RECEIVED_TRACKABLE_VIEWED_NOTIFY"
        /**
         * The same string as ACTION under a second name.
         */
        const val RECEIVED_TRACKABLE_VIEWED_NOTIFY = ACTION

        fun newInstance() = JourneyFragment()

        fun refreshIntent() = Intent(ACTION)

        /** Asks every shown journey to reload. */
        fun updateJourney(activity: FragmentActivity) {
            // A local broadcast, so it reaches receivers in this app process only; each shown
            // JourneyFragment reloads on it.
            LocalBroadcastManager.getInstance(activity).sendBroadcast(refreshIntent())
        }

        /** Starts the downloads of content not yet on the device, then refreshes the journey. */
        fun checkDownloadCommit(activity: FragmentActivity) {
            // Compared with false, so a missing showcase (null) starts no download, and the
            // refresh broadcast is sent either way.
            if (ShowcaseStore.getCurrentShowcase(activity)?.isAllContentDownloaded() == false) {
                DownloadMediaIntentService.startDownloadAll(activity)
            }
            updateJourney(activity)
        }

        /** Opens the resource; its first view is broadcast for the journey. */
        fun openResource(fragment: JourneyFragment, resource: Resource) {
            val context = fragment.context ?: return
            // Uses the popup notification mode and a FirstTimeViewObserver for this resource;
            // nothing happens when detached or when there is no current showcase.
            ShowcaseStore.getCurrentShowcase(context)?.openResource(context, fragment, resource,
                NotificationMode.NotifyAndShowPopup, FirstTimeViewObserver<Boolean>(resource, context))
        }

        /**
         * Maps a step's entity type to the matching store lookup, and Activity steps are quizzes;
         * any other type gives null.
         */
        fun itemOf(store: ShowcaseStore, step: JourneyStep): UnlockableItem<*>? = when (step.entityType) {
            EntityType.Activity -> store.getQuiz(step.entityId)
            EntityType.Course -> store.getCourse(step.entityId)
            EntityType.FlashcardDeck -> store.getFlashcardDeck(step.entityId)
            EntityType.Resource -> store.getResource(step.entityId)
            EntityType.Primer -> store.getPrimer(step.entityId)
            EntityType.Checklist -> store.getChecklist(step.entityId)
            else -> null
        }

        /**
         * Opens a step's item in its menu. An open resource is offered at once, with its
         * description; a locked one goes to the resource menu, which shows the lock.
         */
        fun launch(item: UnlockableItem<*>, context: Context, fragmentManager: FragmentManager, lockUnlocker: LockUnlocker, fragment: Fragment) {
            // Only a resource opened from a JourneyFragment that is unlocked or reviewed gets the
            // confirm prompt; a locked one, or any resource opened from another fragment, goes to
            // the resources dialog. Other types open their own menu dialog under a fixed tag, and
            // an unlisted type opens nothing.
            when (item) {
                is Resource -> if (fragment is JourneyFragment && (!item.isLocked || item.isReviewed)) {
                    // A null description or title shows as empty text; OK hands over to
                    // ResourceCallback, and Cancel has no listener.
                    ConfirmDialog.MessageDialog(context).setMessageText(item.description ?: "")
                        .setTitle(item.title ?: "", false)
                        .addPossiveChoice(R.string.ok, ResourceCallback(fragment, item))
                        .addNegativeChoice(R.string.cancel, null as BaseModalDialogFragment.ChoiceListener?)
                        .requestShow(fragmentManager)
                } else {
                    ResourcesDialogFragment.newInstance(item.id).show(fragmentManager, "resources")
                }
                is Quiz -> MenuQuizzesDialogFragment.requestShow(context, fragmentManager, "quizzes", lockUnlocker, item.id)
                is LegacyCourse -> MenuCoursesDialogFragment.newInstance(item.id).show(fragmentManager, "courses")
                is Primer -> MenuPrimersDialogFragment.newInstance(item.id).show(fragmentManager, "primers")
                is FlashcardDeck -> FlashcardMenuFragment.newInstance(item.id).show(fragmentManager, "flashcard_decks")
                is Checklist -> ChecklistMenuFragment.Factory.newInstance(item.id).show(fragmentManager, "checklists")
            }
        }
    }
}
