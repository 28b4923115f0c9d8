/*
 * Shows a flashcard deck as swipeable pages, one FlashcardDisplayFragment per card, with a
 * progress label and bar, shuffle and flip-all buttons and an options menu. onViewCreated reads
 * the deck, card filter and start index from the arguments that newInstance builds, picks the card
 * list, and wires up the pager listener and the buttons. The shared cards list and the face flags
 * feed the inner adapter. Shuffle and flip change that state and call notifyDataSetChanged, and
 * every page is rebuilt because getItemPosition returns POSITION_NONE. The adapter tracks live
 * pages and their positions so that scrolling can release media on pages that are off screen.
 */
package app.flashcard.display

import android.animation.ObjectAnimator
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment
import app.activity.mapping.FavoriteUtils
import app.cache.service.PMTrackUtils
import app.course.model.Flashcard
import app.course.model.FlashcardDeck
import app.databinding.FragmentFlashcardViewBinding
import app.progress.ConfirmDialog
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.Collections

class FlashcardViewFragment : MenuDialogChildFragment(), FlashcardDisplayFragment.CardEventListener {

    /**
     * Filled in onViewCreated according to the card type. The shuffle button reorders it in place,
     * so adapter positions always index the current order.
     */
    lateinit var cards: ArrayList<Flashcard>
    lateinit var deck: FlashcardDeck
    /**
     * One-shot flag. The flip button sets it and the next getItem call clears it, so only the
     * first page the adapter creates after a flip gets true as its third argument.
     */
    private var cardsWillFaceFront = false

    /**
     * Passed to every page that getItem builds. The flip button toggles it and swaps its own label
     * between flip_all_back and flip_all_front.
     */
    private var startWithFlipAnimation = true

    private var hideLearnedCards = false

    private lateinit var progressLabel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var shuffle: Button
    private lateinit var flip: Button
    lateinit var pagerAdapter: FlashcardViewPagerAdapter
    /**
     * Maps each live page to the adapter position it was instantiated at. instantiateItem writes
     * entries and destroyItem removes them.
     */
    private val pagePositions = HashMap<FlashcardDisplayFragment, Int>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = DataBindingUtil.inflate<FragmentFlashcardViewBinding>(
        inflater,
        R.layout.fragment_flashcard_view,
        container,
        false
    ).root

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_info, menu)
        inflater.inflate(R.menu.menu_extra_options, menu)
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_info -> {
                ConfirmDialog.MessageDialog(context!!).apply {
                    setTitle(v.a(context!!, R.string.flashcard_deck), false)
                    setMessage(R.string.flashcard_deck_info_message)
                    setIcon(R.drawable.ic_info_black_32dp)
                    setButton(R.string.close, null)
                    gravity = Gravity.START
                }.show(fragmentManager!!)

                true
            }

            // Builds an options sheet with two entries: a favorite toggle, labelled from
            // deck.isVisited, and a feedback entry.
            R.id.extra_options -> {

                val optionsSheet = OptionsSheetFragment.newInstance()
                optionsSheet.setTitle(deck.name)

                optionsSheet.item = deck

                val favTitle = if (deck.isVisited) v.a(context!!, R.string.action_remove_from_favorites).toString() else
                    v.a(context!!, R.string.action_add_to_favorites).toString()
                optionsSheet.addClickableOption(
                    OptionsSheetFragment.OptionItem(
                        favTitle,
                        {
                            FavoriteUtils.toggleFavorite(deck, context!!)
                        }
                    )
                )

                optionsSheet.addClickableOption(
                    OptionsSheetFragment.OptionItem(
                        getString(R.string.provide_feedback),
                        {
                            // The feedback dialog opens only when ShowcaseStore returns a
                            // showcase; otherwise the tap does nothing.
                            ShowcaseStore.get(context!!)?.let { showcase ->
                                val target = FeedbackDialogs.FeedbackTarget.FlashcardDeck
                                FeedbackDialogs.newInstance(deck.id, showcase.showcaseId, target).show(childFragmentManager, "FEEDBACK")
                            }
                        }
                    )
                )

                optionsSheet.show(childFragmentManager, "OPTIONS")

                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The card type and the deck are required, and a missing one throws
        // IllegalArgumentException. A missing hide flag falls back to false.
        val cardType: CardType = arguments?.getParcelable(extraCardType) ?: throw IllegalArgumentException("Card type is required.")
        deck = arguments?.getParcelable("extraFlashcardDeck") ?: throw IllegalArgumentException("Flashcard Deck is required.")
        hideLearnedCards = arguments?.getBoolean(extraHideLearnedCards) ?: false

        cards = when (cardType) {
            // A deck with null flashcards yields an empty list, so getCount returns 0.
            CardType.All -> deck.flashcards ?: arrayListOf()
            CardType.Learned -> deck.filterFlashcards(true)
            CardType.NotLearned -> deck.filterFlashcards(false)
        }

        setToolbarTitle(deck.title)

        progressLabel = view.findViewById(R.id.flashcardProgressLabel)
        progressBar = view.findViewById(R.id.flashcardProgressBar)

        // Progress is scaled to 0..255 rather than to the card count, so the bar fills in
        // proportion for any deck size.
        progressBar.max = 255

        val viewPager = view.findViewById<ViewPager>(R.id.pager)
        val pageListener = object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                v.c(context)?.let {
                    // getOrNull skips tracking for a position that falls outside cards.
                    cards.getOrNull(position)?.run { PMTrackUtils.viewFlashcard(context!!, it.showcaseId, this.id.toLong()) }
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Every live page is kept in the adapter's list; media on all but the current
                // page is released so only the visible card can keep playing.
                val fc = pagerAdapter.fragments.size
                for (i in 0 until fc) {
                    if (pagePositions[pagerAdapter.fragments[i]] != position)
                        pagerAdapter.fragments[i].releaseMediaPlayer()
                }

                // Example with 10 cards at position 2: the label shows 3 of 10 and the bar target
                // is round(255*3/10) = 77. A new animator starts on every scroll callback.
                val pos = position + 1
                progressLabel.text = getString(R.string.progress_text_with_total_format_of, pos, cards.size)
                val to = 255f

                // The start value includes the scroll offset. At position 2 with offset 0.5 and 10
                // cards it is round(255*3.5/10) = 89, so the bar animates from 89 down to 77.
                val from = Math.round(to * (position + positionOffset + 1) / cards.size)

                val progress = Math.round(to * pos / cards.size)

                val animation = ObjectAnimator.ofInt(progressBar, "progress", from, progress).setDuration(600)
                animation.startDelay = 100
                animation.interpolator = AnimationUtils.loadInterpolator(context, android.R.interpolator.accelerate_decelerate)

                animation.start()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        }
        viewPager.addOnPageChangeListener(pageListener)

        // Uses childFragmentManager so that this fragment owns the pages. Only the current page is
        // resumed.
        pagerAdapter = FlashcardViewPagerAdapter(childFragmentManager)
        viewPager.adapter = pagerAdapter

        if (v.a(cards)) {
            viewPager.setCurrentItem(arguments?.getInt(extraStartIndex) ?: 0, false)
            // onPageSelected is posted explicitly so that the starting card is tracked once the
            // pager has run.
            viewPager.post { pageListener.onPageSelected(viewPager.currentItem) }
        }

        shuffle = view.findViewById(R.id.shuffleButton)
        flip = view.findViewById(R.id.flipButton)
        view.findViewById<Button>(R.id.shuffleButton).setOnClickListener {
            // Reorders in place, then disables both buttons for 600 ms, the same length as the
            // progress animation. It jumps to the first page and reports it as selected before
            // notifying, so tracking records the new first card.
            Collections.shuffle(cards)
            shuffle.isEnabled = false
            flip.isEnabled = false
            Handler().postDelayed({
                shuffle.isEnabled = true
                flip.isEnabled = true
            }, 600)
            viewPager.currentItem = 0
            pageListener.onPageSelected(viewPager.currentItem)

            pagerAdapter.notifyDataSetChanged()
        }
        view.findViewById<Button>(R.id.flipButton).setOnClickListener {
            startWithFlipAnimation = !startWithFlipAnimation
            flip.setText(if (startWithFlipAnimation) R.string.flip_all_back else R.string.flip_all_front)

            // Consumed by getItem on its next call. Pages built later in the same rebuild get
            // false.
            cardsWillFaceFront = true
            shuffle.isEnabled = false
            flip.isEnabled = false
            Handler().postDelayed({
                shuffle.isEnabled = true
                flip.isEnabled = true
            }, 600)
            pagerAdapter.notifyDataSetChanged()
        }

        view.findViewById<View>(R.id.allCards).setOnClickListener {
            // Passes on the showcase id that newInstance stored under this literal key.
            openChildFragment(FlashcardDeckDetailsFragment.newInstance(deck, arguments!!.getLong("extraShowcaseId")), "flashcard_deck")
        }
    }

    /**
     * Called by a page when its card is marked learned. The card stays in cards and in the pager;
     * its view only fades, and only when hideLearnedCards is set.
     */
    override fun onLearn(card: Flashcard, flashcardView: View) {
        if (hideLearnedCards) {
            fadeFlashcard(flashcardView)
        }
    }

    private fun fadeFlashcard(flashcardView: View) {
        // Fading to alpha 0 leaves the view in the layout, but invisible.
        flashcardView.animate().alpha(0f).start()
    }

    /**
     * An inner class so that it can read cards and both face flags directly and write
     * pagePositions.
     */
    inner class FlashcardViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        val fragments = arrayListOf<FlashcardDisplayFragment>()

        // Always recreate pages so shuffling and flipping take effect
        override fun getItemPosition(any: Any): Int {
            return POSITION_NONE
        }

        /**
         * Builds a new page from the card at this position in the current order. The first call
         * after a flip clears cardsWillFaceFront.
         */
        override fun getItem(position: Int): Fragment {
            return if (cardsWillFaceFront) {
                cardsWillFaceFront = false
                FlashcardDisplayFragment.getInstance(cards[position], startWithFlipAnimation, true)
            } else {
                FlashcardDisplayFragment.getInstance(cards[position], startWithFlipAnimation, false)
            }
        }

        override fun getCount(): Int {
            return cards.size
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The superclass may hand back an existing fragment rather than calling getItem. The
            // cast holds because getItem only creates FlashcardDisplayFragment.
            val fragment = super.instantiateItem(container, position) as FlashcardDisplayFragment
            // Each instantiated page is appended so onPageScrolled can reach it. A page already in
            // the list is not added twice.
            fragments.remove(fragment)
            fragments.add(fragment)
            // onPageScrolled compares this stored position with the current one to decide which
            // pages release media.
            pagePositions[fragment] = position
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
            super.destroyItem(container, position, any)
            (any as? FlashcardDisplayFragment)?.let {
                // Once removed, the page no longer receives releaseMediaPlayer calls from
                // onPageScrolled.
                fragments.remove(it)
                pagePositions.remove(it)
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(cardType: CardType, startIndex: Int, deck: FlashcardDeck, showcaseId: Long, hideLearnedCards: Boolean = false): FlashcardViewFragment =
            FlashcardViewFragment().apply {
                // onViewCreated reads the card type and the deck with getParcelable, so both must
                // be Parcelable. The keys "extraShowcaseId" and "extraFlashcardDeck" are written
                // out again as literals where they are read, so renaming one side breaks the
                // lookup.
                arguments = bundleOf(
                    extraCardType to cardType,
                    "extraShowcaseId" to showcaseId,
                    "extraFlashcardDeck" to deck,
                    extraStartIndex to startIndex,
                    extraHideLearnedCards to hideLearnedCards
                )
            }

        const val extraCardType = "extraCardType"
        const val extraStartIndex = "extraStartIndex"

        const val extraHideLearnedCards = "extraHideLearnedCards"
    }
}
