/*
 * Talks to the remote learning-record service in three ways. getItems posts a JSON filter of
 * organization, users, showcase keys and optional start date, then parses the JSON array reply
 * into a sorted set of LearningRecord. queueNewProperty fills a new LearningRecord with config,
 * device, app and location data, stores it as a SubmitQueue row with the next free id, and starts
 * the queue submission service to send it later. submit sends one call straight away. The
 * companion helpers write showcase id, sub-item id and event type into key1 to key4, and format
 * dates as UTC text.
 */
package app.cache.service

import android.content.Context
import android.os.Build
import android.util.JsonReader
import android.util.Log
import app.cache.ManagerConfig
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import model.event.SourceApp
import model.event.buildEndpoint
import app.core.ContextHolder
import app.db.mapping.JsonMapper
import app.location.provider.LocationProvider
import app.net.body.JsonRequestBody
import app.net.error.PersistentCookieStore
import app.net.method.HttpMethod
import data.query.QueryBuilder
import app.util.text.StringUtils
import com.pelneria.android.surge9.propertymanager.app.QueueSubmissionIntentService
import com.pelneria.android.surge9.propertymanager.model.constant.CallType
import com.pelneria.android.surge9.propertymanager.model.entity.SubmitQueue
import net.rentarex.CollectionUtils
import net.rentarex.JsonRequest
import net.rentarex.ObjectRequest
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.TreeSet

class PropertyManagerService(context: Context) : ContextHolder(context) {
    companion object {
        private val SERVICE_NAME = PropertyManagerService::class.java.simpleName
        /**
         * These two are the JSON field names JsonMapper gives the record; queueNewProperty renames
         * them to organizationId and userId before queuing.
         */
        const val ORGANIZATION_ID_KEY = "organizationID"
        const val USER_ID_KEY = "userID"

        /**
         * Used with UTC_TIME_ZONE in formatDate, so every date sent is UTC with millisecond
         * precision and no zone suffix.
         */
        const val DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSS"
        val UTC_TIME_ZONE: TimeZone = TimeZone.getTimeZone("UTC")

        /**
         * Only non-null values are written, so a missing showcase, sub-item or item type leaves
         * that key out of the request entirely rather than sending null.
         */
        private fun addKeys(jsonObject: JSONObject, showcaseId: Long?, subItemId:Long?, eventAction: EventType?) {
            if (showcaseId != null) jsonObject.put("key1", showcaseId.toString()) // showcase id
            if (subItemId != null) jsonObject.put("key2", subItemId.toString())// primary item id

            if (eventAction != null) {
                jsonObject.put("key4", eventAction.activityType.value) // activity type
                eventAction.itemType.value?.let {
                    jsonObject.put("key3", it)
                } // item type
            }
        }

        /**
         * Unlike the JSON variant, this assigns every key, so a null argument clears a key the
         * record already had.
         */
        fun addKeys(item: LearningRecord, showcaseId: Long?, subItemId: Long?, eventAction: EventType?) {
            item.key1 = showcaseId?.toString() // showcase id
            item.key2 = subItemId?.toString()// primary item id
            item.key3 = eventAction?.itemType?.value// item type
            item.key4 = eventAction?.activityType?.value// activity type
        }
        /**
         * Same slot layout as above, but key3 and key4 come in as raw strings rather than from an
         * EventType.
         */
        fun addKeys(item: LearningRecord, showcaseId: Long?, subItemId: Long?, key3:String?, key4:String?) {
            item.key1 = showcaseId?.toString() // showcase id
            item.key2 = subItemId?.toString()// primary item id
            item.key3 = key3// item type
            item.key4 = key4// activity type
        }

        /**
         * A new SimpleDateFormat per call avoids sharing that non-thread-safe class;
         * Locale.ENGLISH keeps digits and symbols fixed whatever the device locale.
         */
        private fun formatDate(date: Date): String {
            val dateFormat: DateFormat =
                SimpleDateFormat(getDatePattern(), Locale.ENGLISH)
            dateFormat.timeZone = UTC_TIME_ZONE
            return dateFormat.format(date)
        }

        private fun getDatePattern(): String {
            return DATE_PATTERN
        }
    }

    /**
     * The current user's id always comes first, followed by any extra ids, with no duplicate
     * removal; subItemId is passed as null.
     */
    fun getItems(eventAction: EventType, showcaseId: Long, fromDate: Date?, userIds:List<Long>?): TreeSet<LearningRecord> {
        val userIdsAll = CollectionUtils.toMutableList(ManagerConfig.getUserId())
        if (userIds!=null) userIdsAll.addAll(userIds)
        return getItems(eventAction, userIdsAll, showcaseId, null, fromDate);
    }

    /**
     * Asks for gzip responses and keeps cookies through PersistentCookieStore.
     */
    private inner class PropertyItemsHttpConnection(context: Context) :
        JsonRequest<Any>(
            PersistentCookieStore(context),
            object : HashMap<String, String>() {
                init {
                    put("Accept-Encoding", "gzip")
                }
            }) {

        public override fun parseJson(jsonReader: JsonReader): Any? {
            val jsonArray = JsonMapper.readValue(jsonReader) as JSONArray
            val processed: TreeSet<LearningRecord> = TreeSet<LearningRecord>()
            // A null or empty array yields an empty set, never null.
            if (!JsonMapper.isNullOrEmpty(jsonArray)) {
                JsonMapper.fillCollection(
                    processed,
                    jsonArray,
                    LearningRecord::class.java
                )
            }
            return processed
        }
    }

    /**
     * Only QuizResult and PromotedAnswers send the whole list as userIds; other types send just
     * the first id. For example, ViewResource with userIds [7, 9] sends userId 7. An empty list
     * sends no user field.
     */
    fun getItems(eventAction: EventType, userIds: List<Long>?, showcaseId: Long?, subItemId: Long?, fromDate: Date?):TreeSet<LearningRecord> {
        val jsonRequest = JSONObject().put("appId", SourceApp.Surge9.value)
        val config = ManagerConfig.getInstance();
        jsonRequest.put("organizationId", config.organizationId)

        if (userIds != null) {
            if (eventAction == EventType.QuizResult || eventAction == EventType.PromotedAnswers) {
                val jsonArray = JSONArray()
                userIds.forEach { jsonArray.put(it) }

                jsonRequest.put("userIds", jsonArray)
            } else if (userIds.isNotEmpty()) {
                jsonRequest.put("userId", userIds[0])
            }
        }

        addKeys(
            jsonRequest,
            showcaseId,
            subItemId,
            eventAction
        )

        // QuizResult never sends fromDate, even when one is given.
        if (fromDate!=null && eventAction != EventType.QuizResult)
            jsonRequest.put("fromDate", formatDate(fromDate))

        // QuizResult queries go to userItems; all other event types go to items.
        val endpoint = if (eventAction == EventType.QuizResult) {
            buildEndpoint("userItems")
        } else {
            buildEndpoint("items")
        }

        val propertyItemsHttpConnection =  PropertyItemsHttpConnection(context)

        // The cast relies on parseJson above always returning a TreeSet.
        val result = propertyItemsHttpConnection.execute(
            HttpMethod.POST,
            endpoint,
            jsonRequest
        ) as TreeSet<LearningRecord>

        return result
    }

    /**
     * formatKeys runs after the identity fields are set and before the device fields, so it can
     * fill key1 to key4, for example through addKeys.
     */
    fun queueNewProperty(
        value: String,
        timestamp: Date?,
        locationRequestListener: LocationProvider?,
        formatKeys: (LearningRecord) -> Unit): LearningRecord {
        val propertyItem = LearningRecord()

        propertyItem.appId = SourceApp.Surge9.value

        propertyItem.date = timestamp

        var config = ManagerConfig.getInstance()
        propertyItem.organizationID = config.organizationId
        propertyItem.organizationName = ManagerConfig.getInstance().organizationName
        propertyItem.userID = ManagerConfig.getUserId()
        propertyItem.userEmail = ManagerConfig.getInstance().userEmail

        formatKeys(propertyItem)

        Build.VERSION.RELEASE.let { propertyItem.deviceOS = it }
        // Any of these signs marks the device as an emulator. Otherwise the model name is
        // shortened by ellipsize to at most 20 characters.
        if (Build.MANUFACTURER == "unknown" || Build.BOARD == "unknown" || Build.MODEL.lowercase(
                Locale.ENGLISH).contains("android sdk")) {
            propertyItem.deviceType = "Android emulator"
        } else {
            propertyItem.deviceType = StringUtils.ellipsize(Build.MODEL, 20)
        }
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            pInfo.versionName.let { propertyItem.appVersion = it }
        } catch (e: Exception) {
            Log.e(
                PropertyManagerService::class.java.simpleName,
                "Cannot get package info for app version."
            )
        }
        propertyItem.appName =
            context.applicationInfo.loadLabel(context.packageManager).toString()

        // Only the cached location is read, so no fix is requested. A null location stores null
        // latitude and longitude.
        if (locationRequestListener != null) {
            val loc = locationRequestListener.cachedLocation
            propertyItem.latitude = loc?.latitude
            propertyItem.longitude = loc?.longitude
        }

        propertyItem.value = value

        val action = CallType.AddItems



        val jsonObj = JsonMapper.toJson(propertyItem)
        var submitQueue : SubmitQueue

        try {
            // The id is dropped so the server never sees a local id, and the ID-suffixed keys are
            // renamed to their Id spelling.
            jsonObj.remove("id")
            if (jsonObj.has(ORGANIZATION_ID_KEY)) {
                jsonObj.put("organizationId", jsonObj.getLong(ORGANIZATION_ID_KEY))
                jsonObj.remove(ORGANIZATION_ID_KEY)
            }
            if (jsonObj.has(USER_ID_KEY)) {
                jsonObj.put("userId", jsonObj.getLong(USER_ID_KEY))
                jsonObj.remove(USER_ID_KEY)
            }
            submitQueue = SubmitQueue(action, jsonObj.toString())
        } catch (e: JSONException) {
            Log.e(SERVICE_NAME, "Cannot serialize propertyItem.", e)
            return propertyItem
        }
        val svc = SubmitQueueService(context)
        // generate ID for new queue item
        // increment id so that we have a unique ID for each queued item
        submitQueue.id = svc.maxQueueId + 1

        // The row is inserted only after its id is set. Starting the job afterwards lets the
        // service find the new row.
        QueryBuilder(SubmitQueue::class.java, svc.submitQueueUri).insert2(
            svc.context,
            submitQueue
        )

        QueueSubmissionIntentService.start(
            context,
            ManagerConfig.queueSubmissionJobId
        )

        return propertyItem
    }

    /**
     * Sends immediately with no queueing. A null jsonRequest sends no body, and the response is
     * not inspected.
     */
    fun submit(
        callType: CallType,
        jsonRequest: String?) {
        val uri = buildEndpoint(callType.requestOperator)
        val method = callType.requestMethod

        val req = ObjectRequest(PersistentCookieStore(context))

        req.execute(method, uri, if (jsonRequest!=null) JsonRequestBody(jsonRequest) else null)
    }
}
