/*
 * Shows one tab's list of team members and their coaching-session progress for a quiz. The
 * fragment reads its quiz id and list kind from its arguments. It then shares the parent overview
 * fragment's CoachingSessionTeamDataViewModel, so both tab instances observe the same load. Three
 * kinds of LiveData from that model drive it: the loading flag shows or hides the list, an
 * exception swaps the empty text, and the chosen status list reaches TeamStatusAdapter through
 * TeamListObserver. Each bound row gets a StatusClickListener, which looks up the quiz and asks
 * the nearest MenuQuizzesDialogFragment ancestor to open that member's session.
 */
package app.coaching.quiz.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import app.activity.AbstractMenuDialogChildRecyclerFragment
import app.actions.ShowcaseStore
import app.lifecycle.ExceptionObserver
import app.mapping.completion.AccessCategory
import app.model.stats.TeamMemberCoachingSessionStatus
import app.ui.binding.ConstraintListBaseBinding
import app.widget.drawable.AvatarPlaceholderDrawable
import app.util.CompetencyDataLookup
import app.util.DisplayOptions
import com.nostra13.universalimageloader.core.ImageLoader
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import app.font.SpacingItemDecoration

class CoachingSessionTeamListFragment : AbstractMenuDialogChildRecyclerFragment() {

    private var adapter: TeamStatusAdapter? = null
    private var toReview : Boolean = false
    private var viewModel: CoachingSessionTeamDataViewModel? = null
    private var quizId : Long = 0L

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model is fetched later with the parent as its owner, so the parent must be the
        // overview fragment that owns that model and starts its load.
        if(parentFragment !is CoachingSessionTeamOverviewFragment){
            throw IllegalArgumentException("Parent fragment must be ${CoachingSessionTeamOverviewFragment::class.java.simpleName}")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        val binding: ConstraintListBaseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_quiz_coaching_session_list, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These keys match newInstance. Without arguments, the fragment shows the full list
        // (false) for quiz id 0.
        toReview = arguments?.getBoolean("to_review") ?: false
        quizId = arguments?.getLong("quizId") ?: 0L

        val recyclerView = recyclerView
        recyclerView.setLayoutManager(LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false))
        recyclerView.addItemDecoration(SpacingItemDecoration(recyclerView.context!!))
        adapter = TeamStatusAdapter()
        setAdapter(adapter!!)
        // The list stays hidden until loadingStatus reports true.
        setListShown(false)

        val parentFragment = parentFragment!!

        // Because the model is scoped to the parent, the To review and All tabs get the same
        // instance that the overview fragment created and called loadData on.
        viewModel = ViewModelProviders.of(parentFragment).get(CoachingSessionTeamDataViewModel::class.java)
        val statuses = viewModel?.loadingStatus

        statuses?.observe(this, Observer{ doneLoading ->
            setListShown(doneLoading)
        })

        viewModel?.observeException(this, object : ExceptionObserver {
            override fun onException(exception: Exception){
                // An error replaces the list kind's own empty message, including the to-review
                // tab's "no new submissions" text.
                setEmptyText(getString(R.string.unable_to_get_employee_statuses))
            }
        })

        if(toReview){
            setEmptyText(getString(R.string.no_new_submissions_to_review))
            val statuses = viewModel?.teamMemberToReviewStatuses

            // Index 0 marks the to-review list and 1 marks the full list. TeamListObserver accepts
            // only these two values.
            statuses?.observe(this, TeamListObserver(0, this))
        } else {
            setEmptyText(getString(R.string.unable_to_get_employee_statuses))
            val statuses = viewModel?.teamMemberStatuses

            statuses?.observe(this, TeamListObserver(1, this))
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Callback
     * */

    class TeamListObserver(private val index: Int, private val fragment: CoachingSessionTeamListFragment) : Observer<List<TeamMemberCoachingSessionStatus>> {
        /**
         * Each new list goes straight to the adapter, which replaces its items and redraws every
         * row. The index is used only by the check.
         */
        override fun onChanged(data: List<TeamMemberCoachingSessionStatus>) {
            // Only the two list kinds (to review and all) are expected
            if (index != 0 && index != 1) {
                throw NullPointerException()
            }
            fragment.adapter?.setItems(data)
        }
    }

    inner class TeamStatusAdapter : RecyclerView.Adapter<TeamStatusHolder>() {
        /**
         * This stays null until the first list arrives, and getItemCount counts that as zero rows.
         * Only setItems can change it.
         */
        var items: List<TeamMemberCoachingSessionStatus>? = null
            private set

        override fun getItemCount(): Int {
            return items?.size ?: 0
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamStatusHolder {
            val view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_team_coaching_session, parent, false)
            return TeamStatusHolder(view)
        }

        /**
         * Every optional line is shown or hidden on each bind, because recycled holders would
         * otherwise keep the previous member's state. The dates cascade as follows. With no
         * submission, the row shows "not submitted" and hides the review and acknowledgement
         * lines. Submitted only shows the date plus "not reviewed". Submitted and reviewed shows
         * the reviewed date plus "not acknowledged". All three dates show the acknowledged date
         * and hide the review line.
         */
        override fun onBindViewHolder(holder: TeamStatusHolder, position: Int) {
            val teamStatus = items?.get(position)

            if (teamStatus != null) {
                val teamMember = teamStatus.teamMember

                holder.nameView.text = CompetencyDataLookup.displayName(teamMember)
                val placeholderText = CompetencyDataLookup.placeholderText(teamMember, context!!)
                // One placeholder is built per bind and reused for loading, for failure, and for
                // members without an avatar.
                val placeholder = AvatarPlaceholderDrawable(placeholderText,
                        ContextCompat.getColor(context!!, android.R.color.white), 0.25f)
                placeholder.backgroundColor = ContextCompat.getColor(context!!, R.color.bg_default_avatar_my_team)

                val avatar = teamMember.avatar
                if (avatar != null) {
                    val options = DisplayOptions.builder()
                            .showImageOnLoading(placeholder)
                            .showImageOnFail(placeholder)
                            .displayer(CircleBitmapDisplayer())
                            .build()
                    val imageLoader = ImageLoader.getInstance()
                    // The URL is requested for AccessCategory.AC. CircleBitmapDisplayer crops the
                    // loaded bitmap to a circle, and the placeholder shows while loading and on
                    // failure.
                    val imageUrl = avatar.getUrl(AccessCategory.AC)
                    imageLoader.displayImage(imageUrl, holder.avatar, options)
                } else {
                    holder.avatar.setImageDrawable(placeholder)
                }

                holder.itemView.setOnClickListener(StatusClickListener(holder, teamStatus))

                holder.submissionView.visibility = View.VISIBLE
                holder.submissionView.text = getString(R.string.not_submitted)
                // The drawable level is the status enum's ordinal, so reordering the status
                // constants changes which level the icon shows.
                holder.statusIcon.setImageLevel(teamStatus.status.ordinal)

                val submittedDate = teamStatus.submittedDate
                if (submittedDate != null) {
                    holder.submissionView.text = getString(R.string.coaching_session_team_lead_submitted_format, CompetencyDataLookup.formatDate(submittedDate, context!!))
                    holder.reviewView.visibility = View.VISIBLE
                    holder.reviewView.text = getString(R.string.coaching_session_team_lead_not_reviewed)
                } else {
                    holder.reviewView.visibility = View.GONE
                }

                val reviewedDate = teamStatus.reviewedDate
                if (reviewedDate != null) {
                    holder.reviewView.visibility = View.VISIBLE
                    holder.reviewView.text = getString(R.string.coaching_session_team_lead_reviewed_format, CompetencyDataLookup.formatDate(reviewedDate, context!!))
                    holder.acknowledgementView.visibility = View.VISIBLE
                    holder.acknowledgementView.text = getString(R.string.coaching_session_team_lead_not_acked)
                } else {
                    holder.acknowledgementView.visibility = View.GONE
                }

                val acknowledgedDate = teamStatus.acknowledgedDate
                if (acknowledgedDate != null) {
                    holder.acknowledgementView.visibility = View.VISIBLE
                    holder.acknowledgementView.text = getString(R.string.coaching_session_team_lead_acked_format, CompetencyDataLookup.formatDate(acknowledgedDate, context!!))
                    holder.reviewView.visibility = View.GONE
                }
            }
        }

        fun setItems(data: List<TeamMemberCoachingSessionStatus>) {
            this.items = data

            // The whole list is redrawn on every update, with no per-item diffing.
            notifyDataSetChanged()
        }
    }

    /** A tapped member row opens that learner's coaching session in the hosting quiz menu. */
    inner class StatusClickListener(private val holder: TeamStatusHolder, private val status: TeamMemberCoachingSessionStatus) : View.OnClickListener {
        override fun onClick(v: View?) {
            // The quiz is looked up again by the id from the arguments. If the store or the quiz
            // is missing, the tap does nothing.
            val quiz = ShowcaseStore.getInstance(holder.itemView.context)?.getQuiz(quizId) ?: return
            // This walks up from the parent through every ancestor fragment and opens the session
            // in the first MenuQuizzesDialogFragment it finds. If none is in the chain, the tap is
            // ignored.
            generateSequence(parentFragment) { it.parentFragment }.filterIsInstance<MenuQuizzesDialogFragment>()
                .firstOrNull()?.openCoachingSession(quiz, status.teamMember)
        }
    }

    inner class TeamStatusHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val avatar: ImageView
        val nameView: TextView
        val submissionView: TextView
        val reviewView: TextView
        val acknowledgementView: TextView
        val statusIcon: ImageView

        init {
            avatar = itemView.findViewById(R.id.member_avatar)
            nameView = itemView.findViewById(R.id.member_name)
            submissionView = itemView.findViewById(R.id.submission_text)
            reviewView = itemView.findViewById(R.id.review_text)
            acknowledgementView = itemView.findViewById(R.id.acknowledgement_text)
            statusIcon = itemView.findViewById(R.id.quiz_status)

        }
    }

    companion object {
        /**
         * These argument keys must stay in step with the ones read in onViewCreated.
         */
        fun newInstance(quizId: Long, toReview: Boolean): CoachingSessionTeamListFragment {
            val args = Bundle()
            args.putLong("quizId", quizId)
            args.putBoolean("to_review", toReview)

            val fragment = CoachingSessionTeamListFragment()
            fragment.arguments = args

            return fragment
        }
    }

}
