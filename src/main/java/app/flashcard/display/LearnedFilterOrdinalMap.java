package app.flashcard.display;

// Switch case indices for FrameAnimationInfo constants.
public final class LearnedFilterOrdinalMap {
    /**
     * Indexed by FrameAnimationInfo ordinal; unlisted constants read 0, which matches no case.
     */
    public static final int[] frameAnimationInfoOrdinals = new int[FrameAnimationInfo.values().length];

    static {
        frameAnimationInfoOrdinals[FrameAnimationInfo.All.ordinal()] = 1;
        frameAnimationInfoOrdinals[FrameAnimationInfo.Learned.ordinal()] = 2;
        frameAnimationInfoOrdinals[FrameAnimationInfo.NotLearned.ordinal()] = 3;
    }
}
