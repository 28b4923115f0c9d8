/*
 * Shows a list of quizzes in a RecyclerView, with a status line for each row that is loaded in the
 * background and cached per quiz id. On the first bind of a reviewed quiz, onBindViewHolder
 * creates a MutableLiveData and observes it with the fragment's lifecycle. It then starts an
 * AsyncTask that later fills that LiveData, and meanwhile it shows a progress bar. Later binds
 * read the cached value and draw the status. Each bind also reports through PositionLoadListener
 * whether that row's status is complete. A separate loader updates lock state for quizzes whose
 * reviewed flag is still unset.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.os.AsyncTask
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.loader.content.AsyncTaskLoader
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.mapping.AppSettings
import app.adapter.ObjectListAdapter
import app.coaching.quiz.ui.QuizDetailsFragment.CoachingSessionTeamProgressItem
import app.coaching.quiz.ui.QuizDetailsFragment.LoadCoachingSessionProgressTask
import app.competency.unlock.UnlockManager
import app.mapping.completion.EntityProgressStatus
import app.quiz.model.Quiz
import app.ui.binding.QuizResultBaseBinding
import app.ui.binding.ToolbarProgressBinding
import com.pelneria.android.surge9.content.constant.CoachingSessionStatus
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.EntityType
import com.swissvbs.asco.reinforce.R
import java.lang.ref.WeakReference
import java.text.MessageFormat
import java.util.concurrent.ConcurrentHashMap

/**
 * With isCoachingSessionTeamManager set, rows use the coaching-session layout and show submission
 * counts for reviewed quizzes, not the competency status.
 */
class QuizAdapter(
    context: Context,
    private val fragment: Fragment,
    private val displayActivityIcon: Boolean,
    private val isCoachingSessionTeamManager: Boolean
) : ObjectListAdapter<Quiz, QuizAdapter.ViewHolder>(context, ArrayList()) {

    /**
     * Keyed by quiz id; an entry exists from the first bind of that quiz onward, so its load task
     * is started at most once per adapter.
     */
    private val coachingSessionTeamProgresses = ConcurrentHashMap<Long, MutableLiveData<CoachingSessionTeamProgressItem>>()
    /**
     * Same keying as above; LoadEntityProgressStatusTask writes its result into the entry it finds
     * here by quiz id.
     */
    private val entityProgressStatuses: ConcurrentHashMap<Long,MutableLiveData<EntityProgressStatusItem>> = ConcurrentHashMap<Long, MutableLiveData<EntityProgressStatusItem>>()

    /**
     * Set on every bind, before any load task is started, because the tasks need its showcaseId.
     */
    private lateinit var showcaseStore: ShowcaseStore

    override fun getItemId(position: Int): Long {
        return getItem(position).id
    }

    /**
     * Row state is reset in every branch below because views are recycled and may still show
     * another quiz's status.
     */
    override fun onBindViewHolder(vh: ViewHolder, position: Int) {
        val quiz: Quiz = getItem(position)
        vh.titleText.text = quiz.title

        // Padding is only set here, and the icon falls through unchanged for activity types not
        // listed.
        if (displayActivityIcon) {
            val padH = context.resources.getDimension(R.dimen.space_two_third).toInt()
            val padV = context.resources.getDimension(R.dimen.space).toInt()
            vh.containerView.setPadding(padH, padV, padH, padV)
            vh.quizTypeIcon?.visibility = View.VISIBLE
            when (quiz.type) {
                ActivityType.Practice -> vh.quizTypeIcon?.setImageResource(R.drawable.ic_practice_red_36dp)
                ActivityType.Challenge -> vh.quizTypeIcon?.setImageResource(R.drawable.ic_challenge_red_36dp)
                ActivityType.Quiz -> vh.quizTypeIcon?.setImageResource(R.drawable.ic_quiz_red_36dp)
                ActivityType.CoachingSession -> vh.quizTypeIcon?.setImageResource(R.drawable.ic_camera_red_36dp)
                ActivityType.Survey -> vh.quizTypeIcon?.setImageResource(R.drawable.ic_quiz_red_36dp)
                else -> {}
            }
        } else {
            vh.quizTypeIcon?.visibility = View.GONE
        }

        // If no store is available, binding stops after the title and icon, and the status views
        // keep whatever they showed before.
        showcaseStore = ShowcaseStore.getInstance(context) ?: return

        // Null means "still loading": either the task was just started here or, on later binds,
        // the cached LiveData has no value yet.
        val coachingSessionTeamProgressItem =
            if (isCoachingSessionTeamManager && quiz.isReviewed) {
                var coachingSessionTeamProgress = coachingSessionTeamProgresses.get(quiz.id)
                if (coachingSessionTeamProgress == null) {
                    coachingSessionTeamProgress =
                        MutableLiveData<CoachingSessionTeamProgressItem>()
                    coachingSessionTeamProgress.observe(
                        fragment,
                        PositionLoadObserver(this, position)
                    )
                    coachingSessionTeamProgresses[quiz.id] = coachingSessionTeamProgress
                    // The task receives the LiveData and the position, so its result can reach the
                    // observer registered just above.
                    LoadCoachingSessionProgressTask(
                        context, coachingSessionTeamProgress,
                        showcaseStore.showcaseId, quiz,
                        position
                    ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                    null
                } else {
                    coachingSessionTeamProgress.value
                }
            } else {
                null
            }

        // Unreviewed quizzes skip the lookup entirely and are shown as locked further down.
        val entityProgressStatus = if (quiz.isReviewed) {
            val entityProgressStatusData = entityProgressStatuses.get(quiz.id)
            if (entityProgressStatusData == null) {
                val resultItemLiveData = MutableLiveData<EntityProgressStatusItem>()
                resultItemLiveData.observe(fragment, ResultObserver(this, position))

                entityProgressStatuses[quiz.id] = resultItemLiveData

                LoadEntityProgressStatusTask(
                    context, this,
                    position,
                    showcaseStore.showcaseId, quiz
                ).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                null
            } else {
                // Non-null only after LoadEntityProgressStatusTask has posted a result for this
                // quiz id.
                entityProgressStatusData.value?.status
            }
        } else {
            null
        }

        // Unreviewed rows always count as having a status. For reviewed rows, a team manager needs
        // both loads done and anyone else needs the entity status alone. Example: manager, entity
        // status loaded, team progress still null gives false.
        val hasStatus = if (quiz.isReviewed) if (isCoachingSessionTeamManager) (entityProgressStatus != null) && (coachingSessionTeamProgressItem != null) else entityProgressStatus != null else true

        // Notify position listeners
        if (fragment is PositionLoadListener) {
            // Called on every bind, so a listener may receive the same position many times.
            fragment.onPositionStatusChanged(
                position,
                hasStatus
            )
        }

        // if viewing in team manager mode, don't show competency unlock status
        if (isCoachingSessionTeamManager && quiz.isReviewed) {
            vh.titleText.isEnabled = true

            // The submission count is shown only once both loads have finished; until then the
            // progress bar stays visible.
            if ((coachingSessionTeamProgressItem != null) && (entityProgressStatus != null)) {
                vh.progressBar.visibility = View.GONE

                val waiting = coachingSessionTeamProgressItem.waiting
                // A negative count hides the status text and icon completely.
                if (waiting < 0) {
                    vh.statusText.text = null
                    vh.statusIcon.visibility = View.GONE
                } else if (waiting == 0) {
                    vh.statusText.text = context.getString(R.string.no_submissions)
                    // INVISIBLE rather than GONE, so the text stays aligned with rows that show
                    // the icon.
                    vh.statusIcon.visibility = View.INVISIBLE
                } else {
                    vh.statusText.text = MessageFormat.format(
                        context.getString(R.string.submissions_waiting),
                        coachingSessionTeamProgressItem.waiting
                    )
                    vh.statusIcon.setBackgroundResource(R.drawable.bg_coaching_session_feedback)
                    vh.statusIcon.visibility = View.VISIBLE
                }

            } else {
                vh.statusIcon.visibility = View.GONE
                vh.statusText.text = null
                vh.progressBar.visibility = View.VISIBLE
            }
        } else {
            // Reviewed quizzes get an enabled title and a loaded status. Anything else is drawn as
            // locked, with a disabled title.
            if (quiz.isReviewed) {
                vh.titleText.isEnabled = true

                if (entityProgressStatus == null) {
                    vh.statusIcon.visibility = View.GONE
                    vh.statusText.text = null
                    vh.extraInfoButton?.visibility = View.GONE
                    vh.progressBar.visibility = View.VISIBLE
                } else {
                    vh.extraInfoButton?.visibility = View.VISIBLE
                    vh.progressBar.visibility = View.GONE
                    // The resource id comes from the status for the Activity entity type, and its
                    // text is inserted into the competency_status string.
                    val statusStringId = context.getString(entityProgressStatus.textResIdFor(
                        EntityType.Activity))
                    val statusString = context.getString(R.string.competency_status,statusStringId)
                    vh.statusText.text = statusString
                    r.z.v.a(vh.statusIcon,entityProgressStatus.iconResId)
                    vh.statusIcon.visibility = View.VISIBLE
                }
            } else {
                vh.titleText.isEnabled = false
                vh.extraInfoButton?.visibility = View.VISIBLE
                vh.progressBar.visibility = View.GONE
                vh.statusIcon.setImageResource(R.drawable.ic_lock_lightgrey_23dp)
                vh.statusIcon.visibility = View.VISIBLE
                vh.statusText.setText(com.swissvbs.asco.reinforce.R.string.locked)
            }
        }
    }

    /**
     * Runs EntityProgressStatus.statusOf off the main thread. Context and adapter are held only
     * weakly, so a pending task does not keep either of them alive.
     */
    class LoadEntityProgressStatusTask(
        context: Context,
        adapter: QuizAdapter,
        val position: Int,
        val entityId: Long,
        val quiz: Quiz
    ): AsyncTask<Void, Void, EntityProgressStatusItem>() {

        private val contextRef: WeakReference<Context> = WeakReference(context)
        private val adapterRef: WeakReference<QuizAdapter> = WeakReference(adapter)

        /**
         * If the context has been collected, this returns null and onPostExecute falls back to
         * NotStarted.
         */
        override fun doInBackground(vararg params: Void?): EntityProgressStatusItem? {
            var resultItem : EntityProgressStatusItem? = null
            val context = contextRef.get()
            if (context != null) {
                val status = EntityProgressStatus.statusOf(
                    context, entityId, quiz)
                resultItem = EntityProgressStatusItem(position, status)
            }
            return resultItem
        }

        override fun onPostExecute(result: EntityProgressStatusItem?) {
            super.onPostExecute(result)

            val adapter = adapterRef.get()
            // Runs on the main thread. Setting the value notifies the observer added in
            // onBindViewHolder. If the adapter is gone, or it holds no entry for this quiz id,
            // nothing happens.
            adapter?.entityProgressStatuses?.get(quiz.id)?.value =
                result ?: EntityProgressStatusItem(position, EntityProgressStatus.NotStarted) 
        }
    }

    /**
     * Both layouts must contain every id that ViewHolder looks up with a non-null type. Only the
     * type icon and the extra-info button may be absent.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view: View
        if (isCoachingSessionTeamManager) {
            val binding: QuizResultBaseBinding = DataBindingUtil.inflate(
                LayoutInflater.from(parent.context),
                R.layout.list_item_coaching_session,
                parent,
                false
            )
            view = binding.root
        } else {
            val binding: ToolbarProgressBinding =
                DataBindingUtil.inflate(
                    LayoutInflater.from(parent.context),
                    R.layout.list_item_quiz,
                    parent,
                    false
                )
            view = binding.root
        }
        return ViewHolder(view)
    }

    /**
     * Views are looked up once per holder and reused across binds.
     */
    inner class ViewHolder(v: View) :
        RecyclerView.ViewHolder(v) {
        val containerView: View = v.findViewById(R.id.container)
        /**
         * Nullable because a layout may lack this view. Callers use safe calls.
         */
        val quizTypeIcon: ImageView? = v.findViewById(R.id.quiz_type_icon)
        val titleText: TextView = v.findViewById(R.id.result_title)
        val statusIcon: ImageView = v.findViewById(R.id.quizStatusIcon)
        val statusText: TextView = v.findViewById(R.id.quizStatusText)
        val progressBar: ProgressBar = v.findViewById(R.id.progressBar)
        val extraInfoButton: ImageButton? = v.findViewById(R.id.extraInfo)
    }

    /**
     * Implemented by the hosting fragment if it wants to be told when rows are bound.
     */
    interface PositionLoadListener {
        fun onPositionStatusChanged(position: Int, hasStatus: Boolean)
    }

    /**
     * Holds the position the row had when its load task was started, together with the loaded
     * status.
     */
    data class EntityProgressStatusItem(val position: Int, val status: EntityProgressStatus)

    /**
     * Brings lock state up to date on a background thread and returns the same list instance it
     * was given.
     */
    class SortQuizListLoader(
        context: Context,
        private val quizzes: List<Quiz>,
        private val entityId: Long
    ) : AsyncTaskLoader<List<Quiz>>(context) {

        /**
         * Forces a fresh load each time the loader starts, with no cached result to return early.
         */
        override fun onStartLoading() {
            forceLoad()
        }

        override fun loadInBackground(): List<Quiz>? {
            val unlockManager = UnlockManager(context)
            for (quiz in quizzes) {
                // Quizzes whose reviewed value is already set keep it. Only the rest go through
                // UnlockManager.updateLockState.
                if (quiz.reviewed != null) continue

                unlockManager.updateLockState(entityId, quiz)
            }

            return quizzes
        }
    }
}
