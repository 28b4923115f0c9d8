/*
 * Shows a list of competencies passed in the arguments, each with its mastery status for the
 * current showcase, and optionally a summary of how many are mastered. newInstance packs the list
 * and the flag into the arguments. onViewCreated reads them back, looks up all statuses once
 * through MasteryService, and binds a plain two-line list with an inline adapter. The view is
 * complete after onViewCreated, so the progress indicator is hidden at once.
 */
package app.switchmap.mastery

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.competency.unlock.MasteryService
import app.course.model.Competency
import com.pelneria.android.surge9.common.model.constant.MasteryClassification
import com.swissvbs.asco.reinforce.R

/**
 * Lists competencies with the learner's mastery status of each; with showProgress, a line above
 * tells how many of them are mastered.
 */
class CompetenciesFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_competencies, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = requireContext()
        // A missing list reads as empty, which shows the empty view below.
        val competencies = requireArguments().getParcelableArrayList<Competency>(EXTRA_COMPETENCIES).orEmpty()
        val showcaseId = ShowcaseStore.getInstance(context)?.showcaseId
        // Null without a current showcase, in which case every competency shows the default
        // status.
        val statuses = showcaseId?.let { MasteryService(context).getCompetencyMasteryStatuses(it) }
        // Competencies absent from the status map also get the default, so the summary count and
        // the rows agree.
        val statusOf = { competency: Competency ->
            statuses?.get(competency.id) ?: MasteryClassification.defaultStatus()
        }

        val description = view.findViewById<TextView>(R.id.competencies_description)
        // The summary shows only when requested and there is something to count. Otherwise the
        // line is removed from the layout.
        if (requireArguments().getBoolean(EXTRA_SHOW_PROGRESS) && competencies.isNotEmpty()) {
            val mastered = competencies.count { statusOf(it) == MasteryClassification.Mastered }
            // For example, 3 of 3 mastered uses the achieved text with 3, while 1 of 3 uses the
            // progress text with 1 and 3.
            description.text = if (mastered == competencies.size)
                getString(R.string.master_competency_achieved_format, competencies.size.toString())
            else getString(R.string.master_competency_progress_format, mastered.toString(), competencies.size.toString())
        } else {
            description.visibility = View.GONE
        }

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Adapter over the fixed argument list. Nothing updates it after this point.
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount(): Int = competencies.size

            // Uses the platform two-line item, with text1 for the name and text2 for the status.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
                object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context)
                    .inflate(android.R.layout.simple_list_item_2, parent, false)) {}

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val competency = competencies[position]
                holder.itemView.findViewById<TextView>(android.R.id.text1).text = competency.name
                holder.itemView.findViewById<TextView>(android.R.id.text2).text =
                    getString(R.string.competency_status, statusOf(competency).name)
            }
        }
        // The data is ready synchronously, so the loading indicator is hidden right away.
        view.findViewById<View>(R.id.progressContainer).visibility = View.GONE
        view.findViewById<View>(R.id.internalEmpty).visibility = if (competencies.isEmpty()) View.VISIBLE else View.GONE
    }

    companion object {
        private const val EXTRA_COMPETENCIES = "competencies"
        private const val EXTRA_SHOW_PROGRESS = "showProgress"

        fun newInstance(competencies: List<Competency>, showProgress: Boolean): CompetenciesFragment {
            val args = Bundle()
            // Copied into an ArrayList because putParcelableArrayList requires that type.
            args.putParcelableArrayList(EXTRA_COMPETENCIES, ArrayList(competencies))
            args.putBoolean(EXTRA_SHOW_PROGRESS, showProgress)
            val fragment = CompetenciesFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
