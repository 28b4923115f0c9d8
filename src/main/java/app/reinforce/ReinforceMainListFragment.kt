/*
 * Builds the home screen's tile list from the ShowcaseStore and keeps it current. onViewCreated
 * builds the tiles through showTiles, then registers local-broadcast observers on the view's
 * lifecycle owner that pass unlock, learnt-card, checklist, course and quiz-completion broadcasts
 * to listener classes, each given this fragment. The companion functions let outside code change
 * the flashcard tile in place or, through updateItemStatus, rebuild every tile. showTiles always
 * clears the list and the quiz tile map first, so a rebuild replaces the tiles instead of adding
 * to them.
 */
package app.reinforce

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import app.actions.ShowcaseStore
import app.cache.service.ChecklistSelectedItemsService
import app.cache.service.FlashcardLearntService
import app.cache.service.PreconditionCompletedService
import app.cache.service.UnlockedItemService
import app.checklist.locked.ChecklistMenuFragment
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.competency.unlock.UnlockManager
import app.controller.courses.MenuCoursesDialogFragment
import app.course.model.FlashcardDeck
import app.course.model.UnlockableItem
import app.flashcard.display.FlashcardMenuFragment
import app.lock.LockUnlocker
import app.primer.MenuPrimersDialogFragment
import app.quiz.model.LearningStatus
import app.quiz.model.Quiz
import app.quiz.view.HomePageQuizView
import app.resource.dialog.ResourcesDialogFragment
import app.switchmap.mastery.CompetencyMenuFragment
import app.ui.binding.ChecklistItemBaseBinding
import app.quiz.award.MenuAwardsDialogFragment
import app.ui.binding.DescriptionBinding
import app.ui.binding.FlashcardDeckBinding
import app.ui.binding.TitleBaseBinding
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.swissvbs.asco.reinforce.R
import unnamed.ResourceObserver

/**
 * List home of the main screen: one tile per kind of content the current showcase has, each
 * opening that kind's menu; quizzes get one tile per activity type.
 */
class ReinforceMainListFragment : Fragment() {

    /** The quiz tile of each activity type, rebound when a quiz of that type is completed. */
    val homePageQuizViewItemMap = HashMap<ActivityType, HomePageQuizViewItem>()
    /**
     * Root of the flashcard tile, kept so the companion functions can toggle its learn, practice
     * and lock rows; null until tiles are built for a showcase that has decks.
     */
    private var flashcardTile: View? = null

    /**
     * Pairs a quiz tile with the showcase it was built for, so it can later be rebound with a quiz
     * alone.
     */
    class HomePageQuizViewItem(val view: HomePageQuizView, private val showcaseId: Long) {
        fun bind(items: Any?, quiz: Quiz) = view.bindQuiz(showcaseId, quiz)
    }

    /**
     * The scroll view wraps one vertical LinearLayout, and showTiles finds that list by its id.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ScrollView(inflater.context).apply {
            addView(LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL; id = R.id.homepage_list_item_container })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = view.context
        // Without a store for this context, no tiles are built and no broadcasts are observed.
        val store = ShowcaseStore.getInstance(context) ?: return
        showTiles(view, store)

        // keep the tiles' state in step with unlocks, learnt cards and completed quizzes
        val owner = viewLifecycleOwner
        // Each call wraps a LocalBroadcastObserver for the given actions and binds it to the
        // view's lifecycle owner rather than the fragment's, so a recreated view registers its own
        // observers.
        fun listen(vararg actions: String, observer: Observer<Intent>) =
            owner.lifecycle.addObserver(LocalBroadcastObserver(context, arrayOf(*actions)).observe(owner, observer))
        // FlashcardLearntService.ACTION_UPDATE also appears in the third resource group below, so
        // one such broadcast reaches two observers.
        listen(UnlockedItemService.flashcardAction, FlashcardLearntService.ACTION_UPDATE, observer = IntentActionListener<Intent>(store, this, context).let { Observer<Intent>(it::onChanged) })
        listen("ACTION_QUIZ_COMPLETED_NOTIFY", UnlockedItemService.quizAction, observer = QuizActionObserver<Intent>(this, context))
        // The index from forEachIndexed becomes the kind each ResourceObserver gets: 0 for
        // checklist updates and unlocks, 1 for course unlocks, 2 for learnt flashcards.
        listOf(arrayOf(ChecklistSelectedItemsService.updateAction, UnlockedItemService.checklistAction),
            arrayOf(UnlockedItemService.courseAction), arrayOf(FlashcardLearntService.ACTION_UPDATE)).forEachIndexed { kind, actions ->
            val observer = ResourceObserver<Intent>(kind, this, context)
            // The action array is spread back into varargs, and the lambda adapts the observer to
            // an androidx Observer.
            listen(*actions, observer = Observer { observer.onChanged(it) })
        }
    }

    private fun showTiles(view: View, store: ShowcaseStore) {
        val context = view.context
        val list = view.findViewById<LinearLayout>(R.id.homepage_list_item_container)
        // Clearing the views and the map first makes a repeated call replace the tiles instead of
        // duplicating them.
        list.removeAllViews()
        homePageQuizViewItemMap.clear()
        val inflater = LayoutInflater.from(context)
        // Inflates a tile without attaching it, wires its click to open, then appends it, so tiles
        // appear in the order of the calls below.
        fun tile(layout: Int, open: () -> Unit): ViewDataBinding =
            DataBindingUtil.inflate<ViewDataBinding>(inflater, layout, list, false).also {
                it.root.setOnClickListener { open() }
                list.addView(it.root)
            }
        // Each cast depends on the binding class generated for that layout; a layout that binds to
        // another type throws ClassCastException here.
        if (store.courses.isNotEmpty()) (tile(R.layout.homepage_courses_item) { MenuCoursesDialogFragment.newInstance().show(parentFragmentManager, "courses") } as DescriptionBinding)
            .also { showStatus(it.root, store, store.courses, R.id.course_in_progress_text, R.id.course_completed_text, R.id.course_locked_text) }
            .setDescription(getText(R.string.courses))
        if (store.primers.isNotEmpty()) (tile(R.layout.homepage_primers_item) { MenuPrimersDialogFragment.newInstance().show(parentFragmentManager, "primers") } as TitleBaseBinding)
            .also { showStatus(it.root, store, store.primers, R.id.primer_in_progress_text, R.id.primer_completed_text, R.id.primer_locked_text) }
            .setText(getText(R.string.primers))
        // Quizzes are grouped by activity type in first-seen order, and each group gets one tile
        // bound to its first quiz; for example types A, B, A give two tiles, with A bound to the
        // first quiz.
        store.quizzes.groupBy { it.type }.forEach { (type, quizzes) ->
            val quizView = HomePageQuizView(context)
            quizView.setOnClickListener {
                // The activity cast throws unless the host implements LockUnlocker.
                MenuQuizzesDialogFragment.requestShow(context, parentFragmentManager, "quizzes", activity as LockUnlocker, type = type)
            }
            list.addView(quizView)
            homePageQuizViewItemMap[type] = HomePageQuizViewItem(quizView, store.getShowcaseId()).also { it.bind(store.items, quizzes.first()) }
        }
        if (store.flashcardDecks.isNotEmpty()) (tile(R.layout.homepage_flashcard_item) { FlashcardMenuFragment.newInstance().show(parentFragmentManager, "flashcard_decks") } as FlashcardDeckBinding)
            .also { flashcardTile = it.root }.setDeckTitle(getText(R.string.flashcards))
        if (store.checklistIds.isNotEmpty()) (tile(R.layout.homepage_checklists_item) { ChecklistMenuFragment.newInstance().show(parentFragmentManager, "checklists") } as ChecklistItemBaseBinding)
            .also { showStatus(it.root, store, store.checklists, R.id.checklist_in_progress_text, R.id.checklist_completed_text, R.id.checklist_locked_text) }
            .setSubtitle(getText(R.string.checklists))
        // These three tiles only open their menu; no status or text is set on them.
        if (store.competencies.isNotEmpty()) tile(R.layout.homepage_competencies_item) { CompetencyMenuFragment.newInstance().show(parentFragmentManager, "competencies") }
        if (store.awards.isNotEmpty()) tile(R.layout.homepage_awards_item) { MenuAwardsDialogFragment().show(parentFragmentManager, "awards") }
        if (store.resources.isNotEmpty()) tile(R.layout.homepage_resources_item) { ResourcesDialogFragment.newInstance(null).show(parentFragmentManager, "resources") }

        // Only the first deck's progress decides the learn or practice rows, and this runs after
        // the flashcard tile is built so flashcardTile already points at it.
        store.flashcardDecks.firstOrNull()?.let { handleFlashcardStatus(this, it.progress) }
    }

    /**
     * A tile's status rows (each text with the icon beside it): locked while one of its items is shut,
     * completed once all are done, in progress once some are.
     */
    private fun showStatus(tile: View, store: ShowcaseStore, items: List<UnlockableItem<*>>, inProgress: Int, completed: Int, locked: Int) {
        // Lock states are updated first; done then counts the items PreconditionCompletedService
        // reports as unlocked.
        UnlockManager(tile.context).updateLockStates(store.getShowcaseId(), items)
        val done = items.count { PreconditionCompletedService(tile.context).isItemUnlocked(store.getShowcaseId(), it.id, it.unlockableType) }
        // With 4 items and done at 2, in progress shows (2 is in 1..3) and completed hides; done
        // at 4 shows completed only; done at 0 shows neither. The locked row depends only on
        // isReviewed, and an empty list counts as completed because 0 equals 0.
        listOf(inProgress to (done in 1 until items.size), completed to (done == items.size), locked to items.any { !it.isReviewed }).forEach { (id, shown) ->
            val row = tile.findViewById<View>(id)?.parent as? View
            row?.visibility = if (shown) View.VISIBLE else View.GONE
        }
    }

    companion object {
        /** Shows the tile's locked row while its deck is locked and not among the unlocked items. */
        fun handleFlashcardUnlockStatus(fragment: ReinforceMainListFragment, unlockedItems: Collection<*>?, deck: FlashcardDeck) {
            // A deck that is locked and not reviewed still shows no lock row once its id is among
            // unlockedItems; a null collection counts as not containing it.
            val locked = deck.isLocked && !deck.isReviewed && unlockedItems?.contains(deck.id) != true
            fragment.flashcardTile?.findViewById<View>(R.id.flashcardDeckLockedText)?.visibility = if (locked) View.VISIBLE else View.GONE
            fragment.flashcardTile?.findViewById<View>(R.id.flashcardDeckLockedIcon)?.visibility = if (locked) View.VISIBLE else View.GONE
        }

        /** Offers learning until the deck is being practised, then practice. */
        fun handleFlashcardStatus(fragment: ReinforceMainListFragment, learningStatus: LearningStatus) {
            // Nothing happens before a flashcard tile has been built.
            val tile = fragment.flashcardTile ?: return
            // Any status other than Not_Learnt shows practice, so exactly one of the two pairs is
            // visible.
            val learn = if (learningStatus == LearningStatus.Not_Learnt) View.VISIBLE else View.GONE
            val practice = if (learningStatus == LearningStatus.Not_Learnt) View.GONE else View.VISIBLE
            tile.findViewById<View>(R.id.flashcardDeckLearnText)?.visibility = learn
            tile.findViewById<View>(R.id.flashcardDeckLearnIcon)?.visibility = learn
            tile.findViewById<View>(R.id.flashcardDeckPracticeText)?.visibility = practice
            tile.findViewById<View>(R.id.flashcardDeckPracticeIcon)?.visibility = practice
        }

        /** Rebuilds the tiles so they show the item's new state. */
        @JvmStatic
        fun updateItemStatus(fragment: ReinforceMainListFragment, showcaseId: Long, itemIds: List<Long>) {
            // A fragment without a view, or a change for a different showcase, leaves the tiles as
            // they are; otherwise the whole list is rebuilt, not just the changed items' tiles.
            val view = fragment.view ?: return
            val store = ShowcaseStore.getInstance(view.context) ?: return
            if (store.getShowcaseId() == showcaseId) fragment.showTiles(view, store)
        }
    }
}
