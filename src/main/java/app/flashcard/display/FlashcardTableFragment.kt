/*
 * A tab fragment whose whole view is a vertical RecyclerView of CheckedTextView rows. The parent
 * fragment must implement OnStatusChangeListener: it supplies the cards for this fragment's
 * FlashcardTab and performs each toggle. After every toggle the list is fetched again and redrawn.
 * The tab travels in the arguments as its ordinal.
 */
package app.flashcard.display

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.course.model.Flashcard

/**
 * One tab of the deck details: the cards of the tab's filter, each ticked when learned. A tap on a
 * card asks the host to toggle its learned state.
 */
class FlashcardTableFragment : Fragment() {

    /** The host gives the cards of each tab and toggles a card's learned state. */
    interface OnStatusChangeListener {
        fun getData(flashcardTab: FlashcardTab): ArrayList<Flashcard>
        fun onStatusChange(cardId: Int)
    }

    /**
     * Cast on every access rather than stored. It throws if the parent is absent or does not
     * implement the interface.
     */
    private val listener: OnStatusChangeListener
        get() = parentFragment as OnStatusChangeListener

    private lateinit var tab: FlashcardTab
    private var cards = ArrayList<Flashcard>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(inflater.context, RecyclerView.VERTICAL, false)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Needs the arguments set by newInstance, and missing arguments throw. The stored ordinal
        // indexes FlashcardTab.values().
        tab = FlashcardTab.values()[arguments!!.getInt(EXTRA_TAB)]
        cards = listener.getData(tab)
        (view as RecyclerView).adapter = CardAdapter()
    }

    inner class CardAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount() = cards.size

        /**
         * The platform multiple-choice row is itself a CheckedTextView, which the cast in
         * onBindViewHolder relies on.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val card = cards[position]
            val row = holder.itemView as CheckedTextView
            // Rows without a title show the card's question.
            row.text = card.title ?: card.question
            row.isChecked = card.isFlipped
            row.setOnClickListener {
                listener.onStatusChange(card.id)
                // The tab's filter may no longer hold the card.
                cards = listener.getData(tab)
                // A full refresh, since the new list may be shorter or in a different order.
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        private const val EXTRA_TAB = "extraFlashcardTab"

        fun newInstance(tab: FlashcardTab): FlashcardTableFragment =
            FlashcardTableFragment().apply {
                // Stored as an ordinal, so FlashcardTab's constant order must stay the same
                // between writing and reading.
                arguments = Bundle().apply { putInt(EXTRA_TAB, tab.ordinal) }
            }
    }
}
