/*
 * Shows one course's sections as a list inside a menu-dialog child fragment. newInstance puts the
 * course into the arguments, and onCreate copies it into the course field. onCreateView binds that
 * field, and onViewCreated uses it to fill the header, set up the list and handle taps; the
 * adapter and the options menu read it later. A tapped section opens a pager at that position, or
 * a message dialog if the section has no pages. Each row shows how many of its pages appear among
 * the viewed page ids stored for the current showcase and course.
 */
package app.controller.courses

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.ShowcaseStore
import app.activity.mapping.FavoriteUtils
import app.adapter.ObjectListAdapter
import app.branding.BrandingResolver
import app.cache.service.FirstTimeCourseSlideService
import app.cache.service.PMTrackUtils
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.reinforce.SingleEventViewModel
import app.activity.MenuDialogChildRecyclerFragment
import app.progress.ConfirmDialog
import app.databinding.ResourceIds
import app.font.OnItemClickListener
import app.font.SpacingItemDecoration
import app.progress.course.CourseProgressCalculator
import app.ui.binding.AbstractTitleBinding
import app.ui.binding.DetailBaseBinding2
import app.course.model.LegacyCourse as Course
import app.course.model.Lesson
import com.swissvbs.asco.reinforce.R
import net.rentarex.CollectionUtils
import r.z.v

class CourseSectionsFragment : MenuDialogChildRecyclerFragment() {

    /**
     * Set only in onCreate from the "extra_course" argument. When it stays null, onViewCreated
     * skips all setup, but the options menu and the adapter still dereference it with !!.
     */
    private var course: Course? = null

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val layout = R.layout.fragment_course_sections
        val binding = DataBindingUtil.inflate<DetailBaseBinding2>(
                inflater, layout, container, false
        )

        // onCreate runs before onCreateView, so course is already read here; it is still null if
        // the argument was missing.
        binding.bindItem(course)

        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        val args = arguments
        if (args != null) {
            args.getParcelable<Course>("extra_course")?.also {
                course = it
            }
        }
    }

    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_extra_options, menu)
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        toolbar?.let {
            it.title = context?.let { context -> v.a(context, R.string.course) }
        }

        // Everything below, including the layout manager, adapter and empty text, runs only when a
        // course was supplied.
        course?.also {
            // The view model is scoped to this fragment and survives configuration changes;
            // dispatchOnce hands it the course, and its handle sends the course-view tracking
            // call.
            ViewModelProviders.of(this)
                    .get(CourseTrackViewModel::class.java)
                    .dispatchOnce(it)

            val brandingResolver = BrandingResolver(context!!, it)
            // With branding enabled, the title and description views are hidden. Otherwise the
            // title is filled, and a null or empty description hides the description view along
            // with the middleSpace view.
            if (brandingResolver.isEnabled()) {
                this.view?.findViewById<TextView?>(R.id.titleView)?.let {
                    it.visibility = View.GONE
                }

                this.view?.findViewById<View?>(R.id.descriptionView)?.let {
                    it.visibility = View.GONE
                }
            } else {
                this.view?.findViewById<TextView?>(R.id.titleView)?.let {
                    it.text = course!!.title
                }

                if (!course!!.description.isNullOrEmpty()) {
                    this.view?.findViewById<TextView?>(R.id.descriptionView)?.let {
                        it.text = course!!.description
                    }
                } else {
                    this.view?.findViewById<View?>(R.id.descriptionView)?.let {
                        it.visibility = View.GONE
                    }

                    this.view?.findViewById<View?>(R.id.middleSpace)?.let {
                        it.visibility = View.GONE
                    }
                }
            }

            val titleBackground = requireView().findViewById<ImageView>(ResourceIds.titleBackground)
            val backgroundLoaded = brandingResolver.loadImage(titleBackground)
            // When the branded image loads into titleBackground, the background drawable of
            // backgroundLayout is removed.
            if (backgroundLoaded) {
                ViewCompat.setBackground(
                    requireView().findViewById<LinearLayout>(ResourceIds.backgroundLayout),
                    null
                )
            }

            recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            recyclerView.addItemDecoration(
                    SpacingItemDecoration(context!!)
            )
            // Tap positions index course.sections directly, the same list the adapter shows, so a
            // row position and its section line up.
            recyclerView.addOnItemTouchListener(object : OnItemClickListener() {
                override fun onItemClick(
                        parent: RecyclerView,
                        view: View,
                        position: Int,
                        id: Long,
                        targetView: View
                ) {
                    // When v.c returns non-null, its showcaseId goes to v.a with the course before
                    // the section is handled.
                    v.c(context)
                            ?.also { showcaseCtx ->
                                course?.let { v.a(it, context!!, showcaseCtx.showcaseId) }
                            }

                    val section = course!!.sections[position]
                    // A null section entry, or pages that are null or empty, shows a dialog with
                    // one OK button instead. For example, a section with 0 pages never reaches
                    // CoursePagerFragment.
                    if (section?.pages.isNullOrEmpty()) {
                        val noSlidesDialog = ConfirmDialog.MessageDialog(context!!)
                        noSlidesDialog.setMessage(v.a(context!!, R.string.no_slides_defined), false)
                        noSlidesDialog.setPositiveButton(R.string.ok, null)
                        noSlidesDialog.show(fragmentManager!!)
                    } else {
                        openChildFragment(
                                CoursePagerFragment.newInstance(course!!, position),
                                null
                        )
                    }
                }
            })

            // The adapter gets course.sections, and onBindViewHolder reads that same list again by
            // position.
            val adapter = SectionAdapter(context!!, course!!.sections)
            setAdapter(adapter)

            val progressMsg = v.a(context!!, R.string.message_b048)
            setEmptyText(progressMsg)

            // Called last, after the adapter and the empty text are set.
            setListShown(true)
        }
    }

    /**
     * extra_options opens an options sheet with two entries, favorite toggling and feedback, and
     * returns true to consume the item; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        R.id.extra_options -> {
            val sheet = OptionsSheetFragment.newInstance()
            sheet.setTitle(course!!.name)
            sheet.item = course
            // The label follows isVisited: a visited course offers removal, any other offers
            // adding. Either way the tap calls FavoriteUtils.toggleFavorite.
            val favoriteText =
                if (course!!.isVisited) {
                    v.a(context!!, R.string.action_remove_from_favorites).toString()
                } else {
                    v.a(context!!, R.string.action_add_to_favorites).toString()
                }
            sheet.addClickableOption(
                OptionsSheetFragment.OptionItem(favoriteText) {
                    FavoriteUtils.toggleFavorite(course!!, context!!)
                }
            )

            val feedbackText = this.getString(R.string.provide_feedback)
            sheet.addClickableOption(
                OptionsSheetFragment.OptionItem(feedbackText) {
                    // Feedback needs a stored showcase; if ShowcaseStore.get returns null, the tap
                    // does nothing.
                    ShowcaseStore.get(context!!)
                        ?.also {
                            val showcaseId = it.showcaseId
                            val dialog =
                                FeedbackDialogs.newInstance(
                                    course!!.id,
                                    showcaseId,
                                    FeedbackDialogs.FeedbackTarget.Course
                                )
                            dialog.show(fragmentManager!!, "FEEDBACK")
                        }
                }
            )

            sheet.show(fragmentManager!!, "OPTIONS")
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Inner class, so bind can use the fragment's context for the calculator and the percent text.
     */
    internal inner class SectionHolder(itemView: View)
        : RecyclerView.ViewHolder(itemView) {

        private val titleView: TextView = itemView.findViewById(R.id.section_title)
        private val descriptionView: TextView = itemView.findViewById(R.id.section_description)
        private val percentView: TextView = itemView.findViewById(R.id.section_percent_complete)

        fun bind(section: Lesson, courseId: Long) {
            titleView.text = section.title

            // share of the section's pages that were already visited in this course
            val progressCalculator = CourseProgressCalculator(context!!)
            // percent stays 0.0 when the section has no pages, no showcase is stored, or no page
            // id is recorded as viewed.
            var percent = 0.0f
            if (!CollectionUtils.isEmpty(section.pages)) {
                val showcase = ShowcaseStore.get(progressCalculator.context)
                if (showcase != null) {
                    // Copied into a HashSet so each contains check in the loop below is a hash
                    // lookup.
                    val visitedPages = HashSet(
                        FirstTimeCourseSlideService(progressCalculator.context)
                            .getViewedPageIds(showcase.showcaseId, courseId)
                    )
                    if (!CollectionUtils.isEmpty(visitedPages)) {
                        var visitedCount = 0
                        for (page in section.pages) {
                            if (visitedPages.contains(page)) {
                                visitedCount++
                            }
                        }
                        // The 1.0f factor forces float division. For example, 1 viewed page out of
                        // 4 gives 1 * 1.0f / 4 = 0.25, where integer division would give 0.
                        percent = visitedCount * 1.0f / section.pages.size
                    }
                }
            }
            percentView.text = v.a(percent, context!!)

            descriptionView.text = section.description
            // A null or empty description hides the view, so the row takes no space for it.
            descriptionView.visibility =
                if (section.description.isNullOrEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
        }
    }

    /**
     * The data list goes to ObjectListAdapter, but binding reads course.sections by position; the
     * two agree because onViewCreated builds the adapter from that list.
     */
    internal inner class SectionAdapter(context: Context, data: List<Lesson>)
        : ObjectListAdapter<Lesson, RecyclerView.ViewHolder>(context, data) {

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder creates only SectionHolder instances.
            val sectionHolder = holder as SectionHolder
            val section: Lesson = course!!.sections[position]
            val courseId = course!!.id
            sectionHolder.bind(section, courseId)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val binding = DataBindingUtil.inflate<AbstractTitleBinding>(
                LayoutInflater.from(parent.context),
                R.layout.list_item_section, parent, false
            )

            return SectionHolder(binding.root)
        }
    }

    companion object {
        /**
         * The "extra_course" key must match the one onCreate reads, or course stays null and the
         * list is never set up.
         */
        fun newInstance(course: Course): CourseSectionsFragment {
            val args = Bundle()
            args.putParcelable("extra_course", course)
            val ret = CourseSectionsFragment()
            ret.arguments = args
            return ret
        }
    }

    /**
     * A nested class with a single Application argument, the constructor shape the default factory
     * behind ViewModelProviders.of needs to build it.
     */
    class CourseTrackViewModel(application: Application)
        : SingleEventViewModel<Course>(application) {

        override fun handle(item: Course) {
            val context: Context = getApplication()
            // No tracking call is made when v.c yields null.
            v.c(context)
                ?.also { showcaseCtx ->
                    PMTrackUtils.viewCourse(context, showcaseCtx.showcaseId, item.id)
                }
        }
    }
}
