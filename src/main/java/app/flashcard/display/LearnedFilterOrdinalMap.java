package app.flashcard.display;

// Switch case indices for CardType constants.
public final class LearnedFilterOrdinalMap {
    /**
     * Indexed by CardType ordinal; unlisted constants read 0, which matches no case.
     */
    public static final int[] frameAnimationInfoOrdinals = new int[CardType.values().length];

    static {
        frameAnimationInfoOrdinals[CardType.All.ordinal()] = 1;
        frameAnimationInfoOrdinals[CardType.Learned.ordinal()] = 2;
        frameAnimationInfoOrdinals[CardType.NotLearned.ordinal()] = 3;
    }
}
