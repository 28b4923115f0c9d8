/*
 * Hosts a quiz's team coaching-session overview as two swipeable tabs: "To review" at position 0
 * and "All" at position 1. It reads the quiz from its arguments and starts loading in a
 * CoachingSessionTeamDataViewModel scoped to itself. Each tab's CoachingSessionTeamListFragment
 * reads that same model through its parent. The tabs receive only the quiz id and a flag that
 * chooses which list to observe.
 */
package app.coaching.quiz.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager
import app.quiz.model.Quiz
import com.google.android.material.tabs.TabLayout
import com.swissvbs.asco.reinforce.R

class CoachingSessionTeamOverviewFragment : BaseChildQuizFragment() {
    private lateinit var viewModel : CoachingSessionTeamDataViewModel
    private lateinit var quiz : Quiz

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_quiz_coaching_session_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This fragment is the model's owner. Child lists resolve the model through their parent,
        // so they share this instance and its single load.
        viewModel = ViewModelProviders.of(this).get(CoachingSessionTeamDataViewModel::class.java)

        // A missing quiz argument is a hard error; newInstance always supplies it.
        quiz = arguments?.getParcelable("quiz") ?: throw IllegalArgumentException("Quiz is required.")

        setTitle(quiz.title)

        viewModel.loadData(quiz)

        val fragmentManager = childFragmentManager
        val adapter = PagerAdapter(fragmentManager)

        val viewPager = view.findViewById<ViewPager>(R.id.pager)
        viewPager.setAdapter(adapter)

        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        // Tab labels come from PagerAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Override
    override val title: CharSequence
        get() = ""

    private inner class PagerAdapter internal constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getPageTitle(position: Int): CharSequence? {
            return if (position == 0) getString(R.string.to_review) else getString(R.string.all)
        }

        /**
         * Position 0 builds the to-review list; any other position builds the full list.
         */
        override fun getItem(position: Int): Fragment {
            return if (position == 0) {
                CoachingSessionTeamListFragment.newInstance(quiz.id, true)
            } else CoachingSessionTeamListFragment.newInstance(quiz.id, false)
        }

        override fun getCount(): Int {
            return 2
        }
    }

    companion object {
        fun newInstance(quiz: Quiz): CoachingSessionTeamOverviewFragment {
            val args = Bundle()
            args.putParcelable("quiz", quiz)

            val fragment = CoachingSessionTeamOverviewFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
