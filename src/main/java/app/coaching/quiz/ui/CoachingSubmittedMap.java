/*
 * Holds one int table indexed by CoachingSessionStatus ordinal in which only Submitted is
 * numbered, as 1; every other status reads 0.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;

public final class CoachingSubmittedMap {
    public static final int[] $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus = new int[CoachingSessionStatus.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Submitted.ordinal()] = 1;
    }
}
