/*
 * Drives the main screen of the current showcase. onCreate builds the header from branding, wires
 * the five menu buttons to NavigationClickListener by index, and acts on deep-link extras for a
 * quiz, another showcase or a resource. It also starts the sync and the showcase summaries service
 * and registers broadcast and LiveData observers. Once onAllDataSynced runs, lock-date jobs are
 * rescheduled, loadIsFinished unblocks the favorites and team menus, and
 * displayAppropriateFragment chooses the journey or list view, which switchToFragment places in
 * fragmentArea. Most steps need ShowcaseStore to hold a current showcase and are skipped without
 * one.
 */
package com.pelneria.android.surge9.app.controller

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.pelneria.android.surge9.app.controller.base.BaseMainActivity
import app.activity.BaseModalDialogFragment
import app.resource.dialog.ResourcesDialogFragment
import app.progress.ConfirmDialog
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import app.coaching.quiz.ui.ChecklistEvents
import app.coaching.quiz.ui.MenuQuizzesDialogFragment
import com.pelneria.android.surge9.app.controller.resource.ResourcesFragment
import app.showcase.ShowcaseDownloadProgressDialogFragment
import com.pelneria.android.surge9.app.controller.tip.TipDialogFragment
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.app.service.GetShowcaseSummariesIntentService
import com.pelneria.android.surge9.app.service.job.LockDateTaskService
import app.lifecycle.LocalBroadcastViewModel
import com.pelneria.android.surge9.content.model.TeamMember
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import app.branding.BrandingEntityType
import app.branding.BrandingResolver
import app.schedule.LockDateScheduler
import app.reinforce.ActivityRefreshObserver
import app.reinforce.MilestoneIntentObserver
import app.reinforce.ReinforceMainListFragment
import app.reinforce.ResultObserver
import app.reinforce.ShowcasesFunction
import app.reinforce.UpdateCheckObserver
import app.activity.mapping.AppSettings
import app.activity.mapping.LearningJourneyGuidanceUtils
import app.actions.ShowcaseStore
import app.showcase.download2.ConnectivityHelper
import app.ui.binding.ProgressCardBinding
import app.core.SessionException
import com.pelneria.android.surge9.script.data.constant.UpdatePromptType
import app.course.model.Tip
import data.query.QueryBuilder
import com.swissvbs.asco.reinforce.R
import org.json.JSONException
import androidx.lifecycle.ViewModelProvider
import r.z.v

class ReinforceMainActivity : BaseMainActivity() {
    // Set once all data is synced; the favorites and team menus wait for it
    var loadIsFinished = false

    /**
     * Resource to mark as viewed on the next onResume; onResume clears it after use, so each value
     * is handled once.
     */
    var firstTimeResourceId: Long? = null
    var journeyCompletionDialogShown = true

    /**
     * Holds the latest window focus state. ActivityRefreshObserver is attached only in
     * onAllDataSynced, and as a LiveData observer it then receives the most recent value once the
     * activity is active.
     */
    private val windowFocusChangedLiveData = MutableLiveData<Boolean>()
    /**
     * Lock jobs are rebuilt, the focus observer is attached and journey data is checked first; the
     * progress bar is hidden and loadIsFinished set before the fragment is chosen last.
     */
    override fun onAllDataSynced() {
        super.onAllDataSynced()

        val showcase = ShowcaseStore.getCurrentShowcase(this)
        if (showcase != null) {
            val showcaseId = showcase.id
            // Reschedule the lock date jobs of the current showcase
            LockDateScheduler(this).apply {
                // Cancels every job id stored for this showcase by the previous sync; a null
                // result means none were stored.
                getJobIds(showcaseId)?.forEach { jobId ->
                    LockDateTaskService.cancelJobById(
                        this@ReinforceMainActivity, jobId.toInt()
                    )
                }

                // Drops the stored entry, keyed by the showcase id as text, before the new set is
                // saved below.
                edit().also { editor ->
                    editor.remove(showcaseId.toString())
                    editor.apply()
                }

                val items = showcase.courses + showcase.lessons + showcase.quizzes + showcase.flashcardDecks + showcase.checklists + showcase.resources
                val scheduledJobs = items.mapNotNull { item ->
                    val lockDate = item.localLockDate
                    // An item gets a job only if it is unreviewed, locked, has a lock date in the
                    // future and pushNotify is exactly true, so null counts as off. For example, a
                    // locked, unreviewed lesson with pushNotify null is skipped even if its lock
                    // date is still ahead. Null results are dropped, and toSet removes duplicate
                    // ids.
                    if (!item.isReviewed && item.isLocked && lockDate != null && item.pushNotify == true && lockDate.getTime() > System.currentTimeMillis()) LockDateTaskService.scheduleLockJob(
                        this@ReinforceMainActivity, showcaseId, item.getId(), item.unlockableType, lockDate, item.name ?: ""
                    ) else null
                }.toSet()

                // Saving the new ids lets the next sync cancel exactly these jobs.
                LockDateScheduler(this@ReinforceMainActivity).saveJobIds(showcaseId, scheduledJobs)
            }
        }

        windowFocusChangedLiveData.observe(this, ActivityRefreshObserver(this))
        // The current showcase is read again, and only journey showcases run the data check here.
        if (ShowcaseStore.getCurrentShowcase(this)?.isUseJourney() == true) {
            val connectivityHelper = ConnectivityHelper(this)
            connectivityHelper.checkAllData()
        }

        findViewById<View>(R.id.menuProgressBar).visibility = View.GONE
        loadIsFinished = true
        displayAppropriateFragment()
    }

    fun displayAppropriateFragment() {
        val showcase = ShowcaseStore.getCurrentShowcase(this)
        // The journey view is chosen when the showcase uses the journey, guidance allows it, and
        // either all content is downloaded or checkAllData returns false; checkAllData is only
        // called when content is missing. Any other case, including no current showcase, falls
        // back to the list view.
        if (showcase?.isUseJourney() == true && LearningJourneyGuidanceUtils.isAppropriateToShowJourney() && (showcase.isAllContentDownloaded() || !ConnectivityHelper(this).checkAllData())) {
            switchToFragment(ReinforceMainJourneyFragment::class.java)
        } else {
            switchToFragment(ReinforceMainListFragment::class.java)
        }
    }

    /**
     * The team button is shown only if My Team is enabled in settings and access is granted. With
     * a showcase that has device features, hasTeamAccess decides using the team-manager flag;
     * otherwise the flag alone decides. For example, enabled with no current showcase and not a
     * manager gives GONE. A layout without my_team is left untouched.
     */
    private fun displayMyTeam() {
        val myTeamEnabled = AppSettings(this).isMyTeamEnabled
            && (ShowcaseStore.getCurrentShowcase(this)?.deviceFeatures?.let { it.hasTeamAccess(AppSettings(this).isTeamManager) } ?: AppSettings(this).isTeamManager)

        val myTeamView = findViewById<View>(R.id.my_team)
        if (myTeamEnabled) {
            myTeamView?.let { it.visibility = View.VISIBLE }
        } else {
            myTeamView?.let { it.visibility = View.GONE }
        }
    }


    /**
     * Both observers are added to the lifecycle at the end of this method, which runs before
     * onCreate.
     */
    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        val mChecklistLoadedObserver = LocalBroadcastObserver(
            this, ChecklistEvents.ACTION_CHECKLIST_ITEM_REFRESHED
        ).observe(this, Observer<Intent> { intent ->
            if (intent != null && ChecklistEvents.ACTION_CHECKLIST_ITEM_REFRESHED == intent.action) {
                // The parcelable items under "items" are turned into a checklist dialog, which is
                // shown without a tag.
                val checklistItems = intent.getParcelableArrayListExtra<Parcelable>("items")
                val checkListModel = ChecklistEvents.from(checklistItems)
                checkListModel.show(supportFragmentManager, null)
            }
        }
        )

        val showcase = ShowcaseStore.getCurrentShowcase(this)
        val deviceFeatures = showcase?.deviceFeatures

        var teamObserver: LocalBroadcastObserver? = null
        // Team-load broadcasts are watched only when team competencies or team quizzes are
        // enabled; otherwise the team button's visibility is set only in onCreate.
        if (deviceFeatures?.isMyTeamCompetencies == true || deviceFeatures?.isMyTeamQuizzes == true){
            teamObserver =LocalBroadcastObserver(this, "ACTION_TEAM_LOADED_NOTIFY").observe(this, Observer<Intent> {
            displayMyTeam()
        })
        }

            lifecycle.addObserver(mChecklistLoadedObserver);
            if(teamObserver != null )lifecycle.addObserver(teamObserver)


    }


    /**
     * ViewModel that listens for the resource viewed broadcast
     */
    class FirstTimeResourceViewedReceiverViewModel(application: Application) : LocalBroadcastViewModel(application, JourneyFragment.RECEIVED_TRACKABLE_VIEWED_NOTIFY)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        val binding = DataBindingUtil.setContentView<ProgressCardBinding>(this, R.layout.activity_main_reinforce)
        val metrics = resources.displayMetrics
        val intWidth = resources.displayMetrics.widthPixels
        val widthDP = intWidth / metrics.density
        // Scaled against a reference width of 411.42dp
        val basis = (widthDP / 411.42)
        /**
         * For example, a screen 1080 px wide at density 2.625 is about 411.4dp, so basis is close
         * to 1 and setProgress gets about 14; a screen twice as wide in dp gets 28.
         */
        binding.setProgress((basis * 14.0).toFloat())

        // Falls back to the last accessed showcase when the intent carries no showcaseId
        val intent  = intent
        val intentShowcaseId = intent.getLongExtraOrNull("showcaseId")

        /**
         * The intent extra wins, and lastAccessShowcaseId is read only when the intent has none.
         */
        val showcaseId: Long = intentShowcaseId ?: AppSettings(this).lastAccessShowcaseId
        /**
         * Everything below runs only when a current showcase exists; otherwise no menu listener is
         * set and no sync is started here.
         */
        if (ShowcaseStore.getCurrentShowcase(this) != null) {
            // Skipped on recreation, when savedInstanceState is non-null.
            if (savedInstanceState == null) {
                invokeOnDownloadCompleted()
            }

            val showcase = ShowcaseStore.getCurrentShowcase(this)
            if (showcase != null) {
                findViewById<TextView>(R.id.showcaseTitle)?.let { titleView ->
                    val brandingResolver = BrandingResolver(this, null, BrandingEntityType.Launchpad)
                    val hideTitle = brandingResolver.showcaseBranding?.hideTitle ?: false

                    if (hideTitle) {
                        // INVISIBLE keeps the title's space in the layout, unlike GONE.
                        titleView.visibility = View.INVISIBLE
                    } else {
                        // The title is read from the local showcase table by the showcase's id.
                        titleView.text = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
                            .setProjection("title")
                            .whereEqual("_id", showcase.id)
                            .queryString(this)
                        titleView.visibility = View.VISIBLE
                    }

                    val launchPad = findViewById<ImageView>(R.id.launchPad)
                    val branding = brandingResolver.showcaseBranding
                    // With showcase branding, the phone media is loaded only when it has a media
                    // id, and a missing id counts as failure; without branding, loadBrandingImage
                    // is tried. Any false result falls back to the bundled launch pad image.
                    val launchImage = if (branding != null) {
                        branding.phoneMediaId?.let { mediaId -> brandingResolver.loadMedia(launchPad, mediaId) } ?: false
                    } else {
                        brandingResolver.loadBrandingImage(launchPad)
                    }
                    if(!launchImage) {

                        findViewById<ImageView>(R.id.launchPad).setImageResource(R.mipmap.bg_launch_pad)

                    }

                }
            }

            // The indices match the branches of NavigationClickListener. The about, showcases and
            // settings views must exist, while favorites and team are optional.
            findViewById<View>(R.id.about).setOnClickListener(NavigationClickListener(0, this))
            findViewById<View>(R.id.my_favorites)?.setOnClickListener(
                NavigationClickListener(
                    1,
                    this
                )
            )

             // Visibility is set before the listener, and a later team broadcast can change it
             // again.
             displayMyTeam()
             findViewById<View>(R.id.my_team)?.setOnClickListener(NavigationClickListener(2,this))

            findViewById<View>(R.id.showcases).setOnClickListener(
                NavigationClickListener(
                    3,
                    this
                )
            )
            findViewById<View>(R.id.settings).setOnClickListener(
                NavigationClickListener(
                    4,
                    this
                )
            )


            // A missing quizId reads as 0, so only a positive id opens the quizzes dialog.
            val quizId = intent.getLongExtra("quizId", 0)
            if(quizId > 0) {
                var firstQuestionId: Long? = null
                if(intent.hasExtra("firstQuestionId")) {
                    // firstQuestionId stays null unless the extra is present; when present, its
                    // value is passed even if it is 0.
                    firstQuestionId = intent.getLongExtra("firstQuestionId", 0)
                }
                var studentMember: TeamMember? = null
                if(intent.hasExtra("studentId")) {
                    val studentId = intent.getLongExtra("studentId", 0)
                    // firstOrNull() yields null if no active member has studentId, as does a null
                    // team or member list.
                    studentMember = AppSettings.currentTeam?.members?.firstOrNull { it.userId == studentId }
                }
                // The first question extra is removed once used, while quizId is left in the
                // intent.
                intent.removeExtra("firstQuestionId")
                MenuQuizzesDialogFragment.requestShow(this, supportFragmentManager, "quizzes", this, quizId, firstQuestionId = firstQuestionId, learnerMember = studentMember)
            }

            syncData()

            // A link to another showcase than the current one offers that showcase, if it is on the cloud.
            val oldShowcaseId = showcase?.showcaseId
            val newShowcaseId = intent.getLongExtra("showcaseId", -1L)
            // -1 marks a missing extra. For example, with current showcase 5 and extra 8, the
            // cloud table is checked for 8 and the showcase is offered if found, otherwise a
            // not-found message appears. With extra 5, the code only looks for a resourceId.
            if (newShowcaseId != -1L && newShowcaseId != oldShowcaseId) {
                val selection = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
                    .whereEqual("_id", newShowcaseId)
                if (selection.exists(this)) {
                    val showcaseTitle =
                        selection.setProjection("title").whereEqual("_id", newShowcaseId).queryString(this)
                    ConfirmDialog.MessageDialog(this).apply {
                        message = v.a(this@ReinforceMainActivity, R.string.showcase_on_cloud, showcaseTitle ?: "")
                    }
                        .addPossiveChoice(
                            R.string.ok,
                            ShowcasesFunction(this)
                        )
                        .addNegativeChoice(R.string.cancel, null as BaseModalDialogFragment.ChoiceListener?)
                        .requestShow(supportFragmentManager)
                } else {
                    ConfirmDialog.MessageDialog(this).setMessage(R.string.showcase_not_found, true)
                        .addNegativeChoice(R.string.ok, null as BaseModalDialogFragment.ChoiceListener?)
                        .requestShow(supportFragmentManager)
                }
            } else if (newShowcaseId != -1L) {
                val resourceId = intent.getLongExtra("resourceId", -1L)
                // A resource link opens the resources dialog only when resourceId is present.
                if (resourceId != -1L) {
                    ResourcesDialogFragment.newInstance(resourceId)
                        .show(supportFragmentManager, "resources")
                }
            }

            // ViewModelProvider(this) scopes the ViewModel to this activity, so it survives
            // recreation, while MilestoneIntentObserver follows this activity's lifecycle.
            ViewModelProvider(this).get(FirstTimeResourceViewedReceiverViewModel::class.java)
                .observe(
                    this,
                    MilestoneIntentObserver(this)
                )

            // Daily tip results are delivered to ResultObserver, with this activity as the
            // lifecycle owner.
            getDownloadFutureViewModel().getDailyTip().observe(
                this,
                ResultObserver(this)
            )

            val launchSettings = ShowcaseStore.getCurrentShowcase(this)
            // The update check observer is set up only when the showcase's update prompt type is
            // not None, and before the summaries service is started below.
            if (launchSettings != null && launchSettings.updatePromptType != UpdatePromptType.None) {
                val taskCompletedReceiverObserver = LocalBroadcastObserver(
                    this, GetShowcaseSummariesIntentService.getUpdatedAction()
                )
                taskCompletedReceiverObserver.observe(this, UpdateCheckObserver(taskCompletedReceiverObserver, launchSettings.showcase, this))
                lifecycle.addObserver(taskCompletedReceiverObserver)
            }

            GetShowcaseSummariesIntentService.start(this)
        }

        }

    /**
     * Consumes firstTimeResourceId: the resource must exist in the current showcase or the !!
     * throws. The field is cleared afterwards, so the next resume does not mark it again.
     */
    override fun onResume() {
        super.onResume()
        val showcase = ShowcaseStore.getCurrentShowcase(this)
        val resourceId = firstTimeResourceId
        if (showcase != null && resourceId != null) {
            ResourcesFragment.markViewed(
                this, showcase.id,
                showcase.getResource(resourceId)!!, journeyCompletionDialogShown
            )
            firstTimeResourceId = null
        }
    }

    /**
     * Shows fragmentClass in fragmentArea by hiding the current fragment and adding a new one with
     * a fade; hidden fragments stay in the manager. From the journey view, switching to it again
     * calls returnToStartOfJourney instead of adding a fragment.
     */
    fun <F : Fragment> switchToFragment(fragmentClass: Class<F>) {

        val existingFragment: Fragment? = supportFragmentManager.findFragmentById(R.id.fragmentArea)


        // From the list view, only a request for the journey view does anything; a request for the
        // list or any other class leaves the list in place.
        if (existingFragment is ReinforceMainListFragment) {
            // We were on the list view
            if (fragmentClass == ReinforceMainListFragment::class.java) {
                // We are already on the list view
            } else if (fragmentClass == ReinforceMainJourneyFragment::class.java) {

                val fragment: Fragment = Fragment.instantiate(this, fragmentClass.name)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                transaction.hide(existingFragment)

                transaction.add(R.id.fragmentArea, fragment)
                transaction.commit()

            }


        } else if (existingFragment is ReinforceMainJourneyFragment) {
            // We were on the journey view
            if (fragmentClass == ReinforceMainListFragment::class.java) {

                val fragment: Fragment = Fragment.instantiate(this, fragmentClass.name)
                val transaction = supportFragmentManager.beginTransaction()
                transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
                transaction.hide(existingFragment)

                transaction.add(R.id.fragmentArea, fragment)
                transaction.commit()

            } else if (fragmentClass == ReinforceMainJourneyFragment::class.java) {
                existingFragment.returnToStartOfJourney()
            }

            // Refresh the journey when the network is available
            if(ConnectivityHelper(this).networkStatus.isNetworkAvailable()) {
                // This runs after both journey-view branches, including a switch to the list view.
                JourneyFragment.checkDownloadCommit(this)
            }
        }else{
            // With no fragment yet, or one of another type, the new fragment is added, hiding the
            // old one if there is one.
            val fragment: Fragment = Fragment.instantiate(this, fragmentClass.name)
            val transaction = supportFragmentManager.beginTransaction()
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out)
            if (existingFragment != null) {
                transaction.hide(existingFragment)
            }
            transaction.add(R.id.fragmentArea, fragment)
            transaction.commit()

        }




    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        windowFocusChangedLiveData.setValue(hasFocus)
    }

    /**
     * Acts only with a current showcase. The row is made visible last, so a JSONException or
     * SessionException during the text setup leaves it as it was. The catch covers only this
     * setup, not the click handler, which runs later.
     */
    fun setupDailyTip(dailyTip: Tip) {
        val showcase = ShowcaseStore.getCurrentShowcase(this)
        if (showcase != null) {
            try {
                // The summary shows the tip's name, or its message when the name is null or blank.
                findViewById<TextView>(R.id.dailyTipSummary).also { view ->
                    view.text =
                        if (dailyTip.name.isNullOrBlank()) dailyTip.getMessage() else dailyTip.name
                }

                findViewById<LinearLayout>(R.id.dailyTipRow).apply {
                    setOnClickListener {
                        // The tip dialog gets the base context and the showcase id captured at
                        // setup.
                        val tipDialog = TipDialogFragment.TipDialog(this@ReinforceMainActivity.baseContext)
                        tipDialog.setTip(dailyTip, showcase.id, true)
                        tipDialog.requestShow(supportFragmentManager)
                    }

                    visibility = View.VISIBLE
                }
            } catch (ignored: JSONException) {
            } catch (ignored: SessionException) {
            }
        }
    }


    /**
     * Ignore does nothing, and Download passes the new id to forceShowcaseUpdate.
     */
    fun promptShowcaseUpdate(newShowcaseId: Long) {
        ConfirmDialog.MessageDialog(this).setTitle(R.string.new_update_available).setMessage(
            v.a(this, R.string.message_new_version_published), false
        )
            .addNegativeChoice(R.string.ignore, null as BaseModalDialogFragment.ChoiceListener?)
            .addPossiveChoice(R.string.download) { _, _ ->
                forceShowcaseUpdate(newShowcaseId)
            }.requestShow(supportFragmentManager)
    }

    /**
     * Opens a download progress dialog for newShowcaseId; its Cancel choice uses
     * DialogDismissAction, which cancels the download.
     */
    fun forceShowcaseUpdate(newShowcaseId: Long) {
        val prompt = ShowcaseDownloadProgressDialogFragment.Builder(this).apply {
            title = this@ReinforceMainActivity.getText(R.string.downloading)
            showcaseId = newShowcaseId
            addNegativeChoice(R.string.cancel, DialogDismissAction.instance)
        }
        prompt.requestShow(supportFragmentManager, null)
    }

    companion object {

        /**
         * The intent carries no extras, so onCreate uses lastAccessShowcaseId and skips the quiz,
         * cloud showcase and resource handling.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, ReinforceMainActivity::class.java)
        }

        /**
         * showcaseId is always put, and the rest only when non-null, matching onCreate's hasExtra
         * checks. For example, quizId 7 with no studentId opens the quizzes dialog with no learner
         * member.
         */
        fun createIntentWithExtras(context: Context, showcaseId: Long, quizId: Long? = null, firstQuestionId: Long? = null, resourceId: Long? = null, studentId: Long? = null): Intent {
            val intent = Intent(context, ReinforceMainActivity::class.java)
            intent.putExtra("showcaseId", showcaseId)
            if (quizId != null) {
                intent.putExtra("quizId", quizId)
            }
            if (firstQuestionId != null) {
                intent.putExtra("firstQuestionId", firstQuestionId)
            }
            if (resourceId != null) {
                intent.putExtra("resourceId", resourceId)
            }
            if (studentId != null) {
                intent.putExtra("studentId", studentId)
            }
            return intent
        }

    }
}
