/*
 * Hosts one of several quiz screens inside a dialog's child area, chosen from arguments that the
 * companion packs into a Bundle. requestShow builds and shows the dialog directly when there is no
 * quiz id; otherwise it first loads the quiz and leaves showing it to the LockUnlocker's
 * callbacks. onViewCreated reads the same keys back and shows one of these in the child area: a
 * quiz list, details, the choices level, a coaching-session screen or the quiz question. When a
 * learner member is given, a background task refreshes coaching sessions and signals through a
 * LiveData, and the fragment observes that LiveData to open the matching session screen.
 * onDestroyCallback runs whenever the fragment is destroyed.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.actions.ShowcaseStore
import app.activity.BaseMenuDialogFragment
import app.competency.unlock.UnlockManager
import app.lock.LockUnlocker
import app.quiz.model.Quiz
import app.showcase.download2.CoachingSessionStore
import app.util.CompetencyDataLookup
import com.pelneria.android.surge9.app.controller.quiz.ChoicesLevelFragment
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.content.model.TeamMember
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.swissvbs.asco.reinforce.R
import java.lang.ref.WeakReference
import net.rentarex.CollectionUtils

class MenuQuizzesDialogFragment : BaseMenuDialogFragment() {

    /**
     * Kept only as a field, not in the arguments Bundle, so a fragment the framework rebuilds from
     * its arguments starts with this null.
     */
    var onDestroyCallback: (() -> Unit)? = null

    /**
     * Written by LoadCoachingSessionStatusTask; the observer in onViewCreated ignores the value,
     * so true and false both open the coaching session.
     */
    private val coachingSessionStatusLiveData = MutableLiveData<Boolean>()

    interface IQuizDialogActivity {

        val choicesLevelFragment: ChoicesLevelFragment?

        fun createIntent(quizId: Long, firstQuestionId: Long): Intent
    }

    companion object {

        private fun createFragment(
            quizId: Long?,
            firstQuestionId: Long?,
            type: ActivityType?,
            displayOnDetails: Boolean,
            skipToQuiz: Boolean,
            fast: Boolean,
            learnerMember: TeamMember?
        ): MenuQuizzesDialogFragment {
            // Key strings here must match the reads in onViewCreated, which rely on absent keys to
            // mean null.
            val mBundle = Bundle()

            // Leaving quizId out makes onViewCreated read its -1 default and fall through to the
            // activity-type list.
            if (quizId != null) {
                mBundle.putLong("quizId", quizId)
            }
            // Absence is checked with containsKey, because getLong would otherwise return 0 rather
            // than null.
            if (firstQuestionId != null) {
                mBundle.putLong("firstQuestionId", firstQuestionId)
            }
            if (type != null) {
                mBundle.putSerializable("activityType", type)
            }
            // The three flags are always written, so their false defaults on read apply only to
            // bundles built elsewhere.
            mBundle.putBoolean("displayOnlyDetails", displayOnDetails)
            mBundle.putBoolean("skipToQuiz", skipToQuiz)
            mBundle.putBoolean("fast", fast)
            mBundle.putParcelable("learnerMember", learnerMember)

            return MenuQuizzesDialogFragment().apply {
                arguments = mBundle
            }
        }

        /**
         * Example: with quizId null the dialog is shown at once with no store lookup, and callback
         * becomes its onDestroyCallback.
         */
        fun requestShow(
            context: Context,
            fm: FragmentManager,
            tag: String,
            lockStatusCallback: LockUnlocker,
            quizId: Long? = null,
            firstQuestionId: Long? = null,
            type: ActivityType? = null,
            displayOnDetails: Boolean = false,
            skipToQuiz: Boolean = false,
            fast: Boolean = false,
            learnerMember: TeamMember? = null,
            callback: (() -> Unit)? = null
        ) {
            // No quiz id, just show
            if (quizId == null) {
                createFragment(
                        quizId,
                        firstQuestionId,
                        type,
                        displayOnDetails,
                        skipToQuiz,
                        fast,
                        learnerMember
                ).apply {
                    onDestroyCallback = callback
                }.show(fm, tag)
                return
            }

            // Grab the quiz and verify if it's unlocked
            val showcaseStore = ShowcaseStore.getInstance(context) ?: return
            // If the store or the quiz is missing, the method returns without showing anything,
            // and callback is never attached.
            val quiz = showcaseStore.getQuiz(quizId) ?: return
            // The dialog appears only when LockUnlocker invokes one of these two lambdas; each
            // builds it from the same arguments.
            lockStatusCallback.unlock(context, quiz, {
                createFragment(
                        quizId,
                        firstQuestionId,
                        type,
                        displayOnDetails,
                        skipToQuiz,
                        fast,
                        learnerMember
                ).apply {
                    onDestroyCallback = callback
                }.show(fm, tag)
            }, {
                createFragment(
                        quizId,
                        firstQuestionId,
                        type,
                        displayOnDetails,
                        skipToQuiz,
                        fast,
                        learnerMember
                ).apply {
                    onDestroyCallback = callback
                }.show(fm, tag)
            })
        }
    }

    override fun onAttach(context: Context) {
        // The cast requires the host context to implement LockUnlocker; any other host makes
        // attach fail with ClassCastException.
        val lockStatusCallback: LockUnlocker = context as LockUnlocker

        super.onAttach(context)
    }

    override fun onCreateChildView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_dialog_menu_quizzes, container, false)
        setContentShown(false)
        return view
    }

    /** Hides (or shows) the child area; replaceChildFragment shows it again. */
    private fun setContentShown(shown: Boolean) {
        // When the fragment has no view yet, the ?. chain leaves visibility untouched.
        view?.findViewById<View>(R.id.fragmentArea)?.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown, so the callback sees a fragment that is already
        // destroyed.
        onDestroyCallback?.invoke()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A child already in fragmentArea, as after the child manager restores state, stops the
        // selection from stacking a second screen.
        if (childFragmentManager.findFragmentById(R.id.fragmentArea) != null) return
        val context = this.context!!
        val showcaseStore = ShowcaseStore.getInstance(context) ?: return

        val arguments : Bundle = this.arguments!!

        // Only ids above zero count as a quiz; a missing key (-1), or 0, leads to the
        // activity-type branch.
        val quizId = arguments.getLong("quizId", -1)
        val quiz = if (quizId > 0) {
            showcaseStore.getQuiz(quizId)
        } else null

        if (quiz != null) {
            // Lock states for this one quiz are refreshed before any screen for it is chosen.
            UnlockManager(context).updateLockStates(showcaseStore.showcaseId, arrayListOf(quiz))

            val firstQuestionId = if (arguments.containsKey("firstQuestionId")) {
                arguments.getLong("firstQuestionId")
            } else {
                null
            }

            if (quiz.isReviewed) {
                // Just ask for quiz list if there's more than one quiz AND we're not
                // only displaying details
                val showQuizList = (ShowcaseStore.getInstance(context)?.getQuizzes(quiz.type)?.size ?: 0) > 1 &&
                        !arguments.getBoolean("displayOnlyDetails", false)

                val skipToQuiz = arguments.getBoolean("skipToQuiz", false)
                val fast = arguments.getBoolean("fast", false)
                val learnerMember = arguments.getParcelable<TeamMember>("learnerMember")
                // Set when details are put up by showChildFragment, so the last branch below does
                // not add them a second time.
                var detailsShown = false

                // Don't show quiz list if skipping to the quiz
                if (!skipToQuiz) {
                    // With skipToQuiz true, neither list nor details is shown here, leaving the
                    // choice to the fast/learner branches.
                    if (showQuizList) {
                        // Show list
                        replaceChildFragment(*arrayOf(TaggedFragment(QuizListFragment.newInstance(quiz.type), "quizzes")))
                    } else {
                        val detailsFragment = QuizDetailsFragment.newInstance(quiz, firstQuestionId)
                        showChildFragment(detailsFragment, "details")
                        detailsShown = true
                    }
                }

                // Example: fast true replaces whatever was shown with the choices level; fast
                // false with a learner waits for the session refresh; with neither, and skipToQuiz
                // true, details are shown last.
                if (fast) {
                    // Go straight to the choices level
                    replaceChildFragment(*arrayOf(TaggedFragment(ChoicesLevelFragment.newInstance(quiz, firstQuestionId, learnerMember), "choices")))
                } else if (learnerMember != null) {
                    // Open the coaching session once its status has been loaded
                    coachingSessionStatusLiveData.observe(this, Observer<Boolean> { openCoachingSession(quiz, learnerMember) })

                    // Try to load data asynchronously
                    LoadCoachingSessionStatusTask(context, CompetencyDataLookup.getShowcaseStore(context)!!.teamUserId, coachingSessionStatusLiveData).execute()
                } else if (!detailsShown) {
                    // Show the quiz details if they haven't been shown yet
                    replaceChildFragment(*arrayOf(TaggedFragment(QuizDetailsFragment.newInstance(quiz, firstQuestionId), "details")))
                }
            } else {
                // Show quiz question
                val quizFragment = QuizFragmentFactory.newInstance(quiz)
                // Quizzes that are not reviewed skip every flag above and open the question screen
                // from QuizFragmentFactory.
                showChildFragment(quizFragment, null)
            }
        } else {
            // Without a valid quizId this argument is mandatory; a missing or non-ActivityType
            // value throws here.
            val type =
                arguments.getSerializable("activityType") as? ActivityType
                    ?: throw IllegalArgumentException("Activity Type is required.")
            val quizzesFragment = QuizListFragment.newInstance(type)
            showChildFragment(quizzesFragment, "quizzes")
        }
    }

    // Picks the fragment matching the learner's coaching session status for this quiz
    private fun getCoachingSessionFragment(quiz: Quiz, learner: TeamMember): TaggedFragment? {
        // Statuses are requested for a one-element learner list and first() is taken, which throws
        // NoSuchElementException if the store returns none.
        val sessionStatus = CoachingSessionStore(context!!).getCoachingSessionStatuses(
            CompetencyDataLookup.getShowcaseStore(context!!)!!.teamUserId,
            quiz.id,
            CollectionUtils.listOf(learner)
        ).first()
        // A null result makes the review screen start from an empty answer list.
        val quizResult: QuizResult? = CoachingSessionStore(context!!).getQuizResult(
            CompetencyDataLookup.getShowcaseStore(context!!)!!.teamUserId,
            quiz.id,
            learner.memberId
        )
        // Submitted leads to the choices level for this learner, Reviewed or Acknowledged leads to
        // the review screen, and any other status returns null.
        return when (sessionStatus.status) {
            CoachingSessionStatus.Submitted ->
                TaggedFragment(ChoicesLevelFragment.newInstance(quiz, null, learner), "choices")
            CoachingSessionStatus.Reviewed, CoachingSessionStatus.Acknowledged ->
                TaggedFragment(
                    QuizReviewFragment.newInstance(quiz, quizResult?.getAnswers() ?: ArrayList<QuizAnswer>(), learner),
                    "review"
                )
            else -> null
        }
    }

    internal fun openCoachingSession(quiz: Quiz, learner: TeamMember) {
        // A null fragment, meaning no matching status, leaves the current child screen in place.
        val taggedFragment = getCoachingSessionFragment(quiz, learner) ?: return
        replaceChildFragment(*arrayOf(taggedFragment))
    }

    /**
     * Refreshes coaching sessions for a team user id off the main thread, then signals the
     * LiveData from onPostExecute on the main thread.
     */
    private class LoadCoachingSessionStatusTask(
        context: Context,
        private val teamId: Long,
        private val liveData: MutableLiveData<Boolean>
    ) : AsyncTask<Void, Void, Boolean>() {
        /**
         * Holding the context weakly lets it be collected while the task runs; the background step
         * then reports false.
         */
        private val contextRef = WeakReference<Context?>(context)

        override fun doInBackground(vararg params: Void): Boolean {
            val context = contextRef.get()
            return if (context != null) {
                // The refresh's own outcome is not reported; true only means a context was still
                // available to run it.
                CoachingSessionStore(context).refresh(teamId)
                true
            } else {
                false
            }
        }

        override fun onPostExecute(result: Boolean?) {
            if (result != null) {
                // setValue is valid here because onPostExecute runs on the main thread; a false
                // result still reaches the observer.
                liveData.setValue(result)
            }
        }
    }
}
