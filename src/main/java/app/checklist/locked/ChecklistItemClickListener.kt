/*
 * Handles a tap on one checklist row, either ticking it off or opening the entity it links to. The
 * target is the shared selected-id list kept by ChecklistViewFragment, read through
 * getSelectedItemIds. Ticking adds the item id to that list, swaps the two icons and calls
 * completeChecklist once the count reaches totalNumberOfItems. Rows with no link toggle freely.
 * Linked rows go through lockStatusCallback.unlock, whose onCompletion opens the entity as a child
 * fragment and whose onLocked shows a menu dialog for that entity id instead.
 */
package app.checklist.locked

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import app.controller.courses.MenuCoursesDialogFragment as CourseSectionsDialogFragment
import app.controller.courses.CourseSectionsFragment
import app.flashcard.display.CardType
import app.flashcard.display.FlashcardMenuFragment
import app.flashcard.display.FlashcardViewFragment
import app.primer.PrimerViewFragment
import app.primer.MenuPrimersDialogFragment as PrimersDialogFragment
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import app.coaching.quiz.ui.QuizDetailsFragment
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import app.resource.dialog.ResourcesDialogFragment
import app.competency.unlock.CompetencyUnlockManager
import com.pelneria.android.surge9.script.data.constant.EntityType
import app.content.kind.NotificationMode
import app.course.model.ItemLink
import r.z.v
import app.checklist.locked.ChecklistMenuFragment as ChecklistDialogFragment
import kotlin.jvm.internal.Ref

/**
 * The two icons are a pair: exactly one of them is made visible on each change of selection.
 */
class ChecklistItemClickListener(
    private val checklistItem: ItemLink,
    private val selectedIcon: ImageView,
    private val notSelectedIcon: ImageView,
    private val fragment: ChecklistViewFragment,
    private val clickedItem: Ref.ObjectRef<ViewGroup>,
    private val layoutInflater: LayoutInflater,
    private val itemsContainer: ViewGroup,
    private val itemText: Ref.ObjectRef<TextView>
) : View.OnClickListener {

    override fun onClick(view: View?) {
        val checklist = fragment.checklist

        // A completed checklist ignores every tap, so its selections can no longer change.
        if (checklist.isCompleted) {
            return
        }

        // An item whose linked entity is already complete is ticked off directly
        if (!checklistItem.isAutoLink) {
            val context = fragment.context as Context
            val unlockManager = CompetencyUnlockManager(context)

            if (unlockManager.isLinkedEntityComplete(checklistItem)) {
                // If the item is already selected, nothing returns here and control falls through
                // to the link handling below, so a second tap opens the entity rather than
                // unticking it.
                if (!ChecklistViewFragment.getSelectedItemIds(fragment).contains(checklistItem.id)) {
                    ChecklistViewFragment.getSelectedItemIds(fragment).add(checklistItem.id)

                    selectedIcon.visibility = View.VISIBLE
                    notSelectedIcon.visibility = View.GONE

                    // Completion fires only when the count matches exactly at the moment of
                    // adding. For example, with 5 items and 4 selected, ticking the fifth makes
                    // the size 5 and completes the checklist.
                    if (ChecklistViewFragment.getSelectedItemIds(fragment).size == fragment.totalNumberOfItems) {
                        val item = v.c(fragment.context)!!
                        fragment.completeChecklist(item)
                    }

                    fragment.updateProgressText()

                    return
                }
            }
        }

        val linkEntityId = checklistItem.linkEntityId
        val linkEntityType = checklistItem.linkEntityType
        // Without both an entity id and a type there is nothing to open, so the row acts as a
        // plain checkbox that toggles on each tap.
        if (linkEntityId == null || linkEntityType == null) {
            val selectedItemIds = ChecklistViewFragment.getSelectedItemIds(fragment)

            // Unticking never reverses completion; only the progress text is refreshed below.
            if (selectedItemIds.contains(checklistItem.id)) {
                selectedItemIds.remove(checklistItem.id)

                selectedIcon.visibility = View.GONE
                notSelectedIcon.visibility = View.VISIBLE
            } else {
                ChecklistViewFragment.getSelectedItemIds(fragment).add(checklistItem.id)

                selectedIcon.visibility = View.VISIBLE
                notSelectedIcon.visibility = View.GONE

                if (ChecklistViewFragment.getSelectedItemIds(fragment).size == fragment.totalNumberOfItems) {
                    val item = v.c(fragment.context)!!
                    fragment.completeChecklist(item)
                }
            }

            // Progress text is refreshed after both ticking and unticking, so it always reflects
            // the list size after this tap.
            fragment.updateProgressText()

            return
        }

        val isFastLink = checklistItem.isFastLink
        // If v.c yields null, the tap does nothing at all for linked items.
        val showcase = v.c(fragment.context) ?: return

        // Types not listed below, and ids for which the lookup returns null, leave the tap without
        // effect.
        when (linkEntityType) {
            // isFastLink picks the screen. A fast link goes straight to ChoicesLevelFragment,
            // otherwise QuizDetailsFragment is shown first. The quiz type is forwarded to the
            // locked dialog.
            EntityType.Activity.value -> {
                showcase.getQuiz(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(fragment.context!!,
                        item,

                        onCompletion = {
                            if (isFastLink) {
                                fragment.showChildFragment(ChoicesLevelFragment.newInstance(item, null), null)
                            } else {
                                fragment.showChildFragment(QuizDetailsFragment.newInstance(item, null), null)
                            }
                        },

                        onLocked = {
                            MenuQuizzesDialogFragment.requestShow(
                                context = fragment.context!!,
                                fm = fragment.childFragmentManager,
                                tag = "quizzes",
                                lockStatusCallback = fragment.lockStatusCallback,
                                quizId = linkEntityId,
                                type = item.type)
                        })
                }
            }
            // Courses open their sections screen when unlocked, or the courses menu dialog for
            // this id when locked.
            EntityType.Course.value -> {
                showcase.getCourse(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(fragment.context!!,
                        item,

                        onCompletion = {
                            fragment.showChildFragment(CourseSectionsFragment.newInstance(item), null)
                        },

                        onLocked = {
                            CourseSectionsDialogFragment.requestShow(
                                context = fragment.requireContext(),
                                fragmentManager = fragment.childFragmentManager,
                                id = linkEntityId)
                        })
                }
            }
            // Primers follow the same pattern as courses, with PrimerViewFragment and the primers
            // menu dialog.
            EntityType.Primer.value -> {
                showcase.getPrimer(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(fragment.context!!,
                        item,

                        onCompletion = {
                            fragment.showChildFragment(PrimerViewFragment.newInstance(item), null)
                        },

                        onLocked = {
                            PrimersDialogFragment.requestShow(
                                context = fragment.requireContext(),
                                fragmentManager = fragment.childFragmentManager,
                                id = linkEntityId)
                        })
                }
            }
            // The deck view is opened with the NotLearned card type and the showcase id alongside
            // the deck. When locked, the flashcard menu is shown under the "flashcard_decks" tag.
            EntityType.FlashcardDeck.value -> {
                showcase.getFlashcardDeck(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(
                        fragment.context!!,
                        item,

                        onCompletion = {
                            fragment.showChildFragment(
                                FlashcardViewFragment
                                    .newInstance(
                                        CardType.NotLearned,
                                        0,
                                        item,
                                        showcase.showcaseId,
                                        true),
                                null
                            )
                        },

                        onLocked = {
                            FlashcardMenuFragment.newInstance(linkEntityId)
                                .show(fragment.childFragmentManager, "flashcard_decks")
                        })
                }
            }
            // Resources are not shown as a child fragment; they are handed to
            // showcase.openResource, and the observer receives whether opening succeeded.
            EntityType.Resource.value -> {
                showcase.getResource(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(fragment.context!!,
                        item,

                        onCompletion = {
                            showcase.openResource(fragment.context!!, fragment, item, NotificationMode.NotifyAndShowPopup,

                                Observer { success ->
                                    if (success) {
                                        // Marked as viewed only after a successful open, with the
                                        // notification suppressed because openResource was already
                                        // asked to notify.
                                        ResourcesFragment.markViewed(
                                            context = fragment.context!!,
                                            showcaseId = showcase.showcaseId,
                                            resource = item,
                                            showNotification = false)

                                        val relatedCategories = fragment.checklist.relatedCategories
                                        fragment.selectedItemIds = relatedCategories
                                            ?: arrayListOf()

                                        // Detaching and reattaching in one transaction makes the
                                        // fragment rebuild its view, so the list is redrawn with
                                        // the new state. commit is asynchronous, so the redraw
                                        // happens after this callback returns.
                                        fragment.fragmentManager!!.beginTransaction().also {
                                            it.detach(fragment)
                                            it.attach(fragment)
                                            it.commit()
                                        }
                                    }
                                })
                        },

                        onLocked = {
                            ResourcesDialogFragment.newInstance(linkEntityId)
                                .show(fragment.childFragmentManager, "resources")
                        })
                }
            }
            // A linked checklist opens a nested ChecklistViewFragment, giving the same click
            // handling one level deeper.
            EntityType.Checklist.value -> {
                showcase.getChecklist(linkEntityId)?.let { item ->
                    fragment.lockStatusCallback.unlock(fragment.context!!,
                        item,

                        onCompletion = {
                            fragment.showChildFragment(ChecklistViewFragment.newInstance(item), null)
                        },

                        onLocked = {
                            ChecklistDialogFragment.requestShow(context = fragment.requireContext(),
                                fragmentManager = fragment.childFragmentManager,
                                id = linkEntityId)
                        })
                }
            }
        }
    }
}
