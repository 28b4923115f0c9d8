/*
 * Lists the current showcase's flashcard decks and opens one through the host's lock check.
 * onAttach takes the host as LockStatusCallback. onViewCreated loads the decks from ShowcaseStore,
 * refreshes their lock states with UnlockManager before the adapter binds them, and hides the
 * progress view. A tap calls LockStatusCallback.unlock with two actions: opening the deck's cards,
 * or showing FlashcardLockedFragment. The showcase id from the arguments goes only to the opened
 * card view, while the lock states use the store's own showcase id.
 */
package app.flashcard.display

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment
import app.competency.unlock.UnlockManager
import app.course.model.FlashcardDeck
import app.lock.LockStatusCallback
import com.swissvbs.asco.reinforce.R

/**
 * The flashcard decks of the current showcase. A deck opens its cards (the ones still to learn
 * first) once unlocked, else its locked screen.
 */
class FlashcardDecksFragment : MenuDialogChildFragment() {

    private lateinit var lockStatusCallback: LockStatusCallback
    /**
     * Empty until onViewCreated replaces it. It stays empty when no store instance is available,
     * and then the empty message shows.
     */
    private var decks: List<FlashcardDeck> = ArrayList()

    override fun onAttach(context: Context) {
        // The host must implement LockStatusCallback, like the other content lists.
        lockStatusCallback = context as LockStatusCallback
        super.onAttach(context)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_flashcard_decks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle(getString(R.string.flashcards))
        // -1 when there are no arguments at all; getLong gives 0 when the arguments exist but lack
        // the key.
        val showcaseId = arguments?.getLong(EXTRA_SHOWCASE_ID) ?: -1L

        val store = ShowcaseStore.getInstance(requireContext())
        if (store != null) {
            decks = store.flashcardDecks
            // Runs before the adapter is set, so the first bind already sees the refreshed states.
            UnlockManager(requireContext()).updateLockStates(store.showcaseId, decks)
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(view.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = DeckAdapter(showcaseId)

        // The decks are read synchronously above, so the progress view is never needed.
        view.findViewById<View>(R.id.progressContainer).visibility = View.GONE
        val emptyView = view.findViewById<TextView>(R.id.internalEmpty)
        emptyView.setText(R.string.message_b047)
        emptyView.visibility = if (decks.isEmpty()) View.VISIBLE else View.GONE
    }

    /** Opens the deck's cards: the ones not learned yet, or all when every card is learned. */
    private fun openDeck(deck: FlashcardDeck, showcaseId: Long) {
        val fragment = if (deck.filterFlashcards(false).isEmpty())
            FlashcardViewFragment.newInstance(CardType.All, 0, deck, showcaseId)
        else
            FlashcardViewFragment.newInstance(CardType.NotLearned, 0, deck, showcaseId, true)
        openChildFragment(fragment, null)
    }

    inner class DeckAdapter(private val showcaseId: Long) : RecyclerView.Adapter<DeckHolder>() {

        /**
         * Reads the fragment's decks field, so the count follows the list that onViewCreated set.
         */
        override fun getItemCount() = decks.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            DeckHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_course, parent, false))

        override fun onBindViewHolder(holder: DeckHolder, position: Int) {
            val deck = decks[position]
            holder.bind(deck)
            holder.itemView.setOnClickListener {
                // The listener is set again on each bind, so it always refers to the deck now at
                // this position. LockStatusCallback decides which of the two actions runs.
                lockStatusCallback.unlock(it.context, deck, { openDeck(deck, showcaseId) }, {
                    openChildFragment(FlashcardLockedFragment.newInstance(deck), null)
                })
            }
        }
    }

    class DeckHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val titleView: TextView = itemView.findViewById(R.id.course_title)
        private val notStartedText: View = itemView.findViewById(R.id.course_not_started_text)
        private val inProgressText: View = itemView.findViewById(R.id.course_in_progress_text)
        private val completedText: View = itemView.findViewById(R.id.course_completed_text)
        private val lockedText: View = itemView.findViewById(R.id.course_locked_text)
        private val inProgressIcon: ImageView = itemView.findViewById(R.id.course_in_progress_icon)
        private val completedIcon: ImageView = itemView.findViewById(R.id.course_completed_icon)
        private val lockedIcon: ImageView = itemView.findViewById(R.id.course_locked_icon)

        fun bind(deck: FlashcardDeck) {
            titleView.text = deck.title
            // The title is disabled exactly when the deck counts as locked, that is, when it is
            // not reviewed.
            titleView.isEnabled = deck.isReviewed
            val locked = !deck.isReviewed
            // The states are exclusive, in the priority order locked, completed, in progress, not
            // started. For example, a reviewed, uncompleted deck with at least one card in
            // filterFlashcards(true) shows as in progress.
            val completed = !locked && deck.isCompleted
            val started = !locked && !completed && deck.filterFlashcards(true).isNotEmpty()
            lockedText.visibility = if (locked) View.VISIBLE else View.GONE
            // Each icon copies its text's visibility; the not-started state has text only.
            lockedIcon.visibility = lockedText.visibility
            completedText.visibility = if (completed) View.VISIBLE else View.GONE
            completedIcon.visibility = completedText.visibility
            inProgressText.visibility = if (started) View.VISIBLE else View.GONE
            inProgressIcon.visibility = inProgressText.visibility
            // Shown only when none of the other three states applies.
            notStartedText.visibility = if (!locked && !completed && !started) View.VISIBLE else View.GONE
        }
    }

    companion object {
        private const val EXTRA_SHOWCASE_ID = "extraShowcaseId"

        /**
         * The id is stored for the card views that openDeck creates.
         */
        fun newInstance(showcaseId: Long): FlashcardDecksFragment =
            FlashcardDecksFragment().apply {
                arguments = Bundle().apply { putLong(EXTRA_SHOWCASE_ID, showcaseId) }
            }
    }
}
