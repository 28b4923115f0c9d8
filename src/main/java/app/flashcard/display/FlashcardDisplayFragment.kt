/*
 * Shows one side of a flashcard at a time in a centred text view inside FlashcardContentView, and
 * plays that side's audio resource on request. onViewCreated swaps the parcelled card for the
 * parent FlashcardViewFragment's card with the same id, when there is one, so toggling learned
 * changes the deck's own object. showSide sets the text, the side label and the play button for
 * the side shown. The learnt button toggles isFlipped, tracks the change with PMTrackUtils and
 * tells a parent CardEventListener only when the card becomes learned. At most one MediaPlayer
 * exists; it is released on every flip, on every new play and when the view is destroyed.
 */
package app.flashcard.display

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.actions.ShowcaseStore
import app.cache.service.PMTrackUtils
import app.course.model.Flashcard
import com.drarerio.android.widget.CheckableImageView
import com.pelneria.android.surge9.widget.FlashcardContentView
import com.swissvbs.asco.reinforce.R
import file.provider.FileProviderHelper

/**
 * One card of the flashcard pager. A tap turns the card between question (front) and answer
 * (back); the learnt button marks the card learned or not, which a card keeps as its flipped flag.
 */
class FlashcardDisplayFragment : Fragment() {

    /** Told when the card shown here is marked learned. */
    interface CardEventListener {
        fun onLearn(card: Flashcard, flashcardView: View)
    }

    /**
     * Set in onViewCreated before any listener can run; showSide and the listeners read it.
     */
    private lateinit var card: Flashcard
    private var showingFront = true
    /**
     * Null when nothing is playing or the player has been released.
     */
    private var mediaPlayer: MediaPlayer? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_flashcard_display, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing card argument throws at once, before any view is filled.
        card = arguments?.getParcelable(EXTRA_CARD) ?: throw IllegalArgumentException("Flashcard is required.")
        // the deck's own card, so the deck's filters see it learned
        card = (parentFragment as? FlashcardViewFragment)?.cards?.firstOrNull { it.id == card.id } ?: card
        // The card starts on the front when the argument is absent.
        showingFront = arguments?.getBoolean(EXTRA_SHOW_FRONT) ?: true

        val contentView = view.findViewById<FlashcardContentView>(R.id.flashcardContentView)
        val textView = TextView(view.context).apply { gravity = Gravity.CENTER }
        contentView.addView(textView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        showSide(view, textView)
        // A flip of the whole deck turns the card over with an animation.
        if (arguments?.getBoolean(EXTRA_ANIMATE) == true) {
            // The card starts edge-on at 90 degrees and turns flat over 300 ms, so it appears to
            // rotate in.
            contentView.rotationY = 90f
            contentView.animate().rotationY(0f).setDuration(300).start()
        }
        contentView.setOnClickListener {
            // Audio of the side being left stops before the other side shows.
            releaseMediaPlayer()
            showingFront = !showingFront
            showSide(view, textView)
        }

        val learntButton = view.findViewById<CheckableImageView>(R.id.flashcardLearntButton)
        // The button starts from the card's stored learned state.
        learntButton.isChecked = card.isFlipped
        learntButton.setOnClickListener {
            card.isFlipped = !card.isFlipped
            learntButton.isChecked = card.isFlipped
            val store = ShowcaseStore.getInstance(requireContext())
            if (store != null) {
                // Both learning and unlearning are tracked, each with the new state.
                PMTrackUtils.learnFlashcard(requireContext(), store.showcaseId, card.id.toLong(), card.isFlipped)
            }
            // Unlearning a card does not notify the parent, and a parent that is not a
            // CardEventListener is never notified.
            if (card.isFlipped) {
                (parentFragment as? CardEventListener)?.onLearn(card, view)
            }
        }

        view.findViewById<ImageButton>(R.id.flashcardResourcePlay).setOnClickListener { playResource() }
    }

    private fun showSide(view: View, textView: TextView) {
        textView.text = if (showingFront) card.question else card.answer
        view.findViewById<TextView>(R.id.flashcardOrientationLabel)
            .setText(if (showingFront) R.string.question else R.string.answer)
        val resourceId = if (showingFront) card.frontResourceId else card.backResourceId
        // A side whose resource id is 0 gets no play button.
        view.findViewById<View>(R.id.flashcardResourcePlay).visibility = if (resourceId != 0) View.VISIBLE else View.GONE
    }

    /** Plays the audio resource of the side shown, from its downloaded file. */
    private fun playResource() {
        // Any earlier playback stops first, so repeated taps restart the audio instead of
        // overlapping it.
        releaseMediaPlayer()
        val context = context ?: return
        val store = ShowcaseStore.getInstance(context) ?: return
        val resource = store.getResource((if (showingFront) card.frontResourceId else card.backResourceId).toLong()) ?: return
        val file = FileProviderHelper.getLocalResourceFile(context, store.showcaseId, resource)
        // Nothing plays when the resource has no local file.
        if (file == null || !file.exists()) return
        // MediaPlayer.create returns null when the file cannot be opened, which leaves mediaPlayer
        // null.
        mediaPlayer = MediaPlayer.create(context, Uri.fromFile(file))?.also { it.start() }
    }

    /**
     * Callable from outside the fragment as well. Calling it again has no effect once the field is
     * null.
     */
    fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onDestroyView() {
        // Released before the view goes, so audio does not outlive the card.
        releaseMediaPlayer()
        super.onDestroyView()
    }

    companion object {
        private const val EXTRA_CARD = "extraFlashcard"
        private const val EXTRA_SHOW_FRONT = "extraShowFront"
        private const val EXTRA_ANIMATE = "extraAnimate"

        /**
         * showFront picks the side shown first; animate plays the turn-in.
         */
        fun getInstance(card: Flashcard, showFront: Boolean, animate: Boolean): FlashcardDisplayFragment =
            FlashcardDisplayFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_CARD, card)
                    putBoolean(EXTRA_SHOW_FRONT, showFront)
                    putBoolean(EXTRA_ANIMATE, animate)
                }
            }
    }
}
