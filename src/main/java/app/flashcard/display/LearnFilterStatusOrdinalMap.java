/*
 * Gives each FlashcardTab ordinal a case number in two identical tables: All 1, Learnt 2, ToLearn
 * 3. This order differs from the FlashcardDeckTab tables, where ToLearn is 2, so the numbers are
 * not interchangeable between them.
 */
package app.flashcard.display;

// Switch case indices for FlashcardTab constants.
public final class LearnFilterStatusOrdinalMap {
    public static final int[] flashcardTabOrdinals = new int[FlashcardTab.values().length];
    public static final int[] flashcardTabOrdinalsAlt;

    static {
        flashcardTabOrdinals[FlashcardTab.All.ordinal()] = 1;
        flashcardTabOrdinals[FlashcardTab.Learnt.ordinal()] = 2;
        flashcardTabOrdinals[FlashcardTab.ToLearn.ordinal()] = 3;
        flashcardTabOrdinalsAlt = new int[FlashcardTab.values().length];
        flashcardTabOrdinalsAlt[FlashcardTab.All.ordinal()] = 1;
        flashcardTabOrdinalsAlt[FlashcardTab.Learnt.ordinal()] = 2;
        flashcardTabOrdinalsAlt[FlashcardTab.ToLearn.ordinal()] = 3;
    }
}
