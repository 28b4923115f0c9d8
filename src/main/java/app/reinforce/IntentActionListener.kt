/*
 * Observes Intents delivered through an observable and refreshes the reinforce list fragment. On
 * each change it takes the store's first deck. Unlock-action intents pass the store's unlocked
 * items to the fragment. Update-action intents recompute the deck's progress and pass the
 * resulting status.
 */
package app.reinforce

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import app.actions.ShowcaseStore
import app.cache.service.FlashcardLearntService
import app.cache.service.UnlockedItemService
import app.course.model.FlashcardDeck
import app.quiz.model.LearningStatus

class IntentActionListener<T>(
    val deckHandler: ShowcaseStore,
    val fragment: app.reinforce.ReinforceMainListFragment,
    context: Context
) : Observer<T?> {
    override fun onChanged(value: T?) {

        val intent = value as Intent?

        val deck: FlashcardDeck = deckHandler.flashcardDecks.firstOrNull() ?: return


        if (UnlockedItemService.flashcardAction == intent?.action) {
            app.reinforce.ReinforceMainListFragment.Companion.handleFlashcardUnlockStatus(
                fragment,
                deckHandler.getUnlockedItems(),
                deck
            )
        } else if (FlashcardLearntService.ACTION_UPDATE == intent?.action) {
            // Progress is recomputed first, so the status read on the next line reflects the
            // current deck.
            deck.updateProgress()
            val learningStatus: LearningStatus = deck.progress
            app.reinforce.ReinforceMainListFragment.Companion.handleFlashcardStatus(fragment, learningStatus)
        }
    }
}
