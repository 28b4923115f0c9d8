/*
 * Lists the study items recommended for a quiz in a RecyclerView. onViewCreated reads the quiz id
 * that newInstance stored, loads the items from ActivityRepository, sorts them in place with
 * sortItems and hands them to ItemAdapter. Tapping a row opens it only when the item is a
 * Resource.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ActivityRepository
import app.actions.ShowcaseStore
import app.course.model.ListItem
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.model.Resource
import com.swissvbs.asco.reinforce.R

/** What to study after a quiz: the items teaching the competencies of the questions answered wrong. */
class RecommendationsFragment : BaseRecyclerFragment() {

    override val title2: CharSequence
        get() = getString(R.string.recommendations)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val items = ActivityRepository.getRecommendedItems(requireContext(), requireArguments().getLong("quizId"))
        sortItems(items)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The adapter keeps this one sorted list, and nothing here reloads it while the view
        // exists.
        setAdapter(ItemAdapter(items))
        setEmptyText(getString(R.string.message_b047))
        setListShown(true)
    }

    /**
     * There is a single row type with an anonymous ViewHolder, so each bind looks the views up
     * again with findViewById.
     */
    private inner class ItemAdapter(private val items: List<ListItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_recommendations, parent, false)) {}

        override fun getItemCount(): Int = items.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = items[position]
            val row = holder.itemView
            row.findViewById<TextView>(R.id.result_title).text = item.title
            row.findViewById<ImageView>(R.id.resource_image).setImageResource(item.listIconResource)
            // The row layout has a download area that this list never shows, so it is hidden on
            // every bind, recycled rows included.
            row.findViewById<View>(R.id.downloadingSubView).visibility = View.GONE
            row.setOnClickListener {
                // Items that are not a Resource do nothing on tap, and a Resource does nothing
                // when ShowcaseStore has no instance.
                if (item is Resource) ShowcaseStore.getInstance(row.context)?.openResource(row.context, item)
            }
        }
    }

    companion object {
        fun newInstance(quizId: Long, type: ActivityType): RecommendationsFragment {
            val args = Bundle()
            args.putLong("quizId", quizId)
            args.putSerializable("activityType", type)
            return RecommendationsFragment().apply { arguments = args }
        }

        /** By kind, then title. */
        fun sortItems(items: MutableList<ListItem>) {
            // Sorts in place, so callers see the reordered list; the list passed in must be
            // mutable.
            items.sortWith(ListItem.ListItemComparator(ListItem.ListItemComparator.SortKey.TYPE, true))
        }
    }
}
