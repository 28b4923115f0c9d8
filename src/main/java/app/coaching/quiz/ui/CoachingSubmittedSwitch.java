/*
 * Numbers Submitted 1, Reviewed 2 and Acknowledged 3 by ordinal, leaving NotSubmitted at 0. In
 * CoachingSessionStatusSwitch, Submitted is 2, so case numbers from the two tables are not
 * interchangeable.
 */
package app.coaching.quiz.ui;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;

public final class CoachingSubmittedSwitch {
    public static final int[] $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus = new int[CoachingSessionStatus.values().length];

    static {
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Submitted.ordinal()] = 1;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Reviewed.ordinal()] = 2;
        $SwitchMap$com$leap9$android$surge9$content$constant$CoachingSessionStatus[CoachingSessionStatus.Acknowledged.ordinal()] = 3;
    }
}
