/*
 * Lists one quiz's past attempts for the current user, newest data arriving through a cursor
 * loader. newInstance stores showcaseId and quizId in the arguments bundle, and onViewCreated
 * later reads that same bundle both to look up the Quiz and to build the loader query.
 * onViewCreated wires a vertical RecyclerView to QuizResultAdapter, sets labels and the empty-list
 * message from the quiz type, then starts the loader. Each delivered cursor is swapped into the
 * adapter, which turns rows into QuizResult objects and renders them with the quiz's type, scoring
 * and feedback settings. The quiz field must be assigned before the loader starts, because binding
 * reads it.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.loader.app.LoaderManager
import androidx.loader.content.CursorLoader
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.mapping.AppSettings
import app.adapter.ListCursorAdapter
import app.db.mapping.DbMapper
import app.quiz.model.Quiz
import app.showcase.download2.CoachingSessionStore
import app.quiz.view.QuizResultView as ResultView
import app.widget.divider.DividerDecoration as ItemDecoration
import com.pelneria.android.surge9.app.service.GetQuizResultsIntentService
import com.pelneria.android.surge9.content.model.User
import com.pelneria.android.surge9.content.model.entity.QuizResult
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.constant.AnswerFeedbackType
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import data.query.QueryBuilder

class HistoryFragment : BaseTitleFragment() {
    override val title2: CharSequence get() {
        return getString(R.string.my_recent_attempts)
    }

    internal lateinit var quiz: Quiz

    companion object {
        /**
         * Both keys set here are the ones read back by onViewCreated and onCreateLoader, so
         * renaming one side alone would break the lookup.
         */
        fun newInstance(showcaseId: Long, quizId: Long): HistoryFragment {
            val bundle = Bundle()
            bundle.putLong("showcaseId", showcaseId)
            bundle.putLong("quizId", quizId)
            val fragment = HistoryFragment()
            fragment.setArguments(bundle)
            return fragment
        }
    }

    inner class QuizResultAdapter(context: Context) : ListCursorAdapter<QuizResult, QuizResultAdapter.ViewHolder>(context) {
        val historyFragment: HistoryFragment get() = this@HistoryFragment

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val resultView: ResultView = ResultView(context)
            resultView.setLayoutParams(ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT))
            return ViewHolder(resultView)
        }

        /**
         * Chooses what the score column shows by quiz type: scored quizzes get a pass/fail icon
         * plus the score, challenges the score, surveys nothing, and other types the
         * correct-answer count.
         */
        override fun bindItem(viewHolder: ViewHolder, position: Int, item: QuizResult) {
            val result: Int = item.getScore()
            viewHolder.resultView.setDate(item.getDate())
            when (quiz.getType()) {
                ActivityType.Quiz -> {
                    // For unscored quizzes the icon depends on row position: with 5 rows and a
                    // required count of 3, positions 0 to 2 give 5, 4 and 3, which pass the check,
                    // while positions 3 and 4 give 2 and 1, which fail it.
                    if (quiz.isScored()) viewHolder.resultView.setupIcon(item.isPassed()) else viewHolder.resultView.setupIcon(itemCount - position >= quiz.getQuizRequiredComplete())
                    viewHolder.resultView.setScore(result)
                }
                ActivityType.Challenge -> viewHolder.resultView.setScore(result)
                ActivityType.Survey -> viewHolder.resultView.setScore(null)
                else -> viewHolder.resultView.setScore(item.getCorrectCount())
            }
            // Rows become clickable for review only when the quiz gives answer feedback; otherwise
            // no listener is attached.
            if (quiz.getAnswerFeedbackType() !== AnswerFeedbackType.None) viewHolder.itemView.setOnClickListener(ReviewClickListener(this, item, viewHolder))
        }

        /**
         * Converts the cursor's current row into a QuizResult through the generic database mapper;
         * the adapter calls this for every row it binds.
         */
        override fun readItem(cursor: Cursor): QuizResult? {
            return DbMapper.readObject(cursor, QuizResult::class.java) as QuizResult?
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val resultView: ResultView

            init {
                // The cast holds because onCreateViewHolder only ever passes a ResultView.
                resultView = view as ResultView
            }
        }
    }

    private lateinit var adapter: QuizResultAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_quiz_statistics_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        GetQuizResultsIntentService.Companion.start(context!!)
        val recyclerView: RecyclerView? = view.findViewById<RecyclerView>(R.id.recyclerView)
        adapter = QuizResultAdapter(context!!)
        recyclerView!!.setAdapter(adapter)
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.setOrientation(RecyclerView.VERTICAL)
        recyclerView.setLayoutManager(layoutManager)
        recyclerView.addItemDecoration(ItemDecoration(context!!))
        val emptyText: View = view.findViewById(R.id.emptyText)
        // Hidden until the loader reports an empty result, so the message does not flash before
        // data arrives.
        emptyText.setVisibility(View.GONE)
        // Must run before initLoader below, since the adapter's bindItem reads quiz for every row.
        quiz = ShowcaseStore.getInstance(context!!)!!.getQuiz(arguments!!.getLong("quizId"))!!
        val title: TextView = view.findViewById<View>(R.id.title) as TextView
        title.setText(quiz!!.getTitle())
        when (quiz!!.getType()) {
            ActivityType.Practice -> {
                view.findViewById<TextView>(R.id.scoreLabel).setText(R.string.correct_answers_caps)
                view.findViewById<TextView>(R.id.attemptLabel).setText(R.string.session)
            }
            ActivityType.Survey -> view.findViewById<TextView>(R.id.scoreLabel).setText(null)
            else -> {
            }
        }
        // Quiz wording is the default, replaced for practice, challenge and survey types.
        var stringResource: Int = R.string.message_b022_quiz
        when (quiz!!.getType()) {
            ActivityType.Practice -> stringResource = R.string.message_b022_practice
            ActivityType.Challenge -> stringResource = R.string.message_b022_challenge
            ActivityType.Survey -> stringResource = R.string.message_b022_survey
            else -> {
            }
        }
        r.z.v.a(view.findViewById<TextView>(R.id.emptyText), stringResource, true)
        // Passes the fragment arguments as the loader bundle, so onCreateLoader receives the same
        // showcaseId and quizId that newInstance stored.
        LoaderManager.getInstance(this).initLoader(1, arguments, object : LoaderManager.LoaderCallbacks<Cursor> {

            public override fun onLoadFinished(objectLoader: Loader<Cursor>, cursor: Cursor) {
                // swapCursor hands back the previous cursor, which is closed here so each load
                // leaves only one open cursor.
                var oldCursor: Cursor? = adapter.swapCursor(cursor)
                if (oldCursor != null) oldCursor.close()
                // The loader can finish after the view is gone, so view lookups are skipped in
                // that case.
                if (this@HistoryFragment.view != null) {
                    if (cursor.count == 0) {
                        val emptyText: View = this@HistoryFragment.view!!.findViewById(R.id.emptyText)
                        emptyText.setVisibility(View.VISIBLE)
                    } else {
                        this@HistoryFragment.view!!.findViewById<View>(R.id.emptyText).setVisibility(View.GONE)
                        // Column labels are made visible only once there is at least one attempt
                        // to label.
                        this@HistoryFragment.view!!.findViewById<View>(R.id.scoreLabel).setVisibility(View.VISIBLE)
                        this@HistoryFragment.view!!.findViewById<View>(R.id.attemptLabel).setVisibility(View.VISIBLE)
                    }
                }
            }

            public override fun onLoaderReset(objectLoader: Loader<Cursor>) {
                adapter.changeCursor(null)
            }

            public override fun onCreateLoader(loaderId: Int, bundle: Bundle?): Loader<Cursor> {
                val showcaseId: Long = bundle!!.getLong("showcaseId")
                val quizId: Long = bundle.getLong("quizId")
                val store = CoachingSessionStore(context!!)
                val user: User? = AppSettings.getCurrentUser()
                return if (user != null) {
                    val id: Long = user.getId()
                    // Selects results for this showcase, quiz and user, excluding aborted attempts
                    // and rows without a date.
                    QueryBuilder(QuizResult::class.java, QuizResult.CONTENT_URI)
                            .whereEqual("showcase_id", showcaseId)
                            .whereEqual("quiz_id", quizId)
                            .whereEqual("aborted", false)
                            .whereEqual("user_id", id)
                            .where("_date IS NOT NULL")
                            .createLoader(store.context)
                } else {
                    // Without a signed-in user there is nothing to query
                    object : CursorLoader(store.context) {
                        /**
                         * A cursor with only an _id column and no rows gives a count of zero, so
                         * onLoadFinished shows the empty message.
                         */
                        override fun loadInBackground(): Cursor = MatrixCursor(arrayOf("_id"))
                    }
                }
            }
        }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
