/*
 * Wraps one parsed showcase and serves its content, the user's stored progress on it, and the
 * opening of its resources. Most lists are getters over the showcase model, so checklists and
 * flashcardDecks re-read stored state on every read and write it onto the shared model objects.
 * modules, pages, the id lists and rootSection are fixed when the store is built. The companion
 * caches one store; getInstance reuses it for the current id, selectShowcase drops it when another
 * showcase is chosen, and markMediaDownloaded touches only the cached store's media.
 */
package app.actions

import app.util.multimap.DualKeyTable
import android.content.Context
import android.content.ContextWrapper
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.collection.LongSparseArray
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import app.activity.mapping.AppSettings
import app.cache.service.ProfilerCompletedService
import app.cache.service.UnlockedItemService
import app.content.kind.NotificationMode
import app.course.model.Checklist
import app.course.model.Competency
import app.course.model.FlashcardDeck
import app.course.model.IndexedItem
import app.course.model.JourneyStep
import app.course.model.LegacyCourse
import app.course.model.Module
import app.course.model.Page
import app.course.model.Primer
import app.course.model.Section
import app.course.model.Showcase
import app.course.model.Tip
import app.course.model.UnlockableItem
import app.db.mapping.JsonMapper
import app.host.ScriptHost
import app.quiz.model.Quiz
import com.drarerio.product.player.data.model.FontAttr
import com.nostra13.universalimageloader.core.ImageLoader
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemUnlockedStatus
import com.pelneria.android.surge9.script.data.model.DeviceFeatures
import com.pelneria.android.surge9.script.data.model.Journey
import com.pelneria.android.surge9.script.data.model.Resource
import com.pelneria.android.surge9.script.data.constant.MediaType
import com.pelneria.android.surge9.script.data.model.TreeNode
import data.query.QueryBuilder
import file.provider.FileProviderHelper
import org.json.JSONObject
import java.io.File

/**
 * The content and state of a downloaded showcase, read from its local showcase.json. The current
 * showcase is the last accessed one (preference "lastAccessShowcaseId"); its store is cached until
 * another showcase is selected or the cache is cleared.
 */
class ShowcaseStore(context: Context, val showcase: Showcase) : ScriptHost {

    /**
     * The application context is kept so a store held in the static cache does not keep an
     * activity; if there is no application context, the given context is used.
     */
    private val appContext: Context = context.applicationContext ?: context

    /**
     * These three members return the same id. The JvmName rename stops the property getter from
     * clashing with the getShowcaseId function on the JVM.
     */
    @get:JvmName("showcaseIdValue") val showcaseId: Long get() = showcase.id
    fun getShowcaseId(): Long = showcase.id
    val id: Long get() = showcase.id

    val quizzes: List<Quiz> get() = showcase.quizzes.orEmpty()
    val courses: List<LegacyCourse> get() = showcase.courses.orEmpty()
    val primers: List<Primer> get() = showcase.primers.orEmpty()
    /**
     * lessons and primers are the same list.
     */
    val lessons: List<Primer> get() = primers
    /**
     * The checklists, each with its active items' ids (linked) and the ids ticked so far (related: read as stored
     * when the checklist holds none, then the list an open checklist ticks and saves; a sync drops it to be read again).
     */
    val checklists: List<Checklist> get() = showcase.checklists.orEmpty().onEach { checklist ->
        checklist.linkedCategories = ArrayList(checklist.sections.orEmpty().filter { it.isActive }.flatMap { it.items.orEmpty() }.filter { it.isActive }.map { it.id })
        // Stored ticks are loaded only while relatedCategories is null, so ticks set on the object
        // later survive repeated reads; linkedCategories is rebuilt on every read.
        if (checklist.relatedCategories == null) checklist.relatedCategories = app.cache.service.ChecklistSelectedItemsService(appContext).getSelectedItemIds(showcaseId, checklist.id)
    }
    /** The flashcard decks, each card marked learnt as stored (flashcard_learnt_status). */
    val flashcardDecks: List<FlashcardDeck> get() = showcase.flashcardSet.orEmpty().also { decks ->
        val learnt = app.cache.service.FlashcardLearntService(appContext).getLearntFlashcardIds(showcaseId)
        // Every card's isFlipped flag is reset from storage on each read, comparing the card id as
        // a Long. updateProgress then runs on each deck after its flags are set.
        decks.forEach { deck -> deck.flashcards?.forEach { it.isFlipped = it.id.toLong() in learnt }; deck.updateProgress() }
    }
    val awards: List<app.course.model.Award> get() = showcase.awards.orEmpty()
    init { // each quiz's award takes the showcase's award of its id (name, type, parameter) and the quiz's id
        // If the showcase has no award with a quiz award's id, that award's source stays null;
        // awardValue is set to the quiz's id either way.
        showcase.quizzes?.forEach { quiz -> quiz.awards?.forEach { award -> award.source = awards.firstOrNull { it.id == award.id }; award.awardValue = quiz.id } }
    }
    /** Each quiz's awards by (quiz id, award id). */
    fun awardTable(): DualKeyTable<Long, Long, app.quiz.model.Award> =
        DualKeyTable<Long, Long, app.quiz.model.Award>().apply { quizzes.forEach { quiz -> quiz.awards?.forEach { put(quiz.id, it.id, it) } } }
    /** The ids of the quizzes that carry each award, by award id. */
    val linkedAwardIds: Map<Long, Set<Long>> get() = awardTable().columns
    /**
     * The getter is renamed on the JVM because getResources would clash with the getResources
     * function below, which Java callers use instead.
     */
    @get:JvmName("resourceList")
    val resources: List<Resource> get() = showcase.getResources()
    /** The showcase's modules and pages by id. */
    @JvmField val modules = LongSparseArray<Module>().apply { showcase.collections?.forEach { put(it.id, it) } }
    /**
     * Both maps are built once, when the store is made; if an id appears twice, the later entry
     * wins. getPage, getSection and rootSection read from here.
     */
    @JvmField val pages = LongSparseArray<Page>().apply { showcase.pages?.forEach { put(it.id, it) } }
    val tips: List<Tip> get() = showcase.tips.orEmpty()
    val competencies: List<Competency> get() = showcase.categories.orEmpty()
    val updatePromptType get() = showcase.updatePromptType
    val launchSettings: Showcase get() = showcase
    /** The feature switches of the phone app. */
    val deviceFeatures: DeviceFeatures get() = showcase.appFeatures.phoneFeatures
    /** The showcase's learning journey (an empty one when it has none). */
    val journey: Journey get() = showcase.journey ?: Journey()
    /**
     * Returns the showcase's own id.
     */
    val journeyId: Long get() = showcase.id
    /** The steps of the showcase's journey. */
    val journeySteps: List<JourneyStep> get() = showcase.journey?.steps.orEmpty()
    /**
     * These lists are taken once at construction, so they do not follow later changes the way the
     * getters do.
     */
    @JvmField val courseIds: List<Long> = courses.map { it.id }
    /**
     * Building this list runs the checklists getter, which needs appContext; appContext is
     * declared above, so it is already set when these initializers run.
     */
    @JvmField val checklistIds: List<Long> = checklists.map { it.id }
    /**
     * Building this list runs the flashcardDecks getter, so a stored learnt-card read happens once
     * at construction.
     */
    @JvmField val flashcardIds: List<Long> = flashcardDecks.map { it.id }

    /** The first page of the showcase: its home page, else the first page. */
    @JvmField val rootSection: Section? = showcase.homePage?.let { pages.get(it) } ?: showcase.pages?.firstOrNull()

    /** The logged-in user, who owns the progress kept for this showcase. */
    val userId: Long get() = AppSettings.currentUser?.id ?: -1L
    /**
     * ownerId, teamUserId and getUser all return the current user's id, or -1 when no one is
     * logged in.
     */
    val ownerId: Long get() = userId
    val teamUserId: Long get() = userId
    fun getUser(): Long = userId
    /**
     * Returns null both when no user is logged in and when the user has no organization.
     */
    fun currentOrganizationId(): Long? = AppSettings.currentUser?.organizationId

    /**
     * Looks up by linear search over the quiz list, returning null for an unknown id.
     */
    fun getQuiz(quizId: Long): Quiz? = quizzes.firstOrNull { it.id == quizId }
    fun findQuiz(quizId: Long): Quiz? = getQuiz(quizId)
    /**
     * Compares getType() with equals, so a null type matches the quizzes whose type is null.
     */
    fun getQuizzes(type: Any?): List<Quiz> = quizzes.filter { it.getType() == type }
    fun getCourse(courseId: Long): LegacyCourse? = courses.firstOrNull { it.id == courseId }
    fun getPrimer(primerId: Long): Primer? = primers.firstOrNull { it.id == primerId }
    fun getChecklist(checklistId: Long): Checklist? = checklists.firstOrNull { it.id == checklistId }
    fun getFlashcardDeck(deckId: Long): FlashcardDeck? = flashcardDecks.firstOrNull { it.id == deckId }
    fun getDeck(deckId: Long): FlashcardDeck? = getFlashcardDeck(deckId)
    // a page's or section's image names a media item, which serves as a resource of its own (Resource(Media))
    fun getResource(resourceId: Long): Resource? = resources.firstOrNull { it.id == resourceId } ?: getMedia(resourceId)?.let { Resource(it) }
    /**
     * Java callers reach the resource list through this function, since the property's own getter
     * is renamed resourceList.
     */
    fun getResources(): List<Resource> = resources
    fun getTip(tipId: Long): Tip? = tips.firstOrNull { it.id == tipId }
    /** Every unlockable item of the showcase. */
    val items: List<UnlockableItem<*>> get() = quizzes + courses + primers + checklists + flashcardDecks + resources

    /** Ids of the items recorded as unlocked in this showcase. */
    fun getUnlockedItems(): List<Long> {
        // The query goes through the content URI of UnlockedItemService and projects only the
        // item_id column.
        val query = QueryBuilder(PreconditionItemUnlockedStatus::class.java, UnlockedItemService(appContext).entityContentUri)
        query.setProjection("item_id")
        query.whereEqual("showcase_id", showcaseId)
        // A null query result becomes an empty list, and any null ids are dropped.
        return query.queryAs(appContext, Long::class.javaObjectType).orEmpty().filterNotNull()
    }

    fun getCompetency(competencyId: Long): Competency? = competencies.firstOrNull { it.id == competencyId }
    /** The competencies named by the quiz's questions. */
    fun getQuizCompetencies(quizId: Long): List<Competency> {
        // Question categories are competency ids; the set merges repeats, and an unknown quiz
        // gives no ids.
        val ids = getQuiz(quizId)?.questions.orEmpty().flatMap { it.categories.orEmpty() }.toSet()
        // The result keeps the showcase's competency order, not the order of the questions.
        return competencies.filter { it.id in ids }
    }

    /** The adaptive journey's profiler (a quiz id), while its completion is not yet recorded. */
    val pendingCompletion: Long? get() = showcase.journey?.activeProfiler?.entityId
    /**
     * Returns true only when the journey has adaptive mode on and no profiler-completed record
     * exists for this showcase; a missing journey gives false.
     */
    val isPendingCompletion: Boolean
        get() = showcase.journey?.isAdaptiveEnabled == true && !ProfilerCompletedService(appContext).existsForShowcase(showcaseId)
    fun getPage(pageId: Long): Page? = pages.get(pageId)
    fun getMedia(mediaId: Long): com.pelneria.android.surge9.script.data.model.Media? = showcase.getMedia()?.firstOrNull { it.id == mediaId }
    /**
     * A section is looked up among the pages under the same id.
     */
    fun getSection(sectionId: Long): Section? = getPage(sectionId)

    /** The showcase itself, as the page views read it. */
    @JvmField val resource: Showcase = showcase

    /**
     * The groups a page sits in: the groups of the showcase tree's nodes on the way down to the node
     * that lists the page, outermost first. The media list is the showcase's (linked) media.
     */
    fun loadPageGroups(pageId: Long, media: List<com.pelneria.android.surge9.script.data.model.Media>?): ArrayList<IndexedItem> {
        // A depth-first search that returns the ids from this node down to the first node, in
        // child order, whose pages include the page. For example, a tree 1 → 2 → 5 where node 5
        // lists the page gives [1, 2, 5]; it returns null if no node below lists the page.
        fun path(node: TreeNode): List<Long>? =
            if (node.pages?.contains(pageId) == true) listOf(node.id)
            else node.children.orEmpty().firstNotNullOfOrNull { path(it) }?.let { listOf(node.id) + it }
        // If there is no tree, or no node lists the page, the path is empty.
        val ids = showcase.tree?.let { path(it) }.orEmpty()
        // Path ids with no matching group are skipped, so the result can be shorter than the path.
        return ArrayList(ids.mapNotNull { id -> showcase.groups?.firstOrNull { it.id == id } })
    }

    fun loadPageGroupsForResource(pageId: Long, media: List<com.pelneria.android.surge9.script.data.model.Media>?): ArrayList<IndexedItem> =
        loadPageGroups(pageId, media)

    /** A page item's font, else the showcase's default font, else the app's default one. */
    fun resolveFontAttr(fontAttr: FontAttr?): FontAttr = fontAttr ?: showcase.defaults?.getFontAttr() ?: FontAttr()

    /** The competencies of each question, by quiz id and question id. */
    val answerCompetencies: app.util.multimap.DualKeyTable<Long, Long, List<Long>> by lazy {
        // Built on first read and kept for the life of the store.
        app.util.multimap.DualKeyTable<Long, Long, List<Long>>().apply { quizzes.forEach { quiz -> quiz.questions?.forEach { put(quiz.id, it.id, it.categories.orEmpty()) } } }
    }
    /** The journey step of each entity on the journey, by entity id. */
    val journeyStepIds: Map<Long, Long> get() = showcase.journey?.steps.orEmpty().associate { it.entityId to it.id }
    val resourceJourneySteps: List<JourneyStep> get() = journeySteps.filter { it.entityType == com.pelneria.android.surge9.script.data.constant.EntityType.Resource }
    /**
     * A journey with no steps counts as not in use; hasContent gives the same answer.
     */
    fun isUseJourney(): Boolean = showcase.journey?.steps?.isNotEmpty() == true
    fun hasContent(): Boolean = isUseJourney()

    /** True when every media item to download is on the device. */
    fun isAllContentDownloaded(): Boolean =
        showcase.getMedia().orEmpty().all { it.doNotDownload == true || FileProviderHelper.getLocalMediaFile(appContext, showcaseId, it)?.exists() == true }

    /** The downloaded file of a resource, else its temporary copy. */
    fun getResourceFile(context: Context, resource: Resource): File? {
        // Returns the downloaded file if it exists.
        val file = FileProviderHelper.getLocalResourceFile(context, showcaseId, resource)
        // Otherwise returns the temporary file without checking that it exists, so callers still
        // check exists().
        return if (file?.exists() == true) file else FileProviderHelper.getLocalTempResourceFile(context, showcaseId, resource)
    }

    /** Shows a mentor's avatar image (a showcase resource) on the given background colour. */
    fun loadMentorAvatar(context: Context, imageView: ImageView, avatarImageId: Long?, colorResId: Int) {
        // The background is set first, so it shows even when no image is found.
        imageView.setBackgroundColor(ContextCompat.getColor(context, colorResId))
        // A missing id, resource or file ends here and leaves only the background.
        val file = avatarImageId?.let { getResource(it) }?.let { getResourceFile(context, it) } ?: return
        ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), imageView)
    }

    /** Shows an avatar image (a showcase resource) over a circle with the initials of the name. */
    fun loadAvatar(context: Context, imageView: ImageView, avatarImageId: Long?, displayName: String?) {
        // The placeholder is set before any lookup, so it stays when the id, resource or file is
        // missing.
        imageView.setImageDrawable(app.widget.drawable.AvatarPlaceholderDrawable(r.z.v.f(displayName), ContextCompat.getColor(context, android.R.color.white), 0.4f)
            .apply { backgroundColor = ContextCompat.getColor(context, com.swissvbs.asco.reinforce.R.color.bg_default_avatar_my_team) })
        val file = avatarImageId?.let { getResource(it) }?.let { getResourceFile(context, it) } ?: return
        ImageLoader.getInstance().displayImage(Uri.fromFile(file).toString(), imageView)
    }

    /**
     * Opens the resource in its viewer: a PDF, an in-app web page and a mentor in their dialogs, video and
     * audio in the player, other files and web pages in the viewer the device offers for them.
     */
    @JvmOverloads
    fun openResource(context: Context, resource: Resource, mode: NotificationMode = NotificationMode.NotifyOnly): Boolean {
        // If no FragmentActivity is behind the context, no dialog can be shown and every type
        // falls through to the intent below.
        val fm = findActivity(context)?.supportFragmentManager
        // A dialog branch yields the Unit returned by show(), and the other cases yield null, so
        // the let returns true only when a dialog was shown.
        when {
            fm != null && resource.type == MediaType.Pdf -> app.resource.dialog.ResourcePDFViewDialogFragment.newInstance(resource, showcaseId, mode.notifies, mode.showsPopup).show(fm, "resource_pdf")
            // A web page opens in the in-app dialog only when isOpenInApp is set; otherwise it
            // goes to an outside viewer.
            fm != null && resource.type == MediaType.Web && resource.isOpenInApp -> app.resource.dialog.ResourceWebViewDialogFragment.newInstance(resource, showcaseId, mode.notifies, mode.showsPopup).show(fm, "resource_web")
            fm != null && resource.type == MediaType.Mentor -> app.resource.dialog.MentorDetailsDialogFragment.newInstance(resource, mode).show(fm, "mentor_details")
            else -> null
        }?.let { return true }
        // Prefers a content URI for the local file, then the resource's own URL; with neither,
        // nothing opens and the method returns false.
        val uri = FileProviderHelper.getShareContentUri(context, showcaseId, resource) ?: resource.url?.let { Uri.parse(it) } ?: return false
        // Video and audio go to the app's player. Anything else goes to ACTION_VIEW with read
        // permission on the URI and a new task, because the context need not be an activity.
        val intent = if (resource.type == MediaType.Video || resource.type == MediaType.Audio)
            com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity.createIntentForUri(context, uri, resource)
        else Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK)
        // Returns false, after logging the resource id and mode, when no installed app handles the
        // intent.
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            Log.w(TAG, "No viewer for resource ${resource.id} ($mode).", e)
            false
        }
    }

    /** The activity the context belongs to, unwrapping context wrappers. */
    fun getUnderlyingActivity(context: Context): FragmentActivity {
        var c = context
        // The context must be a FragmentActivity or wrap one through a chain of ContextWrapper
        // bases.
        while (c !is FragmentActivity) c = (c as ContextWrapper).baseContext
        return c
    }

    /** The activity the context belongs to, or null when it belongs to none. */
    private fun findActivity(context: Context): FragmentActivity? {
        var c: Context? = context
        // Follows baseContext links until a FragmentActivity; a context that is not a wrapper, or
        // a null base, gives null.
        while (c !is FragmentActivity) c = (c as? ContextWrapper)?.baseContext ?: return null
        return c
    }

    /**
     * Opens the resource; a file not yet on the device is first downloaded, and the download's end opens it (markComplete).
     * A course-type resource is one page (its pageId): it shows in the slide viewer, a step of the menu it is opened from.
     */
    fun openResource(context: Context, fragment: Fragment, resource: Resource, mode: NotificationMode, observer: Observer<Boolean>) {
        // Course-type resources are never downloaded. They open only with an enclosing menu dialog
        // and a pageId; otherwise the observer receives false.
        if (resource.type == MediaType.Course) {
            // Walks up from the fragment through its parents and takes the nearest
            // BaseMenuDialogFragment.
            val menu = generateSequence(fragment) { it.parentFragment }.filterIsInstance<app.activity.BaseMenuDialogFragment>().firstOrNull()
            val pageId = resource.pageId
            if (menu != null && pageId != null) {
                menu.openFragmentInStack(app.controller.courses.CoursePageSlideFragment.newInstance(pageId.toInt()), "resource_page")
                // The view is marked only after the page was opened, and only when the mode
                // notifies.
                if (mode.notifies) com.pelneria.android.surge9.app.controller.resource.ResourcesFragment.markViewed(context, showcaseId, resource, mode.showsPopup)
            }
            // The observer receives the same condition that decided whether the page opened.
            observer.onChanged(menu != null && pageId != null)
        } else if (resource.media.let { it != null && it.doNotDownload != true } && getResourceFile(context, resource)?.exists() != true) {
            // This branch runs for media that may be downloaded but has no file on the device yet;
            // the observer is attached before the download dialog is shown.
            app.download.temp.ResourceDownloadProgressDialogFragment.observeDownloadComplete(fragment, observer)
            // The notify flag from the mode is passed to the download dialog.
            app.download.temp.ResourceDownloadProgressDialogFragment.Builder(context).withResource(resource, true, mode.notifies).showResource(fragment.childFragmentManager)
        } else observer.onChanged(openResource(fragment.activity ?: context, resource, mode))
    }

    /** Opens a resource whose download finished; the mode says whether its view is announced. */
    fun markComplete(context: Context, resource: Resource?, mode: NotificationMode): Boolean =
        resource != null && openResource(context, resource, mode)

    /**
     * Holds at most one cached store for the whole process; getInstance, getStore, selectShowcase,
     * markMediaDownloaded and clearCache all read or replace it.
     */
    companion object {
        private val TAG = ShowcaseStore::class.java.simpleName
        private var cached: ShowcaseStore? = null

        /** The store of the current (last accessed) showcase, or null when there is none. */
        @JvmStatic
        fun getInstance(context: Context): ShowcaseStore? {
            val showcaseId = AppSettings(context).lastAccessShowcaseId
            // If no showcase has been selected, or the stored id is not positive, this returns
            // null without reading any file.
            if (showcaseId <= 0) return null
            // The cache is reused only when it holds the current id; otherwise the store is read
            // and becomes the new cache.
            cached?.takeIf { it.showcaseId == showcaseId }?.let { return it }
            return getStore(context, showcaseId)?.also { cached = it }
        }

        /** The store of a downloaded showcase, read from its showcase.json; null if unreadable. */
        @JvmStatic
        fun getStore(context: Context, showcaseId: Long): ShowcaseStore? {
            // Reuses a cached store with the same id but never fills the cache, so reading another
            // showcase leaves the current one cached.
            cached?.takeIf { it.showcaseId == showcaseId }?.let { return it }
            // A missing showcase.json gives null before any parsing.
            val json = FileProviderHelper.getShowcaseJSONData(context, showcaseId, false) ?: return null
            return try {
                // Any failure while parsing or building the store, including in its initializers,
                // is logged and returns null.
                JsonMapper.parseObject(JSONObject(json), Showcase::class.java)?.let { ShowcaseStore(context, it) }
            } catch (e: Exception) {
                Log.e(TAG, "Cannot read showcase $showcaseId.", e)
                null
            }
        }

        /** The content of a downloaded showcase; null if unreadable. */
        @JvmStatic
        fun getShowcase(context: Context, showcaseId: Long): Showcase? = getStore(context, showcaseId)?.showcase

        /** The content of the current showcase, or null when there is none. */
        @JvmStatic
        fun getShowcase(context: Context): Showcase? = getInstance(context)?.showcase

        // All of these are other names for getInstance and share its cache.
        @JvmStatic fun instance(context: Context) = getInstance(context)
        @JvmStatic operator fun get(context: Context) = getInstance(context)
        @JvmStatic fun getCurrent(context: Context) = getInstance(context)
        @JvmStatic fun current(context: Context) = getInstance(context)
        @JvmStatic fun getStore(context: Context) = getInstance(context)
        @JvmStatic fun getShowcaseStore(context: Context) = getInstance(context)
        @JvmStatic fun getCurrentShowcase(context: Context) = getInstance(context)
        @JvmStatic fun getLastAccessed(context: Context) = getInstance(context)

        /** Makes the showcase the current one. */
        @JvmStatic
        fun selectShowcase(context: Context, showcaseId: Long) {
            // Writes the preference with apply(), so the write happens asynchronously.
            AppSettings(context).edit().putLong("lastAccessShowcaseId", showcaseId).apply()
            // The cache is kept when it already holds the chosen showcase; for example,
            // re-selecting 7 while 7 is cached keeps it, and selecting 8 drops it.
            if (cached?.showcaseId != showcaseId) cached = null
        }

        @JvmStatic fun setCurrentShowcaseId(context: Context, showcaseId: Long) = selectShowcase(context, showcaseId)

        /** Marks the cached showcase's media item as on the device. */
        @JvmStatic
        fun markMediaDownloaded(mediaId: Long, showcaseId: Long) {
            // Changes only the cached store's media; if nothing is cached or a different showcase
            // is cached, nothing happens.
            cached?.takeIf { it.showcaseId == showcaseId }?.showcase?.getMedia()?.firstOrNull { it.id == mediaId }?.setDownloaded(true)
        }

        @JvmStatic fun onMediaDownloaded(mediaId: Long, showcaseId: Long) = markMediaDownloaded(mediaId, showcaseId)

        /** Drops the cached store, so the next access reads the showcase again. */
        @JvmStatic
        fun clearCache() {
            cached = null
        }

        /** The context the store's content is shown in: the given one. */
        @JvmStatic
        fun contextFor(presenter: ShowcaseStore, context: Context): Context = context
    }
}

/** The id of the journey step that links to the entity, or null when none does. */
fun List<JourneyStep>.getJourneyStepId(entityId: Long): Long? = firstOrNull { it.entityId == entityId }?.id
