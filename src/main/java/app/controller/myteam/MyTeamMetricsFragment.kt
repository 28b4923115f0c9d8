/*
 * Shows one team metric, chosen by the "metric" parcelable that newInstance puts in the arguments,
 * as a list of team members plus an optional percentage and average summary. onCreate reads that
 * metric, the ShowcaseStore and the MyTeamViewModel. onViewCreated then picks one of three states:
 * an adaptive message only, an empty summary, or a list filled by the loader. In the loader case
 * the progress view stays up until displayMetrics fills the adapter and swaps the progress view
 * for the contents. setLabels reads the summary views through the fragment's view, so it does
 * nothing while that view is null.
 */
package app.controller.myteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.recyclerview.widget.RecyclerView
import com.pelneria.android.surge9.app.controller.base.AbstractMenuDialogChildFragment
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import app.ui.binding.PanelBaseBinding
import app.adapter.BaseRecyclerAdapter
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import app.actions.ShowcaseStore
import com.pelneria.android.surge9.app.util.formatPercentage

class MyTeamMetricsFragment : AbstractMenuDialogChildFragment() {
    internal lateinit var contents: LinearLayout
    internal lateinit var progressView: View
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: BaseRecyclerAdapter<MyTeamMetricsItem.MemberDetails, MyTeamMetricsItem.MemberHolder>
    internal lateinit var showcaseStore: ShowcaseStore
    internal lateinit var metric: MyTeamMetricsItem
    internal lateinit var model: MyTeamViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = DataBindingUtil.inflate<PanelBaseBinding>(inflater, R.layout.fragment_my_team_metrics, container, false)
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        showcaseStore = ShowcaseStore.getInstance(context!!)!!
        // The "metric" key must match newInstance; if the argument is missing, the !! throws.
        metric = arguments!!.getParcelable<MyTeamMetricsItem>("metric")!!
        super.onCreate(savedInstanceState)
        model = ViewModelProviders.of(currentChildFragment!!).get(MyTeamViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar?.setTitle(context!!.getText(metric.titleRes))
        contents = view.findViewById(R.id.contents)
        val adaptiveMessage = view.findViewById<TextView>(R.id.adaptiveJourneyMetricsMessage)
        progressView = view.findViewById(R.id.progressContainer)
        recyclerView = view.findViewById(R.id.recyclerView)

        // For LearningJourney with showcase content, only the message is shown, and the method
        // returns before the adapter or loader is set up.
        if (metric == MyTeamMetricsItem.LearningJourney && showcaseStore.hasContent()) {
            adaptiveMessage.visibility = View.VISIBLE
            contents.visibility = View.GONE
            progressView.visibility = View.GONE
            return
        }

        if (!model.teamMemberInfos.isNullOrEmpty()) {
            adaptiveMessage.visibility = View.GONE
            recyclerView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            recyclerView.addItemDecoration(SpacingItemDecoration(context!!))
            // Rows are clickable only for metrics that have a details resource, and a click opens
            // the details fragment for that member.
            if (metric.detailsResource != null) {
                recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
                    override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
                        // adapter is assigned a few lines below, and the listener reads it only
                        // when a click arrives, which is after that assignment.
                        openChildFragment(MyTeamMetricsDetailsFragment.newInstance(metric, adapter.getItem(position)), "my_team_metrics_detail")
                    }
                })
            }
            adapter = metric.createAdapter(context!!, showcaseStore)
            recyclerView.adapter = adapter
            // Loader id 4 is tied to this fragment's LoaderManager, so its callbacks receive the
            // fragment itself.
            LoaderManager.getInstance(this).initLoader(4, null, TeamMetricsLoaderCallbacks(this))
        } else {
            adaptiveMessage.visibility = View.GONE
            // With no team members, the summary shows the placeholders "--%" and "--" instead of
            // numbers.
            setLabels(emptyList())
            contents.visibility = View.VISIBLE
            progressView.visibility = View.GONE
        }
    }

    internal fun displayMetrics(data: List<MyTeamMetricsItem.MemberDetails>) {
        // Replaces the list and recomputes both summaries from the same data, then hides the
        // progress view.
        adapter.setItems(data, true)
        setLabels(data)
        contents.visibility = View.VISIBLE
        progressView.visibility = View.GONE
    }

    internal fun setLabels(data: List<MyTeamMetricsItem.MemberDetails>) {
        val total = data.size
        val percentageContainer = view?.findViewById<ConstraintLayout>(R.id.percentageContainer)
        val percentageResource = metric.percentage
        if (percentageResource != null) {
            percentageContainer?.visibility = View.VISIBLE
            val label = view?.findViewById<TextView>(R.id.percentageLabel)
            label?.text = context!!.getText(percentageResource).toString()

            val value = view?.findViewById<TextView>(R.id.percentageValue)
            value?.text = if (total > 0) {
                // metric.calculate gives a count that is divided by the member total, for example
                // 3 of 4 members gives 0.75 for formatPercentage; the total > 0 check avoids
                // dividing by zero.
                formatPercentage(metric.calculate(data, showcaseStore) / total.toFloat(), context!!)
            } else {
                "--%"
            }
        } else {
            percentageContainer?.visibility = View.GONE
        }

        val averageContainer = view?.findViewById<ConstraintLayout>(R.id.averageContainer)
        val averageResource = metric.average
        if (averageResource != null) {
            averageContainer?.visibility = View.VISIBLE
            val label = view?.findViewById<TextView>(R.id.averageLabel)
            label?.text = context!!.getText(averageResource).toString()

            val value = view?.findViewById<TextView>(R.id.averageValue)
            value?.text = if (total > 0) {
                // The average is the sum of item values over the member count, for example values
                // 2 and 3 give 2.5.
                val average = data.sumBy { item -> item.value }.toFloat() / total
                // Positive averages keep one decimal, so 2.5 shows as "2.5", while 0 shows as "0".
                // The pattern is formatted with the default locale.
                val formatPattern = if (average > 0) "%.1f" else "%.0f"
                formatPattern.format(average)
            } else {
                "--"
            }
        } else {
            averageContainer?.visibility = View.GONE
        }
    }

    companion object {
        private val TAG = MyTeamMetricsFragment::class.java.simpleName

        /**
         * Stores the metric under the same "metric" key that onCreate reads back.
         */
        fun newInstance(metric: MyTeamMetricsItem): MyTeamMetricsFragment {
            val args = Bundle().apply {
                putParcelable("metric", metric)
            }
            return MyTeamMetricsFragment().apply {
                arguments = args
            }
        }
    }

    override fun getFragmentAreaId(): Int = R.id.childFragmentArea
}
