/*
 * Shows quiz awards in a RecyclerView, either as one list with quiz names or as a list split into
 * earned and available sections by isSeen. getItemViewType marks a row as a section header (type
 * 1) when quiz names are off and its isSeen differs from the row before it, or when it is the
 * first row. onCreateViewHolder picks a layout from that type and the displayQuizName flag.
 * onBindViewHolder fills a header's category title and then binds its award fields like any other
 * row, because CategoryViewHolder extends AwardViewHolder and each header row is also an award.
 */
package app.quiz.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.adapter.BaseRecyclerAdapter
import app.quiz.model.Award as QuizAward
import app.ui.binding.IconContainerBinding
import app.ui.binding.QuizItemBaseBinding
import app.ui.binding.TitleBinding
import com.pelneria.android.surge9.script.data.constant.AwardType
import com.swissvbs.asco.reinforce.R
import r.z.v

class AwardAdapter(context: Context, private val displayQuizName: Boolean) :
        BaseRecyclerAdapter<QuizAward, RecyclerView.ViewHolder>(context) {

    private val inflater = LayoutInflater.from(context)
    private val showcaseStore = ShowcaseStore.get(context)!!

    /**
     * A header starts each run of equal isSeen values. Example with displayQuizName false and
     * isSeen [true, true, false]: position 0 gives 1, position 1 matches the row before it and
     * gives 0, and position 2 differs and gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        return if (displayQuizName || (
                        position > 0 &&
                                getItem(position - 1)!!.isSeen == items?.get(position)!!.isSeen
                        )
        ) {
            0
        } else {
            1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The category layout also needs iconContainer and title, since the holder reads them into
        // non-null properties.
        return if (viewType == 1) {
            CategoryViewHolder(
                    DataBindingUtil.inflate<TitleBinding>(
                            inflater,
                            R.layout.list_item_quiz_award_category,
                            parent,
                            false
                    ).root
            )
        } else {
            AwardViewHolder(
                    if (displayQuizName) {
                        DataBindingUtil.inflate<QuizItemBaseBinding>(
                                inflater,
                                R.layout.list_item_quiz_award_aggregate,
                                parent,
                                false
                        )
                                .root
                    } else {
                        DataBindingUtil.inflate<IconContainerBinding>(
                                inflater,
                                R.layout.list_item_quiz_award,
                                parent,
                                false
                        )
                                .root
                    }
            )
        }
    }

    private fun setupAwardViewHolder(holder: AwardViewHolder, position: Int) {
        val item = items?.get(position)!!
        holder.apply {
            title.text = item.name
            // Enabled state follows isSeen, so the layouts can style earned and not-yet-earned
            // awards differently.
            title.isEnabled = item.isSeen
            iconContainer.isEnabled = item.isSeen
            // Clears text left over from a recycled holder, because the lookup below may set
            // nothing.
            quizName?.text = null
            quizName?.isEnabled = item.isSeen

            val awardValue = item.awardValue
            // Checking quizName for null here lets the block below use it without safe calls.
            if (displayQuizName && quizName != null && awardValue != null) {
                // Competency awards show no quiz name.
                if (item.awardType != AwardType.Competency) {
                    quizName.isEnabled = item.isSeen

                    // awardValue is used as the quiz key; if no quiz is found the text stays
                    // empty.
                    showcaseStore.getQuiz(awardValue)?.let {
                        quizName.text = it.title
                    }
                }
            }
        }
    }

    override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int
    ) {
        // itemViewType is the value getItemViewType gave for this position, so type 0 rows always
        // come with an AwardViewHolder.
        if (holder.itemViewType == 0) {
            setupAwardViewHolder(holder as AwardViewHolder, position)
        } else {
            (holder as CategoryViewHolder).run {
                val item = items?.get(position)!!
                // The header names its group from the first item of the run: seen items are
                // earned, unseen ones are available.
                categoryTitle.text = if (item.isSeen) {
                    v.a(context, R.string.earned_awards)
                } else {
                    v.a(context, R.string.awards_available)
                }

                // The header row is also the first award of its section, so it gets the same award
                // binding.
                setupAwardViewHolder(this, position)
            }
        }
    }

    open inner class AwardViewHolder(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
        val iconContainer: View = itemView.findViewById(R.id.iconContainer)
        val title: TextView = itemView.findViewById(R.id.title)
        /**
         * Nullable because only some of the award layouts contain a quizName view.
         */
        val quizName: TextView? = itemView.findViewById(R.id.quizName)
    }

    inner class CategoryViewHolder(itemView: View) :
            AwardViewHolder(itemView) {
        val categoryTitle: TextView = itemView.findViewById(R.id.categoryTitle)
    }
}
