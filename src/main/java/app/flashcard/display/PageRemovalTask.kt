package app.flashcard.display

import android.view.View
import androidx.viewpager.widget.ViewPager
import net.rentarex.CollectionUtils

class PageRemovalTask(private val fragment: FlashcardViewFragment, private val position: Int, private val view: View, private val pager: ViewPager) : Runnable {

  override fun run() {
    view.visibility = View.GONE

    // With a single card, the pager is not slid away or back.
    val hasMoreThanOneCard = fragment.cards.size != 1
    var scroll = hasMoreThanOneCard

    // Jump the pager off-screen before the page is removed, then slide it back in
    if (hasMoreThanOneCard) {
      // When the last card is removed, the pager moves in from the left, otherwise from the right,
      // by one pager width.
      val animateDirection = if (position == CollectionUtils.lastIndex(fragment.cards)) -pager.width.toFloat() else pager.width.toFloat()
      val animator = pager.animate()
      animator.x(animateDirection)
      animator.setDuration(0)
      animator.start()
    }

    // The position must be a valid index into cards.
    fragment.cards.removeAt(position)
    // Start over with the whole deck once every card has been removed
    if (fragment.cards.isEmpty()) {
      // An empty list is used when the deck has no cards.
      fragment.cards = fragment.deck.flashcards ?: ArrayList()
    }

    fragment.pagerAdapter.notifyDataSetChanged()

    if (scroll) {
      val animator = pager.animate()
      animator.x(0F)
      animator.setDuration(200)
      animator.start()
    }
  }
}
