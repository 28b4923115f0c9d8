/*
 * Numbers all four CoachingSessionStatus constants 1 to 4, from NotSubmitted to Acknowledged, in a
 * table indexed by ordinal() and filled at class initialization.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;

public final class CoachingSessionStatusSwitch {
    /**
     * Length comes from values().length, so a status added to the enum gets a slot holding 0 until
     * it is listed below.
     */
    public static final int[] $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus = new int[CoachingSessionStatus.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.NotSubmitted.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Submitted.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Reviewed.ordinal()] = 3;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Acknowledged.ordinal()] = 4;
    }
}
