/*
 * Lists the awards the user has earned in a vertical RecyclerView. onViewCreated sets up the
 * layout manager, a click listener that opens AwardSummaryDialog for the tapped row, and an
 * AwardAdapter, then starts loader 1. That loader builds the list off the main thread. Its result
 * fills the adapter, after which the loader is destroyed and the list shown. AwardsLoader joins
 * the showcase's award table with earned-award records, keeping only awards whose quiz exists and
 * whose criteria that quiz satisfies.
 */
package app.quiz.award

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.cache.service.EarnedAwardService
import app.competency.unlock.QuizAwardService
import app.coaching.quiz.ui.BackHandlingFragment
import app.coaching.quiz.ui.BaseRecyclerFragment
import app.activity.BaseMenuDialogFragment
import app.data.LoadCallbacks
import app.data.UriLoader
import app.font.OnItemClickListener
import app.quiz.adapter.AwardAdapter
import app.quiz.model.Award
import app.ui.binding.WidgetRecyclerBinding as FragmentAwardsBinding
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R
import r.z.v
import java.util.ArrayList

/**
 * Fragment displays, in a list, all the earned awards.
 */
class AwardsAggregateViewFragment : BaseRecyclerFragment(), BackHandlingFragment {
    /**
     * Lazy, so getString runs on first access, after the fragment is attached.
     */
    override val title2: CharSequence by lazy { getString(R.string.my_awards) }

    override fun isNavigationLocked()
        = this.isToolbarHidden()

    /**
     * When nested in a BaseMenuDialogFragment, this returns that parent's popBackStack result, so
     * each query calls popBackStack; otherwise it returns false.
     */
    override fun isToolbarHidden(): Boolean
        {
            val parent = this.parentFragment

            if (parent is BaseMenuDialogFragment) {
                return parent.popBackStack()
            }

            return false
        }

    private lateinit var adapter: AwardAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<FragmentAwardsBinding>(inflater, R.layout.fragment_awards, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val rv = recyclerView
        rv.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

        // The position indexes adapter.items, and !! throws if the items or that entry are null.
        rv.addOnItemTouchListener(object : OnItemClickListener() {
            override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, v: View) {
                //add popup dialog for an award

                val adapter = adapter as AwardAdapter
                //just show dialog for any award, if user has it or not
                val award = adapter.items?.get(position)!! as Award
                val dialog = AwardSummaryDialog.newInstance(award)
                // Uses childFragmentManager, so the dialog belongs to this fragment; no tag is
                // given.
                dialog.show(childFragmentManager, null)
            }
        })

        adapter = AwardAdapter(context!!, true)
        setAdapter(adapter)
        // The list stays hidden until onLoadFinished calls setListShown(true).
        setListShown(false)
        setEmptyText(context?.let { v.a(it, R.string.message_b044) })

        //set required initial loading of data
        LoaderManager.getInstance(this).initLoader(1, arguments, object : LoadCallbacks<ArrayList<Award>>() {

            override fun onLoadSuccess(loader: Loader<ArrayList<Award>>, data: ArrayList<Award>?) {
                adapter.setItems(data, true)
            }

            // Errors are ignored here, leaving the adapter unchanged.
            override fun onLoadError(loader: Loader<ArrayList<Award>>, e: Exception?) {}

            override fun onLoadFinished(loader: Loader<ArrayList<Award>>, data: ArrayList<Award>?) {
                // Destroying loader 1 means a later initLoader with that id creates a fresh
                // AwardsLoader instead of reusing this one.
                LoaderManager.getInstance(this@AwardsAggregateViewFragment).destroyLoader(1)
                super.onLoadFinished(loader, data)
                setListShown(true)
            }

            override fun onLoaderReset(loader: Loader<ArrayList<Award>>) {}

            override fun onCreateLoader(id: Int, args: Bundle?): Loader<ArrayList<Award>> {
                return AwardsLoader(context!!)
            }
        })
    }

    fun onTouchOutside(): Boolean {
        return false
    }



    internal class AwardsLoader(context: Context) : UriLoader<ArrayList<Award>>(context, null) {

        //should we also attempt to include awards that the user didnt just earn?
        val includeAll = true

        override fun loadInBackground(): ArrayList<Award>? {
            val awardUnlocker = QuizAwardService(context)
            val showcaseControl = ShowcaseStore.getInstance(context)!!
            val showcaseId = showcaseControl.showcaseId
            //data for all awards
            val knownAwards = showcaseControl.awardTable()

            //awards earned by user
            val awards = ArrayList<Award>()

            // An empty award table skips the earned-award query and returns an empty list.
            if (knownAwards.size() > 0) {
                val service = EarnedAwardService(awardUnlocker.context)
                val earnedAwards = service.getEarnedAwards(showcaseId, null as Long?, includeAll)
                if (earnedAwards.size() > 0) for (pair in earnedAwards.cells) {
                    // The quiz, the earned record and the award are all looked up by the same
                    // pair; pair.first!! throws on a null key.
                    val quiz = showcaseControl.getQuiz(pair.first!!)
                    val earnedAward = earnedAwards.getByPair(pair)
                    val award = knownAwards.getByPair(pair)
                    // an award is listed only if its quiz is known and it still meets its criteria
                    if (quiz != null && earnedAward != null && award != null &&
                            award.isSatisfiedBy(quiz))
                    {
                        // Marking the award seen makes AwardSummaryDialog show the earned message
                        // with this completion date.
                        award.seen = true
                        award.awardDate = earnedAward.completionDate
                        awards.add(award)
                    }
                }

                // Sorts by Award's natural ordering, which requires Award to be Comparable.
                awards.sort()
            }

            return awards
        }
    }

    companion object {

        fun newInstance(): AwardsAggregateViewFragment {
            return AwardsAggregateViewFragment()
        }
    }
}
