/*
 * Records actions such as viewing, rating, bookmarking, unlocking and completing items as queued
 * records through PropertyManagerService. Some methods first pass a status object to a per-entity
 * service's saveItem or insertItem, and each such method does so before queueing its event. Every
 * public method builds a value string, usually a small JSON object, and sends it through one of
 * two private helpers. queueNewProperty tags the record with an EventType, a showcase id and an
 * optional sub-entity id, while queueEventProperty tags it through an ItemStatusUpdater with an
 * ActivityType2 and a string key. Both helpers attach a location provider from getLocationListener
 * and return null when a SessionException is thrown.
 */
package app.cache.service

import android.content.Context
import android.location.Location
import android.util.Log
import app.cache.ListenerRegistry
import app.core.SessionException
import app.db.mapping.JsonMapper
import app.location.prefs.LocationPreferences
import app.location.provider.LocationProvider
import com.pelneria.android.surge9.common.model.constant.UnlockableItemType
import com.pelneria.android.surge9.propertymanager.model.entity.AdaptiveJourneyProfilerStatus
import com.pelneria.android.surge9.propertymanager.model.entity.ChecklistSelectedItems
import com.pelneria.android.surge9.propertymanager.model.entity.CourseSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimeCourseSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FirstTimePrimerSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.FlashcardLearntStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemCompletedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PreconditionItemUnlockedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PrimerSlideViewedStatus
import com.pelneria.android.surge9.propertymanager.model.entity.PromotedAnswers
import com.pelneria.android.surge9.propertymanager.model.entity.ResourceViewedStatus
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.ActivityType2
import model.event.EventType
import app.cache.learning.showcase.MasteryProgress
import java.lang.ref.WeakReference
import java.util.Date
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object PMTrackUtils {
    /**
     * Tag for the Log call in unlockAward; it resolves to the object's simple class name.
     */
    private val LOG_TAG = PMTrackUtils::class.java.simpleName

    /**
     * Fallback LocationProvider that reads the location stored through LocationPreferences for its
     * context.
     */
    private class ContextLocationProvider(context: Context) : LocationProvider {
        /**
         * Held weakly so this provider does not keep the Context reachable; once the Context is
         * collected, cachedLocation yields null.
         */
        private val contextRef: WeakReference<Context>

        init {
            contextRef = WeakReference(context)
        }

        /**
         * Delegates to cachedLocation, so both properties report the same stored value and neither
         * reads a live location source.
         */
        override val lastLocation: Location?
            get() = cachedLocation

        override val cachedLocation: Location?
            get() {
                // The referent is read on every access; a null result means the Context is gone,
                // and the getter returns null without touching preferences.
                val context = contextRef.get()
                return if (context != null) LocationPreferences.getLocationFromPreferences(context) else null
            }
    }

    /**
     * Returns the provider held by ListenerRegistry when its reference yields one, otherwise a new
     * ContextLocationProvider wrapping this context. Both queue helpers call this for every event,
     * so a fallback instance is created per event whenever no registered listener is present.
     */
    @JvmStatic
    fun getLocationListener(context: Context): LocationProvider {
        return ListenerRegistry.listener.get() ?: ContextLocationProvider(context)
    }

    /**
     * Recomputed on each access through getJsonMarkedFlagValue; it yields the text
     * {"viewed":true}, which the plain view events below all send as their value.
     */
    private val jsonViewedValue: String
        get() = getJsonMarkedFlagValue("viewed", true)

    @JvmStatic
    fun updateSelectedChecklistItems(context: Context, showcaseId: Long, checklistId: Long, itemIds: String) {
        // The selection is saved keyed by showcase and checklist, and the same itemIds string is
        // then queued unchanged, so the event value matches what was saved.
        val service = ChecklistSelectedItemsService(context)
        val status = ChecklistSelectedItems(showcaseId, checklistId, itemIds)
        service.saveItem(showcaseId, status, checklistId)

        queueNewProperty(
            context,
            EventType.SelectedChecklistItems,
            showcaseId,
            checklistId,
            itemIds
        )
    }

    @JvmStatic
    fun viewAvailableAwards(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(
            context,
            EventType.ViewAvailableAwards,
            showcaseId,
            entityId,
            jsonViewedValue
        )
    }

    @JvmStatic
    fun viewCourse(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewCourse, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewFlashcard(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewFlashcard, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewPrimer(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewPrimer, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewRecommendations(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(
            context,
            EventType.ViewRecommendations,
            showcaseId,
            entityId,
            jsonViewedValue
        )
    }

    @JvmStatic
    fun viewResource(context: Context, showcaseId: Long, entityId: Long) {
        // Unlike the other plain view events, a resource view also saves a ResourceViewedStatus
        // marked true before the event is queued.
        val service = ResourceViewedStatusTable(context)
        val status = ResourceViewedStatus(showcaseId, entityId, true)
        service.saveItem(showcaseId, status, entityId)

        queueNewProperty(context, EventType.ViewResource, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewSchedule(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewSchedule, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewSection(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewSection, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewStatistics(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewStatistics, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun viewTip(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ViewTip, showcaseId, entityId, jsonViewedValue)
    }

    /**
     * Returns the queued record, or null when queueing hit a SessionException. webEntryValue is
     * forwarded verbatim as the event value, and no JSON is built here.
     */
    fun quizResult(context: Context, showcaseId: Long, entityId: Long, webEntryValue: String): LearningRecord? {
        return queueNewProperty(context, EventType.QuizResult, showcaseId, entityId, webEntryValue)
    }

    @JvmStatic
    fun provideFeedbackCourse(context: Context, showcaseId: Long, entityId: Long, feedbackText: String, rating: Int) {
        // JSONObject.quote escapes the text and wraps it in quotes, so text containing quotes or
        // newlines stays valid JSON. For example, feedbackText He said "hi" with rating 4 gives {
        // "feedbackText" : "He said \"hi\"", "rating" : 4 }, with the rating written as a bare
        // number.
        queueNewProperty(
            context,
            EventType.ProvideFeedbackCourse,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    /**
     * The value has the same shape as in provideFeedbackCourse; only the EventType differs, as in
     * the other feedback methods.
     */
    @JvmStatic
    fun provideFeedbackFlashcardDeck(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        feedbackText: String,
        rating: Int
    ) {
        queueNewProperty(
            context,
            EventType.ProvideFeedbackFlashcardDeck,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    @JvmStatic
    fun provideFeedbackPrimer(context: Context, showcaseId: Long, entityId: Long, feedbackText: String, rating: Int) {
        queueNewProperty(
            context,
            EventType.ProvideFeedbackPrimer,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    @JvmStatic
    fun provideFeedbackResource(context: Context, showcaseId: Long, entityId: Long, feedbackText: String, rating: Int) {
        queueNewProperty(
            context,
            EventType.ProvideFeedbackResource,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    @JvmStatic
    fun provideFeedbackTip(context: Context, showcaseId: Long, entityId: Long, feedbackText: String, rating: Int) {
        queueNewProperty(
            context,
            EventType.ProvideFeedbackTip,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    @JvmStatic
    fun viewPrimerSlide(context: Context, showcaseId: Long, primerSlideId: Long, primerId: Long) {
        // A viewed status for the slide is saved first. The ViewPrimerSlide event is then keyed by
        // primerId, with the slide id carried inside the value; slide 42 gives {"subEntityId":42}.
        val service = PrimerSlideService(context)
        val status = PrimerSlideViewedStatus(showcaseId, primerSlideId, true)
        service.saveItem(showcaseId, status, primerSlideId)

        val customValue = JSONObject()
            .put("subEntityId", primerSlideId)
            .toString()
        queueNewProperty(context, EventType.ViewPrimerSlide, showcaseId, primerId, customValue)

        // track first time view of the primer
        val uniqueService = FirstTimePrimerSlideService(context)
        // The first-time row is looked up by showcase, slide and primer. Only when none exists is
        // it inserted and FirstTimeViewPrimer queued with primerId as its string key, so repeat
        // views of the same slide send only the ViewPrimerSlide event.
        if (!uniqueService.existsForShowcase(showcaseId, primerSlideId, primerId)) {
            // Save viewed status
            val uniqueStatus = FirstTimePrimerSlideViewedStatus(
                showcaseId, primerSlideId, primerId
            )
            uniqueService.insertItem(uniqueStatus)
            // Now let server know "first view" event
            queueEventProperty(
                context,
                showcaseId,
                primerSlideId,
                primerId.toString(),
                ActivityType2.FirstTimeViewPrimer
            )
        }
    }

    /**
     * The unlocked status is saved first, then itemType is mapped to its Unlock EventType. Any
     * type without a branch, such as Journey, is still saved but queues no event. No value is
     * passed, so the helper's default value is used.
     */
    fun unlockEntity(context: Context, showcaseId: Long, entityId: Long, itemType: UnlockableItemType) {
        // Save new state
        val service = UnlockedItemService(context)
        val status = PreconditionItemUnlockedStatus(showcaseId, entityId, itemType)
        service.saveItem(showcaseId, status, entityId)

        // Notify server
        when (itemType) {
            UnlockableItemType.Quiz -> queueNewProperty(
                context,
                EventType.UnlockQuiz,
                showcaseId,
                entityId
            )
            UnlockableItemType.Course -> queueNewProperty(
                context,
                EventType.UnlockCourse,
                showcaseId,
                entityId
            )
            UnlockableItemType.Flashcard -> queueNewProperty(
                context,
                EventType.UnlockFlashcard,
                showcaseId,
                entityId
            )
            UnlockableItemType.Resource -> queueNewProperty(
                context,
                EventType.UnlockResource,
                showcaseId,
                entityId
            )
            UnlockableItemType.Primer -> queueNewProperty(
                context,
                EventType.UnlockPrimer,
                showcaseId,
                entityId
            )
            UnlockableItemType.Checklist -> queueNewProperty(
                context,
                EventType.UnlockChecklist,
                showcaseId,
                entityId
            )
            else -> Unit
        }
    }

    @JvmStatic
    private fun createFavoriteValue(favorite: Boolean, fromRecommendations: Boolean): String {
        val value = JSONObject()
        value.put("bookmark", favorite)
        value.put("fromRecommendations", fromRecommendations)
        return value.toString()
    }

    @JvmStatic
    fun sendFavoriteCourse(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context,
            EventType.SendFavoriteCourse,
            showcaseId,
            entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun sendFavoriteFlashcardDeck(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context,
            EventType.SendFavoriteFlashcardDeck,
            showcaseId,
            entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun sendFavoritePrimer(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context, EventType.SendFavoritePrimer, showcaseId, entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun sendFavoriteResource(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context, EventType.SendFavoriteResource, showcaseId, entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun sendFavoriteTip(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context,
            EventType.SendFavoriteTip,
            showcaseId,
            entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun reviewAnswers(context: Context, showcaseId: Long, entityId: Long) {
        queueNewProperty(context, EventType.ReviewAnswer, showcaseId, entityId, jsonViewedValue)
    }

    @JvmStatic
    fun launchShowcase(context: Context, showcaseId: Long) {
        // A null sub-entity id keys the record by showcase alone, and the value is
        // {"launched":true}.
        queueNewProperty(
            context, EventType.LaunchShowcase, showcaseId, null,
            getJsonMarkedFlagValue("launched", true)
        )
    }

    @JvmStatic
    fun provideFeedbackChecklist(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        feedbackText: String,
        rating: Int
    ) {
        queueNewProperty(
            context,
            EventType.ProvideFeedbackChecklist,
            showcaseId,
            entityId,
            "{ \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    fun unlockAward(context: Context, showcaseId: Long, entityId: Long, awardId: Long, datestamp: Date) {
        // If composing the JSON throws, the error is logged and rethrown as a RuntimeException, so
        // it reaches the caller instead of turning into null as in the queue helpers. For example,
        // awardId 7 gives {"awardId":7}. datestamp replaces the current time as the record's
        // create date.
        val json: JSONObject

        try {
            json = JSONObject()
                .put("awardId", awardId)
        } catch (jsonEx: JSONException) {
            Log.e(LOG_TAG, "Cannot compose JSON value for unlock Award.", jsonEx)
            throw RuntimeException("Cannot compose JSON value for unlock Award.", jsonEx)
        }

        queueNewProperty(context, EventType.UnlockAward, showcaseId, entityId, json.toString(), datestamp)
    }

    @JvmStatic
    fun sendFavoriteChecklist(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        favorite: Boolean,
        fromRecommendations: Boolean
    ) {
        queueNewProperty(
            context,
            EventType.SendFavoriteChecklist,
            showcaseId,
            entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun learnFlashcard(context: Context, showcaseId: Long, flashcardId: Long, checked: Boolean) {
        // The flag follows checked, so unchecking a card saves false and queues {"learned":false}.
        // The status and the event are written in both directions.
        val service = FlashcardLearntService(context)
        val status = FlashcardLearntStatus(showcaseId, flashcardId, checked)
        service.saveItem(showcaseId, status, flashcardId)
        queueNewProperty(
            context, EventType.LearnFlashcard, showcaseId, flashcardId,
            getJsonMarkedFlagValue("learned", checked)
        );
    }

    @JvmStatic
    fun promotedAnswers(context: Context, showcaseId: Long, coachingSessionId: Long, managerId: Long, answers: String) {
        // The whole answers string for the coaching session is saved. It is then queued as a
        // PromotedAnswers activity, keyed by managerId as a string, with the same answers as the
        // value.
        val service = PromotedAnswersTable(context)
        val status = PromotedAnswers(showcaseId, coachingSessionId, answers)
        service.saveItem(showcaseId, status, coachingSessionId)
        queueEventProperty(
            context,
            showcaseId,
            coachingSessionId,
            managerId.toString(),
            ActivityType2.PromotedAnswers,
            answers
        )
    }

    @JvmStatic
    fun addPromotedAnswer(context: Context, showcaseId: Long, coachingSessionId: Long, managerId: Long, answer: JSONObject) {
        val service = PromotedAnswersTable(context)
        // This is a read-modify-write: the latest stored answers are parsed as a JSON array, the
        // new answer is appended, and the full array is both saved and sent. For example, stored
        // [{"a":1}] plus {"b":2} gives [{"a":1},{"b":2}] as the event value, not just the new
        // answer. Stored text that is not a JSON array makes the JSONArray constructor throw
        // before anything is saved.
        val currentAnswers = service.getLatestAnswers(showcaseId, coachingSessionId)
        var answers = JSONArray(currentAnswers)
        answers.put(answer)
        val updatedAnswers = answers.toString()
        service.saveItem(
            showcaseId, PromotedAnswers(showcaseId, coachingSessionId, updatedAnswers), coachingSessionId
        )

        queueEventProperty(
            context, showcaseId, coachingSessionId, managerId.toString(), ActivityType2
                .PromotedAnswers, updatedAnswers
        )
    }

    @JvmStatic
    fun viewCourseSlide(context: Context, showcaseId: Long, courseSlideId: Long, courseId: Long) {
        // Unlike viewPrimerSlide, the slide view is stored with insertItem, and the event is keyed
        // by courseSlideId with the plain viewed flag. The course id is used only in the
        // first-time branch below.
        val status = CourseSlideViewedStatus(showcaseId, courseSlideId, true)
        CourseSlideViewedStatusService(context).insertItem(status)
        queueNewProperty(
            context,
            EventType.ViewCourseSlide,
            showcaseId,
            courseSlideId,
            jsonViewedValue
        )

        // track first time view of the course
        val service = FirstTimeCourseSlideService(context)
        // Checked by showcase, slide and course. On the first view the row is inserted and
        // FirstTimeViewCourse is queued with the course id as its string key; later views skip
        // this block.
        if (!service.existsForShowcase(showcaseId, courseSlideId, courseId)) {
            // Save viewed status
            val uniqueStatus = FirstTimeCourseSlideViewedStatus(
                showcaseId, courseSlideId, courseId
            )
            service.insertItem(uniqueStatus)
            // Now let server know "first view" event
            queueEventProperty(
                context,
                showcaseId,
                courseSlideId,
                courseId.toString(),
                ActivityType2.FirstTimeViewCourse
            )
        }
    }

    /**
     * entityId may be null only for Journey. For any other type, the !! throws a
     * NullPointerException before anything is saved.
     */
    fun completeEntity(context: Context, showcaseId: Long, entityId: Long?, itemType: UnlockableItemType) {
        // Save new state
        val service = PreconditionCompletedService(context)
        // NOTE: default entityId to 999 if the value is a Journey
        val newEntityId = if (itemType == UnlockableItemType.Journey) 999L else entityId!!
        val status = PreconditionItemCompletedStatus(
            showcaseId,
            newEntityId,
            itemType
        )
        // The status is saved before the event is chosen, so a type without a branch below, for
        // example one reaching else, is saved but queues nothing.
        service.saveItem(showcaseId, status, newEntityId)

        // Notify server
        when (itemType) {
            UnlockableItemType.Quiz -> queueNewProperty(
                context, EventType.CompletedQuiz, showcaseId,
                newEntityId
            )
            UnlockableItemType.Course -> queueNewProperty(
                context, EventType.CompletedCourse, showcaseId,
                newEntityId
            )
            UnlockableItemType.Flashcard -> queueNewProperty(
                context, EventType.CompletedFlashcardDeck,
                showcaseId, newEntityId
            )
            UnlockableItemType.Resource -> queueNewProperty(
                context, EventType.CompletedResource, showcaseId,
                newEntityId
            )
            UnlockableItemType.Primer -> queueNewProperty(
                context, EventType.CompletedPrimer, showcaseId,
                newEntityId
            )
            UnlockableItemType.Journey -> queueNewProperty(
                context, EventType.CompletedJourney, showcaseId,
                newEntityId
            )
            UnlockableItemType.Checklist -> queueNewProperty(
                context, EventType.CompletedChecklist, showcaseId,
                newEntityId
            )
            else -> Unit
        }
    }

    @JvmStatic
    fun completedJourneyStep(context: Context, showcaseId: Long, stepId: Long) {
        // The step id becomes the sub-entity id, and the helper's default value is used.
        queueNewProperty(context, EventType.CompletedJourneyStep, showcaseId, stepId)
    }

    @JvmStatic
    fun downloadShowcase(context: Context, showcaseId: Long) {
        // Like launchShowcase, this is keyed by showcase alone, with {"downloaded":true} as the
        // value.
        queueNewProperty(
            context, EventType.DownloadShowcase, showcaseId, null,
            getJsonMarkedFlagValue("downloaded", true)
        );
    }

    @JvmStatic
    fun competencyResult(context: Context, showcaseId: Long, competencyResult: MasteryProgress) {
        // The sub-entity id comes from getShowcaseKey(), and the value is the JsonMapper JSON of
        // the whole progress object. The record is dated with its createdDate rather than the
        // current time.
        queueNewProperty(
            context, EventType.CompetencyResult, showcaseId, competencyResult.getShowcaseKey(),
            JsonMapper.toJson(competencyResult).toString(), competencyResult.createdDate
        )
    }

    @JvmStatic
    fun provideFeedbackActivity(context: Context, showcaseId: Long, entityId: Long, feedbackText: String, rating: Int) {
        // Builds the same feedbackText and rating text as the other feedback methods, here through
        // string concatenation; the resulting text has the same form.
        queueNewProperty(
            context, EventType.ProvideFeedbackActivity, showcaseId, entityId,
            "{ \"feedbackText\" : " + JSONObject.quote(feedbackText) + ", \"rating\" : " + rating + " }"
        )
    }

    @JvmStatic
    fun provideFeedbackQuestion(
        context: Context,
        showcaseId: Long,
        entityId: Long,
        questionId: Long,
        feedbackText: String,
        rating: Int
    ) {
        // questionId is written as a bare number ahead of the quoted text. For example, question
        // 5, text ok and rating 3 give { "questionId" : 5, "feedbackText" : "ok", "rating" : 3 }.
        queueNewProperty(
            context, EventType.ProvideFeedbackQuestion, showcaseId, entityId,
            "{ \"questionId\" : $questionId, \"feedbackText\" : ${JSONObject.quote(feedbackText)}, \"rating\" : $rating }"
        )
    }

    @JvmStatic
    fun sendFavoriteActivity(
        context: Context, showcaseId: Long, entityId: Long, favorite: Boolean, fromRecommendations:
        Boolean
    ) {
        queueNewProperty(
            context, EventType.SendFavoriteActivity, showcaseId, entityId,
            createFavoriteValue(favorite, fromRecommendations)
        )
    }

    @JvmStatic
    fun completeJourneyProfiler(context: Context, showcaseId: Long, status: Boolean) {
        // The profiler status is saved with entity id 0. The boolean is then queued as the bare
        // text true or false, not a JSON object, under sub-entity 0L.
        val service = ProfilerCompletedService(context)
        val completeStatus = AdaptiveJourneyProfilerStatus(showcaseId, status)
        service.saveItem(showcaseId, completeStatus, 0)
        queueNewProperty(context, EventType.CompletedJourneyProfiler, showcaseId, 0L, status.toString())
    }

    @JvmStatic
    private fun getJsonMarkedFlagValue(attributeName: String, status: Boolean): String {
        return try {
            JSONObject().put(attributeName, status).toString()
        } catch (jsonEx: JSONException) {
            ""
        }
    }

    @JvmStatic
    private fun queueNewProperty(
        context: Context,
        eventType: EventType,
        showcaseId: Long,
        subEntityId: Long?,
        value: String = "",
        createDate: Date = Date()
    ): LearningRecord? {
        return try {
            val service = PropertyManagerService(context)
            service.queueNewProperty(
                value,
                createDate,
                getLocationListener(context)
            ) { record: LearningRecord ->
                PropertyManagerService.addKeys(
                    record, showcaseId, subEntityId, eventType
                )
            }
        } catch (uuidEx: SessionException) {
            null
        }
    }

    @JvmStatic
    private fun queueEventProperty(
        context: Context,
        showcaseId: Long,
        entityId: Long?,
        key: String,
        eventType: ActivityType2,
        value: String = "",
        createDate: Date = Date()
    ): LearningRecord? {
        return try {
            val service = PropertyManagerService(context)
            service.queueNewProperty(
                value,
                createDate,
                getLocationListener(context),
                ItemStatusUpdater(showcaseId, entityId, key, eventType)
            )
        } catch (uuidEx: SessionException) {
            null
        }
    }
}
