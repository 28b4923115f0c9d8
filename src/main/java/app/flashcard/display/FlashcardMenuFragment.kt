/*
 * Hosts a menu dialog whose content area shows either the list of flashcard decks or one deck,
 * depending on which factory created it. onViewCreated reads the arguments, adds the chosen child
 * fragment once, and leaves any child restored by the fragment manager in place. popBackStack pops
 * child screens but keeps the first screen, using the mode flag to tell how many back stack
 * entries that first screen takes.
 */
package app.flashcard.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.activity.MenuDialogChildFragment
import com.swissvbs.asco.reinforce.R

class FlashcardMenuFragment:BaseMenuDialogFragment() {
    companion object {
        fun newInstance(): FlashcardMenuFragment {
            val args = Bundle()
            args.putBoolean("displayingSingleDeck", false)
            return FlashcardMenuFragment().apply {
                arguments = args
            }
        }

        /**
         * Stores the deck id and sets the single-deck flag, which onViewCreated reads to open that
         * deck directly.
         */
        fun newInstance(deckId: Long): FlashcardMenuFragment {
            val args = Bundle()
            args.putLong("flashcardDeckId", deckId)
            args.putBoolean("displayingSingleDeck", true)
            return FlashcardMenuFragment().apply {
                arguments = args
            }
        }
    }

    var displayingSingleDeck=false
    // displayingSingleDeck is set to true if a deck is opened

    override fun popBackStack(): Boolean {
        val fm= childFragmentManager
        // In single-deck mode the first child is added with addToBackStack, so one entry already
        // means nothing is left to pop. For example, a count of 2 pops back to the deck screen,
        // and a count of 1 returns false.
        val emptyStack=if(displayingSingleDeck) 1 else 0
        if (fm.backStackEntryCount>emptyStack) {
            childFragmentManager.popBackStack()
            return true
        }
        // False tells the caller that no child screen was popped.
        return false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args=requireArguments()
        displayingSingleDeck=args.getBoolean("displayingSingleDeck")
        // After the view is recreated, the child fragment manager restores the previous child, so
        // adding one again would stack a duplicate.
        if (childFragmentManager.findFragmentById(R.id.fragmentArea)!=null) return
        // -1 marks a missing id, so a true flag without an id falls through to the deck list.
        if (displayingSingleDeck&&args.getLong("flashcardDeckId",-1L)!=-1L) {
            // display single deck
            val deckId=args.getLong("flashcardDeckId",-1L)
            val settings=ShowcaseStore.instance(requireContext())
            val deck=settings?.getDeck(deckId)
            var fragment:MenuDialogChildFragment?=null
            // If the deck is not found, nothing is added and the content area stays empty.
            if(deck!=null) {
                if(deck.isReviewed) {
                    // If filterFlashcards(false) returns nothing, all cards are shown. Otherwise
                    // the view opens on not-learned cards with the extra true argument.
                    val filter=deck.filterFlashcards(false).isEmpty()
                    fragment=if (filter)
                        FlashcardViewFragment.newInstance(CardType.All,0, deck, settings!!.showcaseId)
                    else
                        FlashcardViewFragment.newInstance(
                            CardType.NotLearned, 0, deck,
                            settings!!.showcaseId,true
                        )
                } else {
                    // A deck that is not reviewed opens the locked screen instead of its cards.
                    fragment=FlashcardLockedFragment.newInstance(deck)
                }
                fragment?.let {
                    val ft = childFragmentManager.beginTransaction()
                    ft.add(R.id.fragmentArea,it,"flashcard_view")
                    ft.addToBackStack(null)
                    ft.commit()
                }

            }
        } else {
            // show deck list
            val settings=ShowcaseStore.instance(requireContext())
            // The list is added without a back stack entry, which is why popBackStack treats a
            // count of 0 as empty in this mode.
            val ft=childFragmentManager.beginTransaction()
            ft.add(R.id.fragmentArea,
                FlashcardDecksFragment.newInstance(settings!!.showcaseId),"flashcard_decks")
            ft.commit()
        }
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_list_content, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
