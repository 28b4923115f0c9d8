/*
 * Holds two tables, indexed by FlashcardDeckDetailsFragment.FlashcardDeckTab ordinal, that both
 * give All 1, ToLearn 2 and Learnt 3. Each is sized from values(), so any tab's ordinal is a valid
 * index.
 */
package app.flashcard.display;

// Switch case indices for FlashcardDeckTab constants.
public final class LearnFilterOrdinalMap {
    public static final int[] learnFilterTabOrdinals = new int[FlashcardDeckDetailsFragment.FlashcardDeckTab.values().length];
    public static final int[] learnFilterTabOrdinalsAlt;

    static {
        learnFilterTabOrdinals[FlashcardDeckDetailsFragment.FlashcardDeckTab.All.ordinal()] = 1;
        learnFilterTabOrdinals[FlashcardDeckDetailsFragment.FlashcardDeckTab.ToLearn.ordinal()] = 2;
        learnFilterTabOrdinals[FlashcardDeckDetailsFragment.FlashcardDeckTab.Learnt.ordinal()] = 3;
        // Tabs left out of the assignments below read 0, the zero-fill default for a new int
        // array.
        learnFilterTabOrdinalsAlt = new int[FlashcardDeckDetailsFragment.FlashcardDeckTab.values().length];
        learnFilterTabOrdinalsAlt[FlashcardDeckDetailsFragment.FlashcardDeckTab.All.ordinal()] = 1;
        learnFilterTabOrdinalsAlt[FlashcardDeckDetailsFragment.FlashcardDeckTab.ToLearn.ordinal()] = 2;
        learnFilterTabOrdinalsAlt[FlashcardDeckDetailsFragment.FlashcardDeckTab.Learnt.ordinal()] = 3;
    }
}
