/*
 * Shows the flashcard deck passed in the arguments as three pager tabs. Each tab is a
 * FlashcardTableFragment that asks getData for its list. Toggling a card, either from a table
 * through onStatusChange or with the reset button, flips the card and updates deck progress. It
 * then records the change, broadcasts a journey refresh and makes every page rebuild so the lists
 * and tab counts follow. If that toggle turns the deck from incomplete to completed,
 * unlockDeckItems collects what became unlocked and broadcasts it. onViewCreated must run first,
 * because it sets deck and cardMap.
 */
package app.flashcard.display

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.collection.LongSparseArray
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import app.activity.MenuDialogChildFragment
import app.cache.service.PMTrackUtils
import app.actions.ShowcaseStore as Showcase
import app.competency.unlock.CompetencyUnlockManager
import com.pelneria.android.surge9.data.service.UnlockService
import app.coaching.quiz.ui.ChecklistEvents
import app.course.model.ContentType
import app.course.model.Flashcard
import app.course.model.FlashcardDeck
import app.ui.binding.FragmentFlashcardDeckDetailsBinding
import com.swissvbs.asco.reinforce.R
import java.util.Locale
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import r.z.v

class FlashcardDeckDetailsFragment : MenuDialogChildFragment(),
  FlashcardTableFragment.OnStatusChangeListener {

  /**
   * Set only in onViewCreated from the arguments. Reading it earlier throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var deck: FlashcardDeck
  /**
   * Index of the deck's cards by id, widened to Long. onStatusChange uses it to find the card for
   * an id.
   */
  private lateinit var cardMap: LongSparseArray<Flashcard>

  override fun getFragmentAreaId() = R.id.flashcardDetailsFragment

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {

    val binding = DataBindingUtil.inflate<FragmentFlashcardDeckDetailsBinding>(
      inflater,
      R.layout.fragment_flashcard_deck_details,
      container,
      false
    )
    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    setToolbarTitle(context?.let { v.a(it, R.string.flashcard_deck) })

    // The deck is required, so a fragment built without newInstance fails here rather than later.
    deck = arguments?.getParcelable<FlashcardDeck>(DECK)
      ?: throw IllegalArgumentException("Flashcard Deck is required.")

    cardMap = LongSparseArray()
    // If flashcards is null, the map stays empty and onStatusChange ignores every id.
    deck.flashcards?.forEach { card -> cardMap.put(card.id.toLong(), card) }

    val adapter = FlashcardDeckPagerAdapter(childFragmentManager)
    val viewPager = view.findViewById<ViewPager>(R.id.pager)
    viewPager.adapter = adapter
    view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(viewPager)

    view.findViewById<TextView>(R.id.reset).setOnClickListener {
      // Each flipped card goes through the full toggle path, so every card is tracked and
      // broadcast and the pager is refreshed once per card.
      deck.flashcards?.forEach { card ->
        if (card.isFlipped) onStatusChange(card.id)
      }
    }

    (view.findViewById<View>(R.id.flashcardDeckName) as? TextView)?.text = deck.title ?: ""

  }

  /**
   * All returns a new copy of the deck's list, or an empty list when flashcards is null. The other
   * tabs take filterFlashcards with true for Learnt and false for ToLearn.
   */
  override fun getData(flashcardTab: FlashcardTab): ArrayList<Flashcard> = when (flashcardTab) {
    FlashcardTab.All -> deck.flashcards?.let { ArrayList(it) } ?: ArrayList()
    FlashcardTab.Learnt -> deck.filterFlashcards(true)
    FlashcardTab.ToLearn -> deck.filterFlashcards(false)
  }

  override fun onStatusChange(cardId: Int) {
    // Ids that are not in the deck are ignored.
    val card = cardMap.get(cardId.toLong()) ?: return

    // Captured before the toggle so unlocking runs only on the change from incomplete to
    // completed, not on every toggle of a completed deck.
    val wasCompleted = deck.isCompleted

    // Bundle.getLong returns 0 when "showcaseId" is missing.
    toggleCardCompletion(card, deck, arguments!!.getLong("showcaseId"), context)
    val pager = view?.findViewById<View>(R.id.pager) as? ViewPager
    // With getItemPosition returning POSITION_NONE, this rebuilds every page and recomputes the
    // tab titles.
    pager?.adapter?.notifyDataSetChanged()

    if (deck.isCompleted && !wasCompleted)
      unlockDeckItems(context, deck)
  }

  /**
   * Only the visible page is resumed. The others are kept at a lower lifecycle state.
   */
  inner class FlashcardDeckPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    // Pages are always recreated so the tab contents follow card status changes
    override fun getItemPosition(obj: Any) = POSITION_NONE

    /**
     * The position is the enum ordinal, so the declaration order of FlashcardDeckTab fixes the tab
     * order.
     */
    override fun getItem(position: Int) = when (FlashcardDeckTab.values()[position]) {
      FlashcardDeckTab.All -> FlashcardTableFragment.newInstance(FlashcardTab.All)
      FlashcardDeckTab.ToLearn -> FlashcardTableFragment.newInstance(FlashcardTab.ToLearn)
      FlashcardDeckTab.Learnt -> FlashcardTableFragment.newInstance(FlashcardTab.Learnt)
    }

    override fun getCount() = FlashcardDeckTab.values().size

    override fun getPageTitle(position: Int): CharSequence? {
      val tab = FlashcardDeckTab.values()[position]

      // Builds titles such as "All (5)" for a five-card deck. The English locale keeps the count
      // in ASCII digits whatever the device language is.
      return String.format(Locale.ENGLISH, "%s (%d)", this@FlashcardDeckDetailsFragment.getText(tab.title), when (tab) {
        FlashcardDeckTab.All -> cardMap.size()
        FlashcardDeckTab.ToLearn -> deck.filterFlashcards(false).size
        FlashcardDeckTab.Learnt -> deck.filterFlashcards(true).size
      })
    }
  }

  /**
   * Holds the string resource id used as the page title.
   */
  enum class FlashcardDeckTab(val title: Int) {
    All(R.string.all),
    ToLearn(R.string.to_learn),
    Learnt(R.string.learned)
  }

  companion object {
    /**
     * Argument key shared by newInstance and onViewCreated.
     */
    private val DECK = "flashcardDeck"

    fun newInstance(deck: FlashcardDeck, showcaseId: Long): FlashcardDeckDetailsFragment {
      val args = Bundle()
      args.putParcelable(DECK, deck)
      args.putLong("showcaseId", showcaseId)

      val fragment = FlashcardDeckDetailsFragment()
      fragment.arguments = args
      return fragment
    }

    fun toggleCardCompletion(card: Flashcard, deck: FlashcardDeck, showcaseId: Long, context: Context?) {
      // Flipped first so that updateProgress and the tracking call both see the new state.
      card.isFlipped = !card.isFlipped

      deck.updateProgress()

      // Throws if context is null.
      PMTrackUtils.learnFlashcard(context!!, showcaseId, card.id.toLong(), card.isFlipped)

      LocalBroadcastManager.getInstance(context!!).sendBroadcast(JourneyFragment.refreshIntent())
    }

    fun unlockDeckItems(context: Context?, deck: FlashcardDeck) {
      // Without a showcase, nothing is collected or broadcast.
      val showcase = Showcase.get(context!!)
      if (showcase != null) {
        val unlockedItems = ArrayList<Any>()
        val tutorials = CompetencyUnlockManager(context).findNewlyUnlockedChecklists(deck.id)
        val flashcardEvents = UnlockService(context).collectUnlockItems(ContentType.FLASHCARD, showcase.id, deck.id)

        // The deck itself always leads the list, followed by newly unlocked checklists and then
        // the flashcard unlock items.
        unlockedItems.add(deck)
        unlockedItems.addAll(tutorials)
        unlockedItems.addAll(flashcardEvents.unlockedItems)

        // Items unlocked through the deck's checklists, without those already collected
        for (checklist in tutorials) {
          // Each checklist gets its own collectUnlockItems call. Items already added as checklists
          // or flashcard unlocks are dropped.
          unlockedItems.addAll(
            UnlockService(context).collectUnlockItems(ContentType.CHECKLIST, showcase.id, checklist.id).unlockedItems.filterNot {
              tutorials.contains(it) || flashcardEvents.unlockedItems.contains(it)
            }
          )
        }

        if (!unlockedItems.isEmpty())
          LocalBroadcastManager.getInstance(context!!).sendBroadcast(ChecklistEvents.createIntent(unlockedItems))
      }
    }
  }
}
