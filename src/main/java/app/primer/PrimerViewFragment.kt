/*
 * Shows a primer's pages in a ViewPager as slide fragments, tracks which pages have been viewed,
 * and reports completion and newly unlocked items when the view is torn down. onViewCreated reads
 * the primer from the arguments and seeds pagesViewed from stored viewed page ids. It also wires
 * the pager to either a seek bar or an animated progress bar, and starts a loader that builds each
 * page's init script. Page changes go through switchToSlide, which records first views.
 * isNavigationLocked compares the viewed count with the page total and may show an acknowledgement
 * dialog that holds navigation. onDestroyView then re-derives completion, sends tracking and
 * unlock broadcasts, and calls startSlide on live slide fragments.
 */
package app.primer

import android.animation.ObjectAnimator
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.loader.app.LoaderManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import app.data.ExceptionAwareLoader
import app.reinforce.FeedbackDialogs
import app.reinforce.OptionsSheetFragment
import app.reinforce.SingleEventViewModel
import app.activity.MenuDialogChildFragment
import app.coaching.quiz.ui.ChecklistEvents
import app.controller.courses.CoursePageSlideFragment
import app.progress.ConfirmDialog as MessageDialog
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import com.pelneria.android.surge9.app.util.getShowcase
import com.pelneria.android.surge9.app.util.getString
import app.cache.service.FirstTimePrimerSlideService
import app.cache.service.PMTrackUtils
import app.activity.mapping.FavoriteUtils
import app.actions.ShowcaseStore
import app.competency.unlock.CompetencyUnlockManager
import app.competency.unlock.UnlockManager
import app.showcase.download2.MediaCompletionChecker
import com.pelneria.android.surge9.databinding.FragmentPrimerViewBinding
import app.course.model.Checklist
import app.course.model.ContentType
import app.course.model.PendingChanges
import app.course.model.Primer
import app.course.model.UnlockableItem
import com.swissvbs.asco.reinforce.R
import org.json.JSONObject
import unnamed.DialogDismissHandler
import java.util.ArrayList
import java.util.HashMap

/**
 * Hosts the pager in the menu dialog's child fragment area. Most fields below are only assigned in
 * onViewCreated, and only when both a primer and a stored showcase exist.
 */
class PrimerViewFragment : MenuDialogChildFragment() {
    private var primer: Primer? = null
    private lateinit var pagerAdapter: PrimerViewPagerAdapter
    /**
     * Ids of pages seen at least once. It is seeded from stored views in onViewCreated and
     * extended by switchToSlide, and its size against the page count decides completion in
     * isNavigationLocked.
     */
    private lateinit var pagesViewed: ArrayList<Int>

    /**
     * Holds the primer's isAcknowledged flag as copied in isNavigationLocked; the dialog is only
     * offered when it is true.
     */
    private var scriptLoaded = false
    /**
     * Picks the slash-format label and instant seek-bar moves instead of the "of" label and
     * animated progress bar.
     */
    private var longPrimer = false
    private var primerWasCompletedOnStart = false
    /**
     * Set from the primer's completed flag at view creation. When true, the acknowledgement dialog
     * is never shown and onDestroyView skips all completion and unlock reporting.
     */
    private var didAcknowledge = false
    /**
     * Public so Java code can clear it; when false, onDestroyView forces the primer to incomplete.
     */
    @JvmField var acknowledge = true
    /**
     * Index of the shown slide, -1 until the first switchToSlide. It is used to call startSlide on
     * the slide being left and to ignore seek-bar releases on the same slide.
     */
    private var slideNum = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    /**
     * Recomputes completion as viewed count equal to page count, so 3 of 4 viewed gives false.
     * Returns true only when it opens the dialog: the primer was not complete at entry, every page
     * is now viewed and isAcknowledged is set. The dialog's buttons then lead out through
     * updateAcknowledgeState.
     */
    override fun isNavigationLocked(): Boolean {
        val primer = primer
        if (primer != null) {
            val viewed = pagesViewed.size
            val total = primer.pages?.size ?: 0
            primer.isCompleted = viewed == total
        }
        scriptLoaded = primer!!.isAcknowledged
        if (!didAcknowledge && primer.isCompleted && scriptLoaded) {
            val ctx = context!!
            val md = MessageDialog.Builder(ctx)
            md.setTitle(getString(ctx, R.string.acknowledgement), false)
            // A null or true acknowledgeIsDefault picks the default text; only an explicit false
            // uses the primer's own message.
            md.message =
                if (primer.acknowledgeIsDefault != false) getString(
                    ctx,
                    R.string.default_acknowledgement
                ) else primer.acknowledgeMsg
            // Indices 0 and 1 tell DialogDismissHandler which button was pressed.
            md.setPositiveButton(
                R.string.acknowledge,
                { d, w -> DialogDismissHandler(0, this).invoke(d, w) }
            )
            md.setNegativeButton(
                R.string.cancel,
                { d, w -> DialogDismissHandler(1, this).invoke(d, w) }
            )
            val md_ = md.create()
            md_.show(fragmentManager!!, "tag")
            // Reports navigation as locked while the dialog is open.
            return true
        }
        return false
    }

    /**
     * Called by the acknowledgement dialog's buttons (cancel first clears [acknowledge]). The
     * primer is then left through the menu dialog's own back, which does not ask
     * isNavigationLocked again; onDestroyView records the outcome.
     */
    fun updateAcknowledgeState() {
        currentChildFragment?.performBack()
    }

    /**
     * Toolbar visibility uses the same check, so querying it also recomputes completion and can
     * open the acknowledgement dialog.
     */
    override fun isToolbarHidden(): Boolean {
        return isNavigationLocked()
    }

    /**
     * Every pause, including the one before the view is destroyed, sends the local broadcast whose
     * action getAction returns.
     */
    override fun onPause() {
        super.onPause()
        val ctx = context!!
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(Intent(primerViewedAction))
    }

    /**
     * Settles completion only for a primer that was not complete at entry, reports it, then resets
     * any live slides.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        val primer = primer
        if (primer != null && !didAcknowledge) {
            val mc = MediaCompletionChecker(context!!)
            // Here completion is re-derived by isFullyDownloaded, which despite its name checks
            // the pages recorded as viewed (for a primer needing acknowledgement, its completed
            // flag), and replaces the result set during navigation checks.
            primer.isCompleted = mc.isFullyDownloaded(primer)
            // A cancelled acknowledgement overrides the derived result, so the primer is not
            // reported complete.
            if (!acknowledge) {
                primer.isCompleted = false
            }

            val showcase = getShowcase(context)
            if (showcase != null) {
                if (primer.isCompleted) {
                    val ctx = context!!
                    val showcaseId = showcase.showcaseId
                    // Tracks completion of the primer, then of the journey step mapped to this
                    // primer id if one exists.
                    PMTrackUtils.completeEntity(
                        ctx,
                        showcaseId,
                        primer.id,
                        primer.unlockableType
                    )
                    val stepId = showcase.journeyStepIds.get(primer.id)
                    if (stepId != null) {
                        PMTrackUtils.completedJourneyStep(context!!, showcaseId, stepId)
                    }
                    val events: MutableCollection<UnlockableItem<*>> =
                        ArrayList()
                    // Gathers checklists unlocked by this primer plus the primer's own pending
                    // unlock events. Then, for each newly unlocked checklist, it adds that
                    // checklist's pending events, dropping any already gathered from those first
                    // two sources.
                    val newlyUnlocked: ArrayList<Checklist> =
                        CompetencyUnlockManager(context!!)
                            .findNewlyUnlockedChecklists(primer.id)
                    val pc: PendingChanges =
                        UnlockManager(context!!)
                            .collectUnlockItems(ContentType.PRIMER, showcaseId, primer.id)
                    events.addAll(newlyUnlocked)
                    events.addAll(pc.pendingEvents)
                    for (checklist in newlyUnlocked) {
                        val checklistEvents =
                            UnlockManager(context!!)
                                .collectUnlockItems(ContentType.CHECKLIST, showcaseId, checklist.id)
                                .pendingEvents
                        val filtEvents =
                            checklistEvents.filter { item -> !newlyUnlocked.contains(item) && !pc.pendingEvents.contains(item) }
                        events.addAll(filtEvents)
                    }
                    // A single ChecklistEvents broadcast carries every gathered item; nothing is
                    // sent when none were found.
                    if (!events.isEmpty()) {
                        LocalBroadcastManager.getInstance(context!!)
                            .sendBroadcast(ChecklistEvents.createIntent(events))
                    }
                }
                // The journey refresh is sent whenever a showcase exists, whether or not the
                // primer completed.
                LocalBroadcastManager.getInstance(context!!)
                    .sendBroadcast(JourneyFragment.refreshIntent())
            }
        }
        // This runs even when didAcknowledge is true. getFragmentAt returns null for positions
        // without an instantiated fragment, so only live slides get startSlide.
        val slides = primer!!.pages
        if (!slides.isNullOrEmpty() && ::pagerAdapter.isInitialized) {
            for (position in slides.indices) {
                pagerAdapter.getFragmentAt(position)?.startSlide()
            }
        }
    }

    override fun getFragmentAreaId(): Int {
        return R.id.childFragmentArea
    }

    /**
     * Data binding is used only to inflate and return the root; views are found by id in
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding: FragmentPrimerViewBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_primer_view, container, false)
        return binding.getRoot()
    }

    /**
     * The extra options item is inflated before delegating to the base class.
     */
    override fun onCreateDialogOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_extra_options, menu)
        super.onCreateDialogOptionsMenu(menu, inflater)
    }

    /**
     * Opens an options sheet with a favorite toggle and a feedback entry. The item is reported as
     * handled even when no primer is loaded.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val result: Boolean
        if (item.itemId == R.id.extra_options) {
            val primer = primer
            if (primer != null) {
                val fragment = OptionsSheetFragment.newInstance()
                fragment.setTitle(primer.name)
                fragment.item = primer
                val isVisited = primer.isVisited
                val favoriteStringId: String
                // The label reads "remove" when the primer's isVisited flag is true and "add"
                // otherwise; either way the option just calls FavoriteUtils.toggleFavorite.
                favoriteStringId = if (isVisited) {
                    getString(
                        context!!,
                        R.string.action_remove_from_favorites
                    ).toString()
                } else {
                    getString(
                        context!!,
                        R.string.action_add_to_favorites
                    ).toString()
                }
                fragment.addClickableOption(OptionsSheetFragment.OptionItem(favoriteStringId) {
                    FavoriteUtils.toggleFavorite(
                        primer,
                        context!!
                    )
                })
                fragment.addClickableOption(OptionsSheetFragment.OptionItem(getString(R.string.provide_feedback)) {
                    val showcase = ShowcaseStore.get(context!!)
                    // The feedback dialog opens only when a showcase is stored; otherwise the
                    // click does nothing.
                    if (showcase != null) {
                        FeedbackDialogs.newInstance(
                            primer.id,
                            showcase.showcaseId,
                            FeedbackDialogs.FeedbackTarget.Primer
                        )
                            .show(childFragmentManager, "FEEDBACK")
                    }
                })
                fragment.show(fragmentManager!!, "OPTIONS")
            }
            result = true
        } else {
            result = super.onOptionsItemSelected(item)
        }
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The key matches newInstance. Without a primer and a stored showcase, nothing below runs
        // and the lateinit views, adapter and pagesViewed stay unassigned.
        primer = arguments?.getParcelable<Primer>("primer")
        if (primer != null) {
            val showcase = ShowcaseStore.get(context!!)
            if (showcase != null) {
                // with 5 or more pages the seek bar replaces the progress bar
                longPrimer = (primer?.pages?.size ?: 0) >= 5
                // The view model records the primer view through PrimerTrackViewModel.handle.
                val singleEventViewModel = ViewModelProviders.of(this)
                    .get(
                        PrimerTrackViewModel::class.java
                    )
                singleEventViewModel.dispatchOnce(primer!!)
                // A primer already complete on entry counts as acknowledged for the rest of this
                // view.
                didAcknowledge = primer!!.isCompleted
                setToolbarTitle(primer!!.title)
                progressBar = view.findViewById(R.id.primerProgressBar)
                // The progress bar uses a 0–255 scale that onPageScrolled maps pages onto.
                progressBar.setMax(255)
                seekBar = view.findViewById(R.id.primerSeekBar)
                // One seek step per page, so 8 pages give 0..7; zero pages clamp to a maximum of
                // 0.
                seekBar.setMax(((primer?.pages?.size ?: 0) - 1).coerceAtLeast(0))
                progressLabel = view.findViewById(R.id.primerProgressBarLabel)
                if (longPrimer) {
                    progressBar.setVisibility(View.GONE)
                    seekBar.setVisibility(View.VISIBLE)
                    // Long primers switch to the seek-bar label, which starts at page 1 of the
                    // total.
                    progressLabel = view.findViewById(R.id.primerSeekBarLabel)
                    val pSize = primer?.pages?.size ?: 0
                    progressLabel.setText(
                        getString(
                            R.string.progress_text_with_total_format_slash,
                            1,
                            pSize
                        )
                    )
                }
                progressLabel.setVisibility(View.VISIBLE)
                seekBar.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar?,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {}
                    // Slides change only when the thumb is released, and only if it lands on a
                    // page other than slideNum.
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                        if (seekBar!!.getProgress() != slideNum) {
                            switchToSlide(seekBar.getProgress())
                        }
                    }
                })

                viewPager = view.findViewById(R.id.pager)
                val onPageChangeListener: OnPageChangeListener =
                    object : OnPageChangeListener {
                        // Selection is ignored while no showcase is stored.
                        override fun onPageSelected(position: Int) {
                            if (ShowcaseStore.get(context!!) != null) {
                                switchToSlide(position)
                            }
                        }

                        override fun onPageScrollStateChanged(state: Int) {}
                        override fun onPageScrolled(
                            position: Int,
                            positionOffset: Float,
                            positionOffsetPixels: Int
                        ) {
                            // In long mode the label shows position+1 over the total, and the seek
                            // bar jumps to the page with a 1 ms animation.
                            if (longPrimer) {
                                val total = primer?.pages?.size ?: 0
                                progressLabel.setText(
                                    getString(
                                        R.string.progress_text_with_total_format_slash,
                                        position + 1,
                                        total
                                    )
                                )
                                val seekBarAnimation =
                                    ObjectAnimator.ofInt(
                                        seekBar,
                                        "progress",
                                        position
                                    ).setDuration(1)
                                seekBarAnimation.start()
                            } else {
                                var total = primer?.pages?.size ?: 0
                                progressLabel.setText(
                                    getString(
                                        R.string.progress_text_with_total_format_of,
                                        position + 1,
                                        total
                                    )
                                )
                                // Total is clamped to at least 1 so the divisions below cannot
                                // divide by zero.
                                total = if (total < 1) 1 else total
                                // With 4 pages, position 1 and offset 0, both values are
                                // round(2*255/4) = 128, so a settled page shows half the bar.
                                // positionOffset shifts the start value during a drag.
                                val currentProgress =
                                    Math.round((position + positionOffset + 1) * 255 / total)
                                val futureProgress = Math.round(255f * (position + 1) / total)
                                val progressBarAnimation = ObjectAnimator.ofInt(
                                    progressBar,
                                    "progress",
                                    currentProgress,
                                    futureProgress
                                )
                                    .setDuration(600)
                                // Animates between the two values over 600 ms after a 100 ms delay
                                // with accelerate-decelerate easing; each scroll callback starts a
                                // new animation.
                                progressBarAnimation.setStartDelay(100)
                                progressBarAnimation.setInterpolator(
                                    AnimationUtils.loadInterpolator(
                                        context,
                                        android.R.interpolator.accelerate_decelerate
                                    )
                                )
                                progressBarAnimation.start()
                            }
                        }
                    }
                viewPager.addOnPageChangeListener(onPageChangeListener)
                // Posting defers the first onPageSelected until this method has returned. By then
                // pagerAdapter and pagesViewed are assigned, and the opening slide gets tracked
                // and sets slideNum.
                viewPager.post { onPageChangeListener.onPageSelected(viewPager.getCurrentItem()) }
                val slides = primer!!.pages
                if (slides != null) {
                    // The adapter is created only when a page list exists. switchToSlide checks
                    // that list first, so it never reaches an unassigned adapter.
                    pagerAdapter = PrimerViewPagerAdapter(childFragmentManager)
                    viewPager.adapter = pagerAdapter

                    // Stays false until the script loader finishes; afterwards every slide
                    // switched to gets pauseSlideAudio.
                    primerWasCompletedOnStart = false
                    val callbacks: LoaderManager.LoaderCallbacks<Void> =
                        object :
                            LoaderManager.LoaderCallbacks<Void> {
                            override fun onCreateLoader(
                                i: Int,
                                bundle: Bundle?
                            ): Loader<Void> {
                                return ScriptAstLoader(context!!, primer!!)
                            }

                            override fun onLoadFinished(
                                loader: Loader<Void>,
                                aVoid: Void?
                            ) {
                                // Once the scripts are built, the currently visible slide's audio
                                // is paused as well.
                                primerWasCompletedOnStart = true
                                pagerAdapter.getFragmentAt(viewPager.getCurrentItem())
                                    ?.pauseSlideAudio()
                            }

                            override fun onLoaderReset(loader: Loader<Void>) {}
                        }
                    // The primer id doubles as the loader id, so LoaderManager reuses an existing
                    // load for the same id instead of starting a new one.
                    LoaderManager.getInstance(this)
                        .initLoader(primer!!.id.toInt(), null, callbacks)
                } else {
                    // TODO: log error. no slides defined
                    val dialog = MessageDialog.Builder(context!!)
                    // Without a page list the user only sees this message and the pager stays
                    // without an adapter.
                    dialog.setMessage(context?.let { getString(it, R.string.no_slides_defined) }, false)
                    dialog.setNegativeButton(R.string.ok, null)
                    dialog.show(fragmentManager!!)
                }
                // Keeps stored viewed ids only if they are among this primer's pages, in page
                // order, so the count never exceeds the page list's size.
                pagesViewed = ArrayList()
                val context = context!!
                val viewed =
                    FirstTimePrimerSlideService(context).getViewedPageIds(
                        ShowcaseStore.get(context)!!.showcaseId,
                        primer!!.id
                    )
                val pages = primer?.pages
                if (pages != null) {
                    for (pageId in pages) {
                        if (viewed.contains(pageId)) {
                            pagesViewed.add(pageId)
                        }
                    }
                }
            }
        }
    }

    private lateinit var progressLabel: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var seekBar: SeekBar
    private lateinit var viewPager: ViewPager
    /**
     * Shows the slide at the given position and records its first view; a missing page list or an
     * out-of-range position does nothing. The slide being left gets startSlide before slideNum
     * moves, and setCurrentItem without smooth scrolling keeps seek-bar jumps immediate.
     */
    private fun switchToSlide(position: Int) {
        val slideList = primer?.pages
        if (slideList != null && position >= 0 && position < slideList.size) {
            if (slideNum >= 0 && slideNum < (primer?.pages?.size ?: 0)) {
                pagerAdapter.getFragmentAt(slideNum)?.startSlide()
            }
            slideNum = position
            viewPager.setCurrentItem(slideNum, false)
            if (primerWasCompletedOnStart) {
                pagerAdapter.getFragmentAt(slideNum)?.pauseSlideAudio()
            }
            val showcase = ShowcaseStore.get(context!!)!!
            val showcaseId = showcase.showcaseId
            val pageId = primer?.pages?.get(slideNum)
            if (pageId != null) {
                // A page is tracked only when it is absent from pagesViewed. Adding it raises the
                // count that isNavigationLocked compares with the page total.
                if (!pagesViewed.contains(pageId)) {
                    pagesViewed.add(pageId)
                    PMTrackUtils.viewPrimerSlide(
                        activity!!,
                        showcaseId,
                        pageId.toLong(),
                        primer!!.id
                    )
                }
            }
        }
    }

    /**
     * Builds the init script of every page off the main thread with an empty map. It returns
     * nothing; its finishing is the signal onLoadFinished acts on.
     */
    class ScriptAstLoader(context: Context, private val primer: Primer) :
        ExceptionAwareLoader<Void>(context) {
        override fun loadInBackground(): Void? {
            val slides = primer.pages
            if (!slides.isNullOrEmpty()) {
                val showcase = ShowcaseStore.get(context)
                for (slideId in slides) {
                    val slide = showcase!!.getPage(slideId.toLong())
                    // Page ids the showcase cannot resolve are skipped.
                    if (slide != null) {
                        try {
                            val script = slide.initScript
                            if (script != null) {
                                script.buildAst(context, HashMap<String, JSONObject>())
                            }
                        } catch (e: Exception) {
                            Log.e("PrimerViewFragment", "Error while interpreting.", e)
                        }
                    }
                }
            }
            return null
        }

    }

    /**
     * Obtained per fragment through ViewModelProviders; handle records a primer view when a
     * showcase is available.
     */
    class PrimerTrackViewModel(application: Application) :
        SingleEventViewModel<Primer>(application) {
        override fun handle(item: Primer) {
            val app = getApplication<Application>()
            val showcase = getShowcase(app)
            if (showcase != null) {
                PMTrackUtils.viewPrimer(app, showcase.showcaseId, item.id)
            }
        }
    }

    /**
     * Only the current slide fragment is resumed. Live fragments are remembered by position so
     * this fragment can call slide methods on them.
     */
    inner class PrimerViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(
        fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
        private val fragments =
            SparseArray<CoursePageSlideFragment>()

        /**
         * POSITION_NONE makes every data change rebuild pages instead of keeping existing ones.
         */
        override fun getItemPosition(obj: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): Fragment {
            val pageId = primer!!.pages!![position]
            return CoursePageSlideFragment.newInstance(pageId)
        }

        /**
         * Returns null when the page at that position is not currently instantiated.
         */
        fun getFragmentAt(position: Int): CoursePageSlideFragment? {
            return fragments[position]
        }

        override fun getCount(): Int {
            return primer?.pages?.size ?: 0
        }

        override fun instantiateItem(
            container: ViewGroup,
            position: Int
        ): Any {
            // The base class may return a restored fragment without calling getItem; caching here
            // covers both cases.
            val ret =
                super.instantiateItem(container, position) as CoursePageSlideFragment
            fragments.put(position, ret)
            return ret
        }

        override fun destroyItem(
            container: ViewGroup,
            position: Int,
            `object`: Any
        ) {
            super.destroyItem(container, position, `object`)
            // Removing the entry keeps getFragmentAt from returning destroyed fragments.
            fragments.remove(position)
        }
    }

    companion object {
        /**
         * Prefixed with the class name; getAction exposes it to receivers of the onPause
         * broadcast.
         */
        private val primerViewedAction =
            PrimerViewFragment::class.java.name + ".ACTION_PRIMER_VIEWED"

        fun getAction(): String {
            return primerViewedAction
        }

        /**
         * Stores the primer under the key onViewCreated reads; without it that method sets nothing
         * up.
         */
        fun newInstance(primer: Primer): PrimerViewFragment {
            val args = Bundle()
            args.putParcelable("primer", primer)
            val fragment = PrimerViewFragment()
            fragment.arguments = args
            return fragment
        }
    }
}
