/*
 * Walks the home screen's flashcards row under Robolectric. Local helpers do the navigation:
 * menu() taps the home tile whose subtree holds the text Flashcards and fetches the decks dialog
 * by its tag, and open() taps a deck row in that dialog's list. shown() takes the newest fragment
 * of a type in the dialog's child fragment manager, so each step reads the screen just stacked.
 * The test learns a card, checks the tab counts and the learned list, and pops back to reach a
 * locked deck. It then reopens the menu after clearing the store's cache.
 */
package app.flashcard

import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.flashcard.display.FlashcardDeckDetailsFragment
import app.flashcard.display.FlashcardLockedFragment
import app.flashcard.display.FlashcardViewFragment
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Ui

/** The home screen's flashcards row: decks, a deck's cards flipped and learned, the learned filter, a locked deck. */
@RunWith(RobolectricTestRunner::class)
class FlashcardJobsTest {

    @Test
    fun aDeckIsLearnedAndFilteredAndALockedDeckShowsItsLock() {
        val activity = Home.start()
        Ui.waitFor { activity.findViewById<View>(R.id.homepage_list_item_container) != null }
        val tiles = activity.findViewById<LinearLayout>(R.id.homepage_list_item_container)
        // Always goes through the home tile, so each call returns the dialog freshly shown under
        // the flashcard_decks tag.
        fun menu(): BaseMenuDialogFragment {
            (0 until tiles.childCount).map { tiles.getChildAt(it) }.first { Ui.find(it, "Flashcards") != null }.performClick()
            Ui.idle()
            return activity.supportFragmentManager.findFragmentByTag("flashcard_decks") as BaseMenuDialogFragment
        }
        var menu = menu()
        // Finds the row matching the title and clicks its item view; the !! fails at once if that
        // position has no laid-out view holder.
        fun open(title: String) { val decks = menu.requireView().findViewById<RecyclerView>(R.id.recyclerView); decks.findViewHolderForAdapterPosition(Ui.rowOf(decks, title))!!.itemView.performClick(); Ui.idle() }
        // last() picks the most recently added fragment of the type, which is the screen on top of
        // the stack.
        fun <T> shown(type: Class<T>) = menu.childFragmentManager.fragments.filterIsInstance(type).last()

        // the deck opens on its cards to learn; a tap turns a card over, the learnt button marks it learned
        open("Key terms")
        val cards = shown(FlashcardViewFragment::class.java).requireView()
        val page = cards.findViewById<ViewPager>(R.id.pager).getChildAt(0)
        assertNotNull(Ui.find(page, "What is an upsell?"))
        // Tapping the content turns the card, so the answer text appears on the same page.
        page.findViewById<View>(R.id.flashcardContentView).performClick()
        assertNotNull(Ui.find(page, "Offering a higher tier."))
        page.findViewById<View>(R.id.flashcardLearntButton).performClick()

        // the deck's tabs: all cards, the ones to learn and the learned one
        cards.findViewById<View>(R.id.allCards).performClick()
        Ui.idle()
        val tabs = shown(FlashcardDeckDetailsFragment::class.java).requireView().findViewById<ViewPager>(R.id.pager)
        // With two cards and one of them learned, the three tab titles carry the counts 2, 1 and
        // 1.
        assertEquals(listOf("All (2)", "To learn (1)", "Learned (1)"), (0 until 3).map { tabs.adapter!!.getPageTitle(it).toString() })
        tabs.currentItem = 2
        Ui.idle()
        // Position 2 is the learned tab, selected just above, and its fragment's root view is the
        // list read below.
        val learned = tabs.adapter!!.instantiateItem(tabs, 2) as androidx.fragment.app.Fragment
        assertEquals(listOf("Upsell"), (learned.requireView() as RecyclerView).let { list -> (0 until list.childCount).map { (list.getChildAt(it) as android.widget.TextView).text.toString() } })

        // back to the decks: the locked one shows its locked screen
        menu.popBackStack(); Ui.idle()
        // Two pops: the first leaves the deck details, the second the card view, back to the deck
        // list.
        menu.popBackStack(); Ui.idle()
        open("Advanced terms")
        assertNotNull(shown(FlashcardLockedFragment::class.java).view)

        // opened again with the store read afresh (as after a restart), the deck keeps the learned card
        menu.dismiss(); Ui.idle()
        // Clearing the cache makes the store read afresh, so the learned mark must come from what
        // was kept, not from memory.
        ShowcaseStore.clearCache()
        menu = menu()
        open("Key terms")
        // The deck now opens on the other card, so the learned one is no longer offered to learn.
        assertNotNull(Ui.find(shown(FlashcardViewFragment::class.java).requireView().findViewById<ViewPager>(R.id.pager).getChildAt(0), "What is churn?"))
    }
}
