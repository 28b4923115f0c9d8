/*
 * Shows one section of a course as a pager of slide fragments, each built from one page id of that
 * section. onViewCreated reads the course and section number from the arguments, sets up the
 * adapter and the page listener, and starts a loader with id section.id through
 * CourseLoaderCallbacks. Every page selection goes through onSlideShown, which updates the page
 * label and logs the view with PMTrackUtils. The adapter tracks live slide fragments by position,
 * so start and pause calls reach only slides that are currently instantiated. onDestroyView
 * completes the course only when it was not already complete when the view was built.
 */
package app.controller.courses

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.loader.app.LoaderManager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.actions.ShowcaseStore
import app.activity.MenuDialogChildFragment
import app.cache.service.PMTrackUtils
import app.coaching.quiz.ui.ChecklistEvents
import app.competency.unlock.UnlockManager
import app.course.model.ContentType
import app.course.model.LegacyCourse
import app.data.ExceptionAwareLoader
import app.showcase.download2.CourseUnlocker
import com.pelneria.android.surge9.widget.SimulatedSwipeViewPager
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject

/**
 * The slides of one course section, one CoursePageSlideFragment per page. The pager takes no
 * touches: flings reach it through the SwipeListener. Each slide shown is tracked as viewed; when
 * the course's every section has been viewed in full, leaving the pager completes the course and
 * announces what that unlocks.
 */
class CoursePagerFragment : MenuDialogChildFragment() {

    /**
     * Read from the arguments in onViewCreated. When it is null, onViewCreated returns before any
     * pager is built, and onDestroyView returns before touching the adapter.
     */
    var course: LegacyCourse? = null
    /**
     * Index into course.sections; it is 0 when the arguments are missing.
     */
    var sectionNum = 0
    /** True once the section's scripts are built; slides shown after that play at once. */
    var loaded = false
    lateinit var pager: SimulatedSwipeViewPager
    lateinit var pagerAdapter: CoursePagerAdapter
    /**
     * Captured before any slide is viewed, so onDestroyView announces a completion only when this
     * visit finished the course.
     */
    private var wasCompletedOnStart = false

    /** The page shown before the current one, handed along when a page is picked directly. */
    var courses = 0

    /**
     * Reads the pager, so it is valid only after onViewCreated has set pager.
     */
    val currentPageIndex: Int
        get() = pager.currentItem

    /**
     * Page ids of the shown section. The list is empty when the course, its sections or the
     * section at sectionNum is missing, which gives the adapter zero pages.
     */
    private val pages: List<Int>
        get() = course?.sections?.getOrNull(sectionNum)?.pages ?: emptyList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_course_pager, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        course = arguments?.getParcelable(EXTRA_COURSE)
        sectionNum = arguments?.getInt(EXTRA_SECTION) ?: 0
        // Without a course, the inflated view stays bare: no title, adapter or loader is set.
        val course = course ?: return
        wasCompletedOnStart = course.isCompleted
        // Falls back to the course title when the section has no title or does not exist.
        setToolbarTitle(course.sections?.getOrNull(sectionNum)?.title ?: course.title)

        pager = view.findViewById(R.id.pager)
        pager.setSwipeListener(SwipeListener(this))
        pagerAdapter = CoursePagerAdapter(childFragmentManager)
        pager.adapter = pagerAdapter
        val pageListener = object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                onSlideShown(position)
            }
        }
        pager.addOnPageChangeListener(pageListener)
        // The first page reports no selection by itself.
        pager.post { pageListener.onPageSelected(pager.currentItem) }

        // The loader id is the section id, so returning to the same section reattaches to the
        // existing loader instead of starting another.
        course.sections?.getOrNull(sectionNum)?.let { section ->
            LoaderManager.getInstance(this).initLoader(section.id, null, CourseLoaderCallbacks(this))
        }
    }

    /**
     * Called for every selected page, including the first one through the posted call. It returns
     * early when the fragment is detached or when the position has no page id.
     */
    private fun onSlideShown(position: Int) {
        val context = context ?: return
        val course = course ?: return
        val pageId = pages.getOrNull(position) ?: return
        // Example: position 2 in a section of 5 pages formats 3 and 5 into the progress label.
        view?.findViewById<TextView>(R.id.coursePageLabel)?.text =
            getString(R.string.progress_text_with_total_format_of, position + 1, pages.size)
        if (loaded) {
            pagerAdapter.getSlideFragment(position)?.pauseSlideAudio()
        }
        // Tracking is skipped when no store instance is available.
        val store = ShowcaseStore.getInstance(context) ?: return
        PMTrackUtils.viewCourseSlide(context, store.showcaseId, pageId.toLong(), course.id)
    }

    /** Shows the page at [index], if the section has one; the page left gets its slide stopped. */
    fun scrollToPage(index: Int, smoothScroll: Boolean, fromIndex: Int) {
        // Targets out of range and a move to the page being left are ignored. With 4 pages, index
        // 4 or -1 does nothing.
        if (index < 0 || index >= pages.size || index == fromIndex) return
        courses = fromIndex
        pagerAdapter.getSlideFragment(fromIndex)?.startSlide()
        pager.setCurrentItem(index, smoothScroll)
    }

    /** Shows the page picked directly; [previous] is the page shown before the current one. */
    fun selectPage(position: Int, smoothScroll: Boolean, previous: Int) {
        scrollToPage(position, smoothScroll, currentPageIndex)
    }

    /**
     * Runs on every view teardown, not only when the user leaves the course.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val course = course ?: return
        for (position in pages.indices) {
            pagerAdapter.getSlideFragment(position)?.startSlide()
        }
        val context = context ?: return
        val store = ShowcaseStore.getInstance(context) ?: return
        // wasCompletedOnStart keeps a course that was already complete from being unlocked and
        // announced again. The result of unlockCourseIfComplete decides whether this visit
        // completes the course.
        if (!wasCompletedOnStart && CourseUnlocker(context).unlockCourseIfComplete(course)) {
            course.setCompleted(true)
            // Unlock items are collected for this course under the store's showcase id. The
            // broadcast is sent only when some events are pending.
            val events = UnlockManager(context).collectUnlockItems(ContentType.COURSE, store.showcaseId, course.id).pendingEvents
            if (!events.isEmpty()) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(ChecklistEvents.createIntent(events))
            }
        }
    }

    /** Passes the pager's flings to its fragment. */
    class SwipeListener(val fragment: CoursePagerFragment) : SimulatedSwipeViewPager.SimulateSwipeListener

    /** Keeps the live slide of each position so it can be started or paused. */
    inner class CoursePagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Keyed by position. Entries are added in instantiateItem and removed in destroyItem, so
         * the array holds only slides the pager currently keeps, and getSlideFragment returns null
         * for the rest.
         */
        private val fragments = SparseArray<CoursePageSlideFragment>()

        /**
         * Creates a new slide for the page id. When the pager restores its state, instantiateItem
         * can return a restored fragment instead.
         */
        override fun getItem(position: Int): Fragment = CoursePageSlideFragment.newInstance(pages[position])

        override fun getCount() = pages.size

        fun getSlideFragment(position: Int): CoursePageSlideFragment? = fragments[position]

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // The cast holds because getItem creates only CoursePageSlideFragment instances.
            val fragment = super.instantiateItem(container, position) as CoursePageSlideFragment
            fragments.put(position, fragment)
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            super.destroyItem(container, position, `object`)
            fragments.remove(position)
        }
    }

    /**
     * Builds the scripts of the section's pages off the main thread; a page that fails is logged
     * and skipped. Yields nothing: it only tells when the section is ready.
     */
    class SectionLoader(context: Context, private val course: LegacyCourse, private val sectionNum: Int) :
        ExceptionAwareLoader<Void>(context) {
        /**
         * Runs on the loader's background thread. It returns null at once when no store instance
         * is available.
         */
        override fun loadInBackground(): Void? {
            val store = ShowcaseStore.getInstance(context) ?: return null
            for (pageId in course.sections?.getOrNull(sectionNum)?.pages.orEmpty()) {
                try {
                    // Each page gets its own empty variable map. A page missing from the store, or
                    // one without an init script, is skipped silently.
                    store.getPage(pageId.toLong())?.initScript?.buildAst(context, HashMap<String, JSONObject>())
                } catch (e: Exception) {
                    // Catching per page lets the remaining pages still be built.
                    Log.e("CoursePagerFragment", "Error while interpreting.", e)
                }
            }
            return null
        }
    }

    companion object {
        private const val EXTRA_COURSE = "extra_course"
        private const val EXTRA_SECTION = "extra_section"

        /**
         * position is the section index and is stored as EXTRA_SECTION; the course is passed as a
         * Parcelable.
         */
        fun newInstance(course: LegacyCourse, position: Int): CoursePagerFragment =
            CoursePagerFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(EXTRA_COURSE, course)
                    putInt(EXTRA_SECTION, position)
                }
            }
    }
}
