/*
 * Holds one int table indexed by CoachingSessionStatus ordinal and filled once when the class is
 * first used: Submitted reads 1, Reviewed 2, Acknowledged 3, and any other status reads 0, the
 * default for a new int array.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;

public final class CoachingSessionStatusMap {
    public static final int[] $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus = new int[CoachingSessionStatus.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Submitted.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Reviewed.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Acknowledged.ordinal()] = 3;
    }
}
