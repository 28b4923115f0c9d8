/*
 * Keeps a locally cached table of one entity type in step with learning records fetched from
 * PropertyManagerService for one event type. syncData checks connectivity, the session user and
 * the submit queue, finds the showcase's last sync date, fetches records and hands them to
 * replaceItems. replaceItems deletes unlinked rows and inserts the converted records in one
 * content-provider batch. Subclasses supply the conversion (toEntity), the key clause that
 * saveItem and existsForShowcase use, and optional hooks for validity, first insert and save
 * completion.
 */
package app.cache.service

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.net.ConnectivityManager
import android.os.RemoteException
import android.util.Log
import app.location.provider.SessionGuard
import app.net.error.ApiException
import app.core.SessionException
import data.query.EntityQueryBuilder
import data.query.WhereClause
import com.example.android.app.propertymanager.model.LearningRecord
import model.event.EventType
import app.cache.learning.showcase.ShowcaseKeyed
import net.rentarex.CollectionUtils
import org.json.JSONException
import java.util.ArrayList
import java.util.Date
import java.util.TreeSet

abstract class SyncablePropertyItemService<T : ShowcaseKeyed>(
        context: Context,
        private val mClass: Class<T>, entityName: String,
        private val mEventAction: EventType
) : CacheItemService(context, entityName) {

    // Logger tag.
    private val TAG = SyncablePropertyItemService::class.java.simpleName

    /**
     * saveItem and existsForShowcase combine this clause with showcase_id. The keys passed to them
     * are handed through unchanged, so their count and order are whatever the subclass reads.
     */
    abstract fun buildUniqueKeyQuery(vararg entityUniqueKeys: Long): WhereClause

    @Throws(JSONException::class)
    protected abstract fun toEntity(propertyItem: LearningRecord): T

    /**
     * Returns 0 when offline, while submits are pending, or on a JSON error. It throws
     * SessionException for another user and rethrows ApiException after logging. keys goes through
     * to getItems and is null by default.
     */
    @Throws(SessionException::class, ApiException::class)
    fun syncData(userId: Long, showcaseId: Long, keys: List<Long>? = null): Int {

        // Don't do anything if we are not in a online mode.
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing ConnectivityManager and no active network both count as offline, because the
        // comparison with true fails on null.
        if (connectivityManager?.activeNetworkInfo?.isConnectedOrConnecting != true) {
            return 0
        }

        // Checked after the connectivity check and before any cache access, so a different user
        // fails with SessionException.
        SessionGuard.ensureSameUser(userId)

        // Don't sync, if we have submit pending items.
        val submitQueueService = SubmitQueueService(context)
        // Syncing is skipped while local submits are pending, so queued changes are not replaced
        // by server data.
        if (submitQueueService.countPendingSubmits() > 0) {
            return 0
        }

        // Get the last sync date-time.
        val lastSyncDateMill = EntityQueryBuilder(mClass, entityContentUri)
                .setProjection("created_date")
                .resetColumnsCache()
                .whereEqual("showcase_id", showcaseId)
                .andWhere("property_id IS NOT NULL")
                .orderBy("created_date", true)
                .queryLong(context, null)
        // A null date means no row of this showcase has a property_id yet, and the fetch is made
        // without a lower bound.
        val lastSyncDate = if (lastSyncDateMill != null) Date(lastSyncDateMill) else null

        // The JSONException caught below comes from getItems, since replaceItems catches every
        // conversion failure itself. In that case nothing is deleted.
        try {
            val propertyManagerService = PropertyManagerService(context)
            // The sync date query filters on showcase_id only, so every service over the same
            // table and showcase shares one date.
            val propertyItems = propertyManagerService.getItems(mEventAction, showcaseId, lastSyncDate, keys)
            // Runs even when the fetch returned null or nothing, and in that case it only deletes.
            replaceItems(showcaseId, propertyItems)
            // Returns the number of fetched items, including those later skipped as invalid or
            // unconvertible.
            return propertyItems?.size ?: 0
        } catch (e: JSONException) {
            Log.e(TAG, "Cannot get property items.", e)
            return 0
        } catch (e: ApiException) {
            Log.e(TAG, "Cannot get property items.", e)
            throw e
        }

    }

    /**
     * saveItem calls this after every insert or update; syncData never does.
     */
    protected open fun onSyncComplete() {}

    /**
     * replaceItems checks this before conversion, and false drops the record from the batch.
     */
    protected open fun isItemValid(propertyItem: LearningRecord): Boolean {
        return true
    }

    /**
     * saveItem calls this only when no matching row existed and it issued the insert.
     */
    protected open fun onInsertIfNonExistentSuccess(item: T) {}

    /**
     * Inserts without looking for a matching row and calls neither hook, unlike saveItem.
     */
    fun insertItem(item: T) {

        EntityQueryBuilder(mClass, entityContentUri).insert2(context, item)
    }

    /**
     * For example, with a subclass clause that reads one id, saveItem(7, item, 42) looks for a row
     * with showcase_id 7 and id 42. If none is found it inserts and calls
     * onInsertIfNonExistentSuccess; otherwise it updates through the same query.
     */
    fun saveItem(showcaseId: Long, item: T, vararg entityUniqueKeys: Long) {
        val insertOrUpdateQuery = EntityQueryBuilder(mClass, entityContentUri)
        // One builder, with property_id excluded from its columns, serves the lookup, the insert
        // and the update.
        insertOrUpdateQuery
                .excludeColumns("property_id")
                .resetColumnsCache()
                .whereEqual("showcase_id", showcaseId)
                .whereGroup(buildUniqueKeyQuery(*entityUniqueKeys))
        // Rows are matched on showcase_id plus the subclass key clause. validateItem runs only for
        // new inserts, while onSyncComplete runs for both inserts and updates.
        if (insertOrUpdateQuery.queryFirst(context) == null) {
            insertOrUpdateQuery.insert2(context, item)
            onInsertIfNonExistentSuccess(item)
        }
        else
            insertOrUpdateQuery.update(context, item)
        onSyncComplete()
    }

    /**
     * Makes the same match as saveItem's lookup, without excluding property_id.
     */
    fun existsForShowcase(showcaseId: Long, vararg entityUniqueKeys: Long): Boolean {
        return EntityQueryBuilder(mClass, entityContentUri)
                .whereEqual("showcase_id", showcaseId)
                .whereGroup(buildUniqueKeyQuery(*entityUniqueKeys))
                .exists(context)
    }

    /**
     * The delete and the inserts go in one batch. Only rows without a property_id are removed, so
     * server-linked rows stay and the new items are added beside them.
     */
    private fun replaceItems(showcaseId: Long, propertyItems: TreeSet<LearningRecord>?) {

        // The delete goes in first, so the batch runs it before the inserts.
        val operations = ArrayList<ContentProviderOperation>()

        // Delete cached items of this showcase that have no property id.
        val deleteQuery = EntityQueryBuilder(mClass, entityContentUri)
        // The delete matches on showcase and a null property_id only, not on the event type or a
        // user.
        deleteQuery.whereEqual("showcase_id", showcaseId).where("property_id IS NULL")
        operations.add(deleteQuery.buildDelete())

        // Create inserts.
        if (!CollectionUtils.isEmpty(propertyItems)) {
            // A single builder produces every insert operation.
            val insertQuery = EntityQueryBuilder(mClass, entityContentUri)

            // The isEmpty check above ensures the set is non-null here.
            for (item in propertyItems!!) {

                // Skip for invalid items.
                if (!isItemValid(item)) {
                    continue
                }

                try {
                    // An item that toEntity cannot convert is dropped without logging.
                    operations.add(insertQuery.buildInsert(toEntity(item)))
                } catch (e: Exception) {
                    // Skip items that cannot be converted.
                }

            }
        }

        // Execute operations
        if (operations.size > 0)
            // A failed batch is only logged, and the cache keeps its earlier contents.
            try {
                // The list always holds at least the delete, so the batch runs on every call.
                context.contentResolver.applyBatch(authority, operations)
            } catch (e: RemoteException) {
                Log.e(TAG, "Cannot insert data.", e)
            } catch (e: OperationApplicationException) {
                Log.e(TAG, "Cannot insert data.", e)
            }
    }
}
