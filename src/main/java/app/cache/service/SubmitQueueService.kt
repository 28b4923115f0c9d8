package app.cache.service

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.util.Log
import app.net.error.ApiException
import app.net.error.ErrorType
import app.util.multimap.JsonArrayMap
import app.util.multimap.ListMultiMap
import com.pelneria.android.surge9.propertymanager.model.constant.CallType
import com.pelneria.android.surge9.propertymanager.model.constant.SubmitStatus
import com.pelneria.android.surge9.propertymanager.model.entity.SubmitQueue
import data.query.EntityQueryBuilder
import data.query.WhereClause
import org.json.JSONException
import org.json.JSONObject

class SubmitQueueService(context: Context) : ContentProviderService(context) {

    val submitQueueUri: Uri = baseContentUri.buildUpon().appendPath("submit_queue").build()

    /**
     * Highest queue row id, read through a MAX(_id) projection aliased back to _id; falls back to
     * 0 when the queue is empty.
     */
    val maxQueueId: Long
        @Synchronized get() {
            val submitQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueueUri)

            // Set projection and reset columns cache.
            submitQuery.setProjection("MAX(_id) AS _id")
            submitQuery.resetColumnsCache()

            return submitQuery.queryLong(context, 0)
        }

    val newQueueItems: ArrayList<SubmitQueue>
        get() {
            val submitQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueueUri)
            submitQuery.andEquals("status", SubmitStatus.New.name)
            return submitQuery.selectList(context)
        }

    /**
     * Counts rows still New or Submitting. The sync service refuses to sync while this is above
     * zero.
     */
    fun countPendingSubmits(): Int {
        val submitQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueueUri)

        val statusNew = WhereClause()
        statusNew.andEquals("status", SubmitStatus.New)
        statusNew.orEquals("status", SubmitStatus.Submitting)
        return submitQuery.whereGroup(statusNew).count2(context)
    }

    /**
     * Every row in Submitting goes back to New, so rows stranded mid-send are picked up again by
     * the next run.
     */
    fun markAsSubmitting() {
        val values = ContentValues()
        values.put("status", SubmitStatus.New.name)

        val submitQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueueUri)
        submitQuery.whereEqual("status", SubmitStatus.Submitting).updateValues(context, values)
    }

    fun submitPendingItems() {
        // Global lock shared by all instances.
        synchronized(true as Any) {

            // Don't do anything if we are not in a online mode.
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            if (connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting != true) {
                return
            }

            val submitQueue = SubmitQueueService(context)
            val propertyService = PropertyManagerService(context)

            // Reset items left in submitting state back to new.
            submitQueue.markAsSubmitting()

            // Get new submit items.
            var newItems = submitQueue.newQueueItems

            // Queue ids per call type.
            val skipListMap = ListMultiMap<CallType, Long>()

            // Request bodies per call type.
            val callTypes = JsonArrayMap<CallType>()

            // Flag for rerun.
            var isDone = true

            // Rounds repeat while New rows remain. Rows reverted to New after a transient error
            // end the loop and wait for the next run, as does a non-recoverable error that sets
            // isDone to false.
            while (isDone && !newItems.isEmpty()) {

                val loopConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (loopConnectivityManager?.activeNetworkInfo?.isConnectedOrConnecting != true) {
                    break
                }

                // Break the submit items to multiple nodes.
                for (queue in newItems) {
                    try {
                        callTypes.add(queue.callType, JSONObject(queue.jsonRequest))
                    } catch (ignored: JSONException) {
                        submitQueue.updateStatus(listOf(queue.id), SubmitStatus.Failed)
                        continue
                    }
                    // The id is recorded only when its JSON parses; a row whose body cannot be
                    // parsed is marked Failed instead.
                    skipListMap.add(queue.callType, queue.id)
                }

                // Send requests to server.
                for (callType in callTypes.keys) try {
                    // Mark items as submitting.
                    submitQueue.updateStatus(
                            skipListMap.get(callType) ?: emptyList(),
                            SubmitStatus.Submitting)

                    // Create body.
                    val body = JSONObject()
                    // All items of one call type go out in a single request under "items", so one
                    // error decides the status of the whole group.
                    body.put("items", callTypes.get(callType))

                    // Send items to server.
                    propertyService.submit(callType, body.toString())

                    // Mark items as submitted.
                    submitQueue.updateStatus(
                            skipListMap.lists[callType] ?: emptyList(),
                            SubmitStatus.IsSubmitted)
                } catch (e: Exception) {

                    // Mark as failed, if the item is not resolvable.
                    if (e is JSONException || e is ApiException
                            && (e.type == ErrorType.ERROR_FROM_WEB_SERVICE
                            || e.type == ErrorType.RESPONSE_STATUS_CODE_INTERNAL_ERROR)) {

                        // Mark items as failed.
                        submitQueue.updateStatus(
                                skipListMap.get(callType) ?: emptyList(),
                                SubmitStatus.Failed)

                        // Stop after this round.
                        isDone = false
                        // Skips the revert below, so the group stays Failed and is not retried.
                        continue
                    }

                    // Revert items to initial state. They will be submitted next time.
                    submitQueue.updateStatus(
                            skipListMap.get(callType) ?: emptyList(),
                            SubmitStatus.New)

                    // Stop after this round.
                    isDone = false

                }

                // Get new items.
                newItems = submitQueue.newQueueItems

                // Reset lists.
                skipListMap.lists.clear()
                // Both maps are cleared before the next round so items already handled are not
                // sent again.
                callTypes.entries.clear()
            }

            // Delete submitted records from the cache.
            val submittedQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueue.submitQueueUri)
            // Only IsSubmitted rows are removed. Failed rows remain in the queue and never return
            // to New here.
            submittedQuery.whereEqual("status", SubmitStatus.IsSubmitted.name).delete2(submitQueue.context)
        }
    }

    /**
     * Builds one update per id and applies them as a single batch. An empty list gives an empty
     * batch. Errors are logged and not rethrown, so callers carry on as if the status changed.
     */
    private fun updateStatus(ids: List<Long>, status: SubmitStatus) {
        val values = ContentValues()
        values.put("status", status.toString())

        val operations = ArrayList<ContentProviderOperation>()
        val updateQuery = EntityQueryBuilder(SubmitQueue::class.java, submitQueueUri)
        for (id in ids)
            operations.add(updateQuery.apply { where = null }.whereEqual("_id", id)
                    .buildUpdate(values))

        try {
            context.contentResolver.applyBatch(authority, operations)
        } catch (e: Exception) {
            Log.e(TAG, "Cannot update status.", e)
        }
    }

    companion object {
        private val TAG = SubmitQueueService::class.java.simpleName
    }

}
