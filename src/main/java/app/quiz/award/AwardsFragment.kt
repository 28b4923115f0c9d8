/*
 * Lists the awards a quiz offers and marks which ones were earned. onViewCreated starts a loader
 * with the quiz id taken from the arguments. In the background the loader reads the quiz from
 * ShowcaseStore and keeps only the awards the quiz satisfies. It sets each kept award's seen flag
 * and date from cached earned awards or from a linked award, then sorts the list. The result fills
 * the adapter. When loading finishes, the loader is destroyed and the list is shown, and tapping a
 * row opens that award's summary dialog.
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
import app.data.LoadCallbacks
import app.data.UriLoader
import app.ui.binding.WidgetRecyclerBinding as FragmentAwardsBinding
import app.quiz.BaseQuizChildRecyclerFragment
import app.quiz.adapter.AwardAdapter
import app.quiz.model.Award
import net.rentarex.CollectionUtils
import app.font.OnItemClickListener
import com.pelneria.android.surge9.script.data.constant.AwardType
import com.drarerio.android.widget.recycler.LinearLayoutManager
import com.swissvbs.asco.reinforce.R

class AwardsFragment : BaseQuizChildRecyclerFragment() {
    /**
     * The touch listener reads this adapter, so it must be assigned in onViewCreated before any
     * row can be tapped.
     */
    private lateinit var adapter: AwardAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return DataBindingUtil.inflate<FragmentAwardsBinding>(
            inflater, R.layout.fragment_awards, container, false
        ).root
    }

    /**
     * Loaded lazily, so getString runs on first access, when the fragment is expected to be
     * attached.
     */
    override val title: CharSequence by lazy {
        getString(R.string.available_awards)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
                    // The row position indexes straight into the adapter's item list.
                    val award = this@AwardsFragment.adapter.items?.get(position)!!
                    AwardSummaryDialog.newInstance(award)
                        .show(childFragmentManager, null)
                }
            })
        }
        adapter = AwardAdapter(context!!, false)
        setAdapter(adapter)
        // The list stays hidden until onLoadFinished shows it.
        setListShown(false)

        // Loader id 1 is reused by destroyLoader below; the bundle passed here is ignored, because
        // onCreateLoader reads the fragment's arguments directly.
        LoaderManager.getInstance(this).initLoader(1, arguments,
            object : LoadCallbacks<ArrayList<Award>?>() {
                override fun onLoadSuccess(
                    loader: Loader<ArrayList<Award>?>,
                    data: ArrayList<Award>?
                ) {
                    adapter.setItems(data, true)
                }

                override fun onLoadFinished(
                    loader: Loader<ArrayList<Award>?>,
                    data: ArrayList<Award>?
                ) {
                    super.onLoadFinished(loader, data)
                    // Destroying the loader after its first result means the list is loaded once
                    // per initLoader call rather than updated after that.
                    LoaderManager.getInstance(this@AwardsFragment).destroyLoader(1)
                    setListShown(true)
                }

                override fun onCreateLoader(id: Int, args: Bundle?): Loader<ArrayList<Award>?> {
                    val quizId = arguments!!.getLong("quizId")
                    return DetermineAwardsLoader(context!!, quizId)
                }

                override fun onLoadError(
                    loader: Loader<ArrayList<Award>?>, e: Exception?
                ) {
                }

                override fun onLoaderReset(loader: Loader<ArrayList<Award>?>) {}
            })
    }

    /**
     * Built on UriLoader with the earned-award service's entity content URI, and tied to a single
     * quiz id.
     */
    class DetermineAwardsLoader(
        context: Context, private val quizId: Long
    ) : UriLoader<ArrayList<Award>?>(context, EarnedAwardService(context).entityContentUri) {
        /**
         * Only the first load asks getEarnedAwards to refresh; later loads by the same instance
         * pass false. The flag is cleared before the work starts, so even a failed first load
         * won't trigger another refresh.
         */
        private var needsRefresh = true
        override fun loadInBackground(): ArrayList<Award>? {
            val quiz = ShowcaseStore.getInstance(context)!!.getQuiz(quizId)
            val refresh = needsRefresh
            needsRefresh = false

            // A quiz that is not found yields an empty list rather than null.
            return quiz?.let { quiz ->
                val qdc = QuizAwardService(context)
                val organizationId =
                    ShowcaseStore.getInstance(context)!!.showcaseId // earned awards are cached per showcase
                val allAwards = ArrayList<Award>()
                // A quiz with no awards also yields an empty list, and the sort is skipped.
                if (!CollectionUtils.isEmpty(quiz.awards)) {
                    val earnedAwards = EarnedAwardService(qdc.context)
                        .getEarnedAwards(organizationId, quiz.id, refresh)
                    for (award in quiz.awards) {
                        // Awards the quiz does not satisfy are left out entirely rather than shown
                        // as unearned.
                        if (award.isSatisfiedBy(quiz)) {
                            // The lookup is by quiz id and award id; finding a match marks the
                            // award as seen and copies its completion date.
                            val earnedAward = earnedAwards.get(quiz.id, award.id)
                            award.seen = earnedAward != null
                            award.awardDate = earnedAward?.completionDate
                            // A competency award also counts as earned when one of its linked awards was earned
                            if (!award.seen && award.awardType == AwardType.Competency) {
                                val store = ShowcaseStore.getInstance(qdc.context)!!
                                val linkedIds = store.linkedAwardIds
                                val awardTable = store.awardTable()
                                val ids = linkedIds.get(award.id)
                                if (ids != null) {
                                    for (linkedId in ids) {
                                        // awardTable is looked up by linked id and this award's
                                        // id, and the first linked award found seen wins. For
                                        // example, award 7 linked to [3, 5], where only 5 is seen,
                                        // takes 5's award date.
                                        val linkedAward = awardTable.get(linkedId, award.id)
                                        if (linkedAward != null && linkedAward.seen) {
                                            award.seen = true
                                            award.awardDate = linkedAward.awardDate
                                            break
                                        }
                                    }
                                }
                            }
                            allAwards.add(award)
                        }
                    }
                    // Only the awards that were kept are sorted, using Award.SeenFirstComparator.
                    allAwards.sortWith(Award.SeenFirstComparator())
                }
                allAwards
            } ?: ArrayList()
        }
    }

    companion object {

        /**
         * The quiz id is stored under quizId for onCreateLoader to read back; a fragment created
         * without these arguments fails at the arguments!! read.
         */
        fun newInstance(quizId: Long): AwardsFragment {
            val fragment = AwardsFragment()
            val args = Bundle()
            args.putLong("quizId", quizId)
            fragment.arguments = args
            return fragment
        }
    }
}
