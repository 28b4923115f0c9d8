/*
 * Hosts the individual and team leaderboard pages in a ViewPager with tabs. It passes its pages'
 * LeaderboardSource calls straight to its own parent fragment. The pages are created in
 * childFragmentManager, so this fragment is their parent. Its only argument, the activity type, is
 * handed to both pages.
 */
package app.leaderboard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelneria.android.surge9.content.model.Team
import com.pelneria.android.surge9.script.data.constant.ActivityType
import com.pelneria.android.surge9.script.data.model.quiz.LeaderboardSettings
import com.swissvbs.asco.reinforce.R
import org.json.JSONArray

/**
 * Both leaderboards of a quiz in two tabs: 0 individual, 1 team. The pages read their entries
 * through this fragment from the LeaderboardFragment that holds the ranking.
 */
class CombinedLeaderboardFragment : Fragment(), LeaderboardSource {

    private var pager: ViewPager? = null

    /**
     * Returns 0 whenever no view exists, because pager is cleared in onDestroyView.
     */
    val selectedTab: Int get() = pager?.currentItem ?: 0

    /**
     * The parent fragment must implement LeaderboardSource; otherwise each delegated call throws
     * on the cast.
     */
    private val source: LeaderboardSource get() = parentFragment as LeaderboardSource

    override fun getEntries(scope: LeaderboardScope): JSONArray? = source.getEntries(scope)

    override fun findTeam(id: Long): Team? = source.findTeam(id)

    override val loadState: LoadState get() = source.loadState

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_leaderboard_tab, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set only by newInstance; a missing argument bundle or value throws here.
        val type = requireArguments().getSerializable("activityType") as ActivityType
        val titles = intArrayOf(R.string.individual_leaderboard, R.string.team_leaderboard)
        val pager = view.findViewById<ViewPager>(R.id.pager)
        // BEHAVIOR_SET_USER_VISIBLE_HINT keeps every created page resumed and marks the visible
        // one through setUserVisibleHint.
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_SET_USER_VISIBLE_HINT) {
            override fun getCount(): Int = 2

            // Called only for a page the child fragment manager does not already hold; position 0
            // is the individual board, 1 the team board.
            override fun getItem(position: Int): Fragment =
                if (position == 0) IndividualLeaderboardFragment.newInstance(type) else TeamLeaderboardFragment.newInstance(type)

            override fun getPageTitle(position: Int): CharSequence = getString(titles[position])
        }
        // Tab titles come from getPageTitle, and tab and page selection follow each other.
        view.findViewById<TabLayout>(R.id.tabs).setupWithViewPager(pager)
        this.pager = pager
    }

    override fun onDestroyView() {
        // Drops the reference so the old view is not kept while the fragment lives on without one.
        pager = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(leaderboard: LeaderboardSettings, activityType: ActivityType): CombinedLeaderboardFragment {
            val args = Bundle()
            args.putSerializable("activityType", activityType)
            // Both boards are enabled in these settings; the pages read their ranks from the ranking.
            val fragment = CombinedLeaderboardFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
