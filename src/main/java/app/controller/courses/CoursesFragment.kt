/*
 * Shows the current showcase's courses as a vertical list in which each row is locked, not
 * started, in progress or completed. In onViewCreated, courses are copied from ShowcaseStore and
 * their lock states are refreshed through UnlockManager. While a row is bound, the adapter
 * recomputes the lock state of any course whose reviewed value is still null, and asks
 * CourseUnlocker whether the course is complete. Taps go to OnCourseItemClickListener, which reads
 * the adapter field assigned in the same onViewCreated call. A tap on the extraInfo view opens an
 * options sheet with favorite and feedback actions; any other tap asks the host's
 * LockStatusCallback to open either the sections screen or the locked screen.
 */
package app.controller.courses

import app.adapter.ObjectListAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.activity.MenuDialogChildRecyclerFragment
import app.lock.LockStatusCallback
import com.swissvbs.asco.reinforce.R
import app.activity.mapping.FavoriteUtils
import app.actions.ShowcaseStore
import app.competency.unlock.UnlockManager
import app.showcase.download2.CourseUnlocker
import databinding.FragmentCoursesBinding
import r.z.v
import app.course.model.LegacyCourse as Course
import app.font.RecyclerItemClickListener
import app.font.SpacingItemDecoration

class CoursesFragment : MenuDialogChildRecyclerFragment() {

    companion object {
        fun newInstance() = CoursesFragment()
    }

    /**
     * Assigned in onAttach by casting the context, so a host that does not implement
     * LockStatusCallback fails there with a ClassCastException.
     */
    private lateinit var lockStatusCallback: LockStatusCallback
    private lateinit var adapter: CourseAdapter
    /**
     * Starts empty, so when ShowcaseStore has no showcase the adapter is given an empty list.
     */
    private var courses: ArrayList<Course> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return DataBindingUtil.inflate<FragmentCoursesBinding>(inflater, R.layout.fragment_courses, container, false).root
    }

    override fun onAttach(context: Context) {
        // The cast runs before super.onAttach, so a context of the wrong type fails before the
        // fragment is attached.
        lockStatusCallback = context as LockStatusCallback
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        setToolbarTitle(v.a(context!!, R.string.courses))
        val emptyMessage = v.a(context!!, R.string.message_b047)
        setEmptyText(emptyMessage)

        val showcase = ShowcaseStore.getInstance(context!!)
        if (showcase != null) {
            // The copy is a new list object but holds the same Course objects, so lock-state
            // changes made on them are also seen through the store's list.
            courses = ArrayList(showcase.courses)
            val unlockManager = UnlockManager(context!!)
            unlockManager.updateLockStates(showcase.showcaseId, courses)
        }

        val courseList = recyclerView
        courseList.layoutManager =
            LinearLayoutManager(courseList.context, RecyclerView.VERTICAL, false)
        val itemDecoration = SpacingItemDecoration(courseList.context!!)
        courseList.addItemDecoration(itemDecoration)
        courseList.addOnItemTouchListener(OnCourseItemClickListener(courseList, this))
        // The adapter gets the same list instance as courses, and onBindViewHolder indexes courses
        // directly, so both must keep referring to one list.
        adapter = CourseAdapter(context!!, courses)
        setAdapter(adapter)
        setListShown(true)
    }

    inner class CourseAdapter(context: Context, data: List<Course>) :
        ObjectListAdapter<Course, RecyclerView.ViewHolder>(context, data) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // onCreateViewHolder only ever returns CourseHolder, so this cast holds.
            val viewHolder = holder as CourseHolder
            var unlocker: CourseUnlocker? = null

            val showcase = ShowcaseStore.getInstance(context)
            val course = courses[position]
            // Only courses whose getReviewed() is still null have their lock state recomputed
            // here, and this happens again on every bind until it is set.
            if (showcase != null && course.getReviewed() == null) {
                val unlockManager = UnlockManager(context)
                unlockManager.updateLockState(showcase.showcaseId, course)
            }

            viewHolder.courseTitle.text = course.title

            // isReviewed separates locked from unlocked rows: true enables the title and goes on
            // to the progress state, false shows only the locked text and icon.
            if (course.isReviewed) {
                viewHolder.lockedIcon.visibility = View.GONE
                viewHolder.lockedText.visibility = View.GONE
                viewHolder.courseTitle.isEnabled = true

                // This shadows the adapter's context with the fragment's own, which is null once
                // the fragment is detached; in that case unlocker stays null and the row falls
                // through to not started.
                val context = this@CoursesFragment.context
                if (context != null) {
                    unlocker = CourseUnlocker(context)
                }
                // Example: a reviewed course with no completed section shows not started; with a
                // completed section, the result of unlockCourseIfComplete is stored on the course
                // and chooses between completed and in progress.
                if (unlocker != null && unlocker.hasCompletedSection(course)) {
                    // This changes the shared Course object, so isCompleted on the next line reads
                    // the value just set.
                    course.setCompleted(unlocker.unlockCourseIfComplete(course))
                    if (course.isCompleted) {
                        viewHolder.notStartedText.visibility = View.GONE
                        viewHolder.inProgressText.visibility = View.GONE
                        viewHolder.inProgressIcon.visibility = View.GONE
                        viewHolder.completedText.visibility = View.VISIBLE
                        viewHolder.completedIcon.visibility = View.VISIBLE
                    } else {
                        viewHolder.notStartedText.visibility = View.GONE
                        viewHolder.inProgressText.visibility = View.VISIBLE
                        viewHolder.inProgressIcon.visibility = View.VISIBLE
                        viewHolder.completedText.visibility = View.GONE
                        viewHolder.completedIcon.visibility = View.GONE
                    }
                } else {
                    // Every branch sets all five status views because holders are recycled, and a
                    // view left visible by an earlier row would otherwise stay visible.
                    viewHolder.notStartedText.visibility = View.VISIBLE
                    viewHolder.inProgressText.visibility = View.GONE
                    viewHolder.inProgressIcon.visibility = View.GONE
                    viewHolder.completedText.visibility = View.GONE
                    viewHolder.completedIcon.visibility = View.GONE
                }
            } else {
                viewHolder.notStartedText.visibility = View.GONE
                viewHolder.inProgressText.visibility = View.GONE
                viewHolder.inProgressIcon.visibility = View.GONE
                viewHolder.completedText.visibility = View.GONE
                viewHolder.completedIcon.visibility = View.GONE
                viewHolder.lockedText.visibility = View.VISIBLE
                viewHolder.lockedIcon.visibility = View.VISIBLE
                viewHolder.courseTitle.isEnabled = false
            }
        }

        /**
         * The second parameter is the view type, although it is named position; every type gets
         * the same list_item_course layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, position: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_course, parent, false)
            return CourseHolder(view)
        }
    }

    /**
     * Finds each row view once per holder, so binding only changes text, visibility and enabled
     * state.
     */
    inner class CourseHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val courseTitle: TextView = itemView.findViewById(R.id.course_title)
        val notStartedText: TextView = itemView.findViewById(R.id.course_not_started_text)
        val inProgressText: TextView = itemView.findViewById(R.id.course_in_progress_text)
        val completedText: TextView = itemView.findViewById(R.id.course_completed_text)
        val lockedText: TextView = itemView.findViewById(R.id.course_locked_text)

        val inProgressIcon: ImageView = itemView.findViewById(R.id.course_in_progress_icon)
        val completedIcon: ImageView = itemView.findViewById(R.id.course_completed_icon)
        val lockedIcon: ImageView = itemView.findViewById(R.id.course_locked_icon)
    }

    /**
     * A nested rather than inner class, so it reaches the fragment's private adapter and
     * lockStatusCallback through the fragment reference it is given.
     */
    class OnCourseItemClickListener(private val recyclerView: RecyclerView, private val fragment: CoursesFragment) :
        RecyclerItemClickListener() {

        override fun onItemClick(parent: RecyclerView, view: View, position: Int, id: Long, targetView: View) {
            // Reads through the adapter, while binding reads courses[position]; both give the same
            // course because they share one list.
            val course = fragment.adapter.getItem(position)
            if (targetView.id == R.id.extraInfo) {
                val menuDialogFragment = OptionsSheetFragment.newInstance()
                menuDialogFragment.setTitle(course.name)
                menuDialogFragment.item = course
                val toggleFavorite: String
                // isVisited chooses only the label, remove when true and add when false; the
                // option always calls FavoriteUtils.toggleFavorite.
                if (course.isVisited) {
                    toggleFavorite =
                        v.a(recyclerView.context!!, R.string.action_remove_from_favorites).toString()
                } else {
                    toggleFavorite =
                        v.a(recyclerView.context!!, R.string.action_add_to_favorites).toString()
                }
                menuDialogFragment.addClickableOption(
                    OptionsSheetFragment.OptionItem(toggleFavorite) {
                        FavoriteUtils.toggleFavorite(
                            course,
                            recyclerView.context!!
                        )
                    }
                )
                val feedbackText = fragment.getString(R.string.provide_feedback)
                menuDialogFragment.addClickableOption(OptionsSheetFragment.OptionItem(feedbackText) {
                    // The showcase is looked up when the option is tapped; if there is none, the
                    // feedback option does nothing.
                    val showcase = ShowcaseStore.getInstance(recyclerView.context!!)
                    if (showcase != null) {
                        val showcaseId = showcase.showcaseId
                        val feedbackDialogFragment =
                            FeedbackDialogs.newInstance(
                                course.id,
                                showcaseId,
                                FeedbackDialogs.FeedbackTarget.Course
                            )
                        feedbackDialogFragment.show(fragment.parentFragmentManager, "FEEDBACK")
                    }
                })
                menuDialogFragment.show(fragment.parentFragmentManager, "OPTIONS")
            } else {
                // The first lambda opens CourseSectionsFragment and the second opens
                // CourseLockedFragment; the callback decides which of them runs.
                fragment.lockStatusCallback.unlock(recyclerView.context!!, course, {
                    val childFragment = CourseSectionsFragment.newInstance(course)
                    fragment.openChildFragment(childFragment, null)
                }, {
                    val childFragment = CourseLockedFragment.newInstance(course)
                    fragment.openChildFragment(childFragment, null)
                })
            }

        }
    }
}
