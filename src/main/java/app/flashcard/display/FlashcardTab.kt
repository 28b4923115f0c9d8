/*
 * Chooses which subset of a deck's cards getData returns for a table page.
 */
package app.flashcard.display

enum class FlashcardTab {
  Learnt, ToLearn, All
}
