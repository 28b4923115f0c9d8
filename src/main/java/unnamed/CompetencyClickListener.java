/*
 * Handles a click on the quiz details screen for one of three kinds chosen at construction. Kinds
 * 0 and 1 both log a statistics view for the current quiz and push a HistoryFragment for that
 * showcase and quiz; kind 2 opens a CompetenciesFragment filled from the ShowcaseStore singleton
 * as a child fragment. Every kind reaches the quiz details fragment through owner's fragment
 * field, which must be attached to an activity or context.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import app.actions.ShowcaseStore;
import app.cache.service.PMTrackUtils;
import app.coaching.quiz.ui.HistoryFragment;
import app.coaching.quiz.ui.QuizDetailsFragment;
import app.coaching.quiz.ui.QuizDetailsFragment.ProgressLoaderCallbacks;
import app.switchmap.mastery.CompetenciesFragment;

import java.util.ArrayList;

import androidx.fragment.app.FragmentActivity;

public final class CompetencyClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; only 0, 1 and 2 are handled.
     */
    public final int kind;
    /**
     * Must be a ProgressLoaderCallbacks; it is cast on every click, so another type fails with
     * ClassCastException.
     */
    public final Object owner;

    public CompetencyClickListener(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                long quizId = QuizDetailsFragment.getQuiz(
                        ((ProgressLoaderCallbacks) owner).fragment).getId();
                FragmentActivity activity = ((ProgressLoaderCallbacks) owner).fragment.getActivity();
                // A detached fragment has no activity; this throws NullPointerException before
                // anything is logged or opened.
                if (activity == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(activity, "activity!!");
                // Statistics are recorded before navigation, with the showcase id from the
                // fragment and the quiz id read above.
                PMTrackUtils.viewStatistics(
                        activity,
                        ((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(),
                        quizId);
                HistoryFragment fragment = HistoryFragment.Companion.newInstance(
                        ((ProgressLoaderCallbacks) owner).fragment.getShowcaseId(),
                        quizId);
                ((ProgressLoaderCallbacks) owner).fragment.openFragmentInStack(fragment, "history");
                break;
            }
            // Identical to kind 0; both kinds log statistics and open the same history screen.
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
            case 2: {
                ArrayList competencies;
                ShowcaseStore.Companion companion = ShowcaseStore.Companion;
                Context context = ((ProgressLoaderCallbacks) owner).fragment.getContext();
                if (context == null) {
                    kotlin.jvm.internal.Intrinsics.throwNpe();
                    throw null;
                }
                kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(context, "context!!");
                // getInstance may return null; the competency screen then opens with an empty list
                // instead of failing.
                ShowcaseStore store = companion.getInstance(context);
                if (store != null) {
                    competencies = store.getItemsForShowcase(
                            QuizDetailsFragment.getQuiz(
                                    ((ProgressLoaderCallbacks) owner).fragment).getId());
                } else {
                    competencies = new ArrayList<>();
                }
                CompetenciesFragment fragment = CompetenciesFragment.Companion.newInstance(competencies, true);
                // Opened as a child of the quiz details fragment with tag "competencies", unlike
                // kinds 0 and 1, which go through openFragmentInStack with tag "history".
                QuizDetailsFragment.openChildFragment(
                        ((ProgressLoaderCallbacks) owner).fragment, fragment, "competencies");
                break;
            }
            // Any other kind throws NullPointerException.
            default:
                throw null;
        }
    }
}
