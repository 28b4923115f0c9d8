/*
 * Click handler for the quiz details screen whose three kinds all do the same work: read the
 * current quiz id, record a statistics view for the fragment's showcase and that quiz, and push a
 * HistoryFragment for the pair with tag "history". The quiz details fragment is reached through
 * owner's fragment field and must be attached to an activity, or the click throws
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.cache.service.PMTrackUtils;
import app.coaching.quiz.ui.HistoryFragment;
import app.coaching.quiz.ui.QuizDetailsFragment;
import app.coaching.quiz.ui.QuizDetailsFragment.ProgressLoaderCallbacks;

import androidx.fragment.app.FragmentActivity;

public final class HistoryClickListener implements View.OnClickListener {
    /**
     * Only 0, 1 and 2 are accepted; they behave identically, so the value changes nothing among
     * them.
     */
    public final int kind;
    /**
     * Must be a ProgressLoaderCallbacks; it is cast at each use.
     */
    public final Object owner;

    public HistoryClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                // The quiz id is read first and reused for both the statistics call and the new
                // history screen, so both refer to the same quiz.
                long quizId = QuizDetailsFragment.getQuiz(
                        ((ProgressLoaderCallbacks) owner).fragment).getId();
                FragmentActivity activity = ((ProgressLoaderCallbacks) owner).fragment.getActivity();
                // Checked before any side effect, so a detached fragment neither logs nor
                // navigates.
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                // Logging happens before the new screen is created and pushed.
                PMTrackUtils.viewStatistics(
                        activity,
                        ((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(),
                        quizId);
                // Built from the same showcase and quiz ids just logged, then pushed onto the back
                // stack under the tag "history".
                HistoryFragment fragment = HistoryFragment.Companion.newInstance(((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(), quizId);
                ((ProgressLoaderCallbacks) owner).fragment.openFragmentInStack(fragment, "history");
                break;
            }
            // Repeats kind 0 exactly.
            case 1: {
                long quizId = QuizDetailsFragment.getQuiz(
                        ((ProgressLoaderCallbacks) owner).fragment).getId();
                FragmentActivity activity = ((ProgressLoaderCallbacks) owner).fragment.getActivity();
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                PMTrackUtils.viewStatistics(
                        activity,
                        ((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(),
                        quizId);
                HistoryFragment fragment = HistoryFragment.Companion.newInstance(((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(), quizId);
                ((ProgressLoaderCallbacks) owner).fragment.openFragmentInStack(fragment, "history");
                break;
            }
            // Repeats kind 0 exactly.
            case 2: {
                long quizId = QuizDetailsFragment.getQuiz(
                        ((ProgressLoaderCallbacks) owner).fragment).getId();
                FragmentActivity activity = ((ProgressLoaderCallbacks) owner).fragment.getActivity();
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                PMTrackUtils.viewStatistics(
                        activity,
                        ((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(),
                        quizId);
                HistoryFragment fragment = HistoryFragment.Companion.newInstance(((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(), quizId);
                ((ProgressLoaderCallbacks) owner).fragment.openFragmentInStack(fragment, "history");
                break;
            }
            default:
                // Any other kind throws NullPointerException.
                throw null;
        }
    }
}
