/*
 * Keeps a content-provider cache of earned awards, per showcase and optionally per quiz, in step
 * with the server. getEarnedAwards reads the cache through loadCachedAwards. When that read is
 * empty, it calls syncEarnedAwards, which fetches with fetchEarnedAwards and writes through
 * applyAwards, then reads again. Awards are held in a table keyed by quiz id and award id.
 * buildShowcaseQuery supplies the row filter shared by reads, deletes and the missing-row check.
 */
package app.cache.service

import android.content.ContentProviderOperation
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Log
import app.core.SessionException
import com.pelneria.android.surge9.propertymanager.app.GetQuizAwardsIntentService
import com.pelneria.android.surge9.propertymanager.app.GetShowcaseAwardsIntentService
import app.cache.ManagerConfig
import com.pelneria.android.surge9.propertymanager.model.entity.EarnedAward
import model.event.EventType
import app.location.provider.SessionGuard
import data.query.QueryBuilder
import data.query.WhereClause as SQLWhereBuilder
import app.db.mapping.DbMapper
import net.rentarex.CollectionUtils
import app.net.error.ApiException
import app.util.multimap.DualKeyTable
import org.json.JSONException
import org.json.JSONObject

internal class EarnedAwardService(context: Context) :
        CacheItemService(context, "earned_award") {

    /**
     * Does nothing without a network connection or when the response is malformed JSON. An
     * ApiException is logged and rethrown, and a SessionException propagates. The cache is written
     * only after a complete fetch, so a failed fetch leaves it untouched.
     */
    @Throws(SessionException::class, ApiException::class)
    fun syncEarnedAwards(userId: Long, showcaseId: Long, quizId: Long?) {
        // return now if there is no network connection
        if (!PropertyUtils.hasNetworkConnection(context)) return

        // fetch from server
        var earnedAwards: DualKeyTable<Long, Long, EarnedAward>? = null
        try {
            earnedAwards = fetchEarnedAwards(showcaseId, quizId)

        } catch (e: JSONException) {
            // invalid format response, log it and move on
            Log.e(LOG_TAG, "Cannot get earned awards.", e)
        } catch (e: ApiException) {
            // network error, log it and rethrow
            Log.e(LOG_TAG, "Cannot get earned awards.", e)
            throw e
        }

        if (earnedAwards != null) {
            // apply to local cache

            // assure user-id
            SessionGuard.ensureSameUser(userId)

            val service = SubmitQueueService(context)
            // A full replace would delete any cached award absent from the fetched table, so while
            // submits are queued only missing rows are added.
            if (service.countPendingSubmits() > 0) {
                // pending submits exist, only add the missing awards
                applyAwards(showcaseId, quizId, earnedAwards, false)

            } else {
                // no pending submits, replace the cached awards
                applyAwards(showcaseId, quizId, earnedAwards, true)
            }
        }
    }

    /**
     * Requests UnlockAward items for the configured user and builds one EarnedAward per item,
     * keyed by the quiz id parsed from key2. Items with no key2 or an empty value are skipped. A
     * key2 that is not a decimal long throws NumberFormatException, and a value without an integer
     * awardId throws JSONException.
     */
    @Throws(JSONException::class, ApiException::class, SessionException::class)
    internal fun fetchEarnedAwards(showcaseId: Long, quizId: Long?): DualKeyTable<Long, Long, EarnedAward> {
        val userIds = CollectionUtils.asList(ManagerConfig.getUserId())
        val srv = PropertyManagerService(context)

        // fetch from remote server
        val items = srv.getItems(EventType.UnlockAward, userIds,
                showcaseId, quizId, null)

        // build the awards table
        val earnedAwards = DualKeyTable<Long, Long, EarnedAward>()
        for (item in items) {
            val key = item.key2
            if (key != null) {
                val qzKey = java.lang.Long.parseLong(key)
                val date = item.date
                if (!TextUtils.isEmpty(item.value)) {
                    // parse the serialized earned award
                    val obj = JSONObject(item.value!!)
                    val awardId = obj.getInt("awardId")

                    // write the id as hex digits and read them back as an unsigned long
                    val hex = StringBuilder()
                    hex.setLength(0)
                    run {
                        // Eight nibbles, from shift 28 down to 0, each become one lower-case hex
                        // digit, so the string always has eight characters.
                        var i = 28
                        while (i >= 0) {
                            val digit = awardId shr i and 0x0f
                            if (digit <= 9)
                                hex.append((48 + digit).toChar())
                            else
                                hex.append((97 + digit - 10).toChar())

                            i -= 4
                        }
                    }

                    val length = hex.length
                    val hexDigits = if (length > 16) hex.substring(length - 16, length) else hex.toString()
                    var awardIRI = 0L
                    // Reading the digits back gives awardId as an unsigned 32-bit value: 26
                    // becomes "0000001a" and then 26, while -1 becomes "ffffffff" and then
                    // 4294967295, never a negative Long.
                    for (ch in hexDigits) {
                        val digit = if (ch in '0'..'9') ch - '0' else ch - 'a' + 10
                        awardIRI = (awardIRI shl 4) or digit.toByte().toLong()
                    }

                    // build entity
                    val award = EarnedAward(awardIRI, qzKey,
                            showcaseId, date)

                    earnedAwards.put(qzKey, award.id, award)
                }
            }
        }

        return earnedAwards
    }

    /**
     * A null cursor gives an empty table, and rows the mapper cannot read are skipped.
     */
    internal fun loadCachedAwards(showcaseId: Long, quizId: Long?): DualKeyTable<Long, Long, EarnedAward> {
        val earnedAwards = DualKeyTable<Long, Long, EarnedAward>()

        val qb = QueryBuilder<EarnedAward>(EarnedAward::class.java, entityContentUri)
        qb.whereGroup(buildShowcaseQuery(showcaseId, quizId))
        val c = qb.queryCursor(context)
        if (c != null) {
            while (c.moveToNext()) {
                val award = DbMapper.readObject(c, EarnedAward::class.java)
                if (award != null) {
                    earnedAwards.put(award.quizId, award.id, award)
                }
            }

            c.close()
        }

        return earnedAwards
    }

    /**
     * Only SessionException from the sync is caught, so an ApiException reaches the caller. With
     * no network the reload returns the still-empty table.
     */
    fun getEarnedAwards(showcaseId: Long, quizId: Long?, refresh: Boolean): DualKeyTable<Long, Long, EarnedAward> {
        var earnedAwards = loadCachedAwards(showcaseId, quizId)
        if (earnedAwards.size() == 0) {
            // synchronize from server
            // (tolerate session errors)
            try {
                syncEarnedAwards(ManagerConfig.getUserId(), showcaseId, quizId)
            } catch (ignored: SessionException) {
            }

            // retry load cache
            earnedAwards = loadCachedAwards(showcaseId, quizId)

        } else {
            // schedule to refresh the cache
            if (refresh) {
                // A background refresh is started only for a non-empty cache; a quiz id selects
                // the per-quiz refresh and null the whole-showcase one.
                if (quizId != null) {
                    GetQuizAwardsIntentService.start(context, showcaseId, quizId)
                } else {
                    GetShowcaseAwardsIntentService.start(context, showcaseId)
                }
            }
        }

        return earnedAwards
    }

    internal fun applyAwards(showcaseId: Long, quizId: Long?, earnedAwardsMap: DualKeyTable<Long, Long, EarnedAward>, invalidate: Boolean) {
        // batch updating
        val buffer = ArrayList<ContentProviderOperation>()

        if (invalidate) {
            // replace entire records

            // delete old
            var qb = QueryBuilder<EarnedAward>(EarnedAward::class.java, entityContentUri)
            qb.whereGroup(buildShowcaseQuery(showcaseId, quizId))
            // The delete is queued before every insert, so in the batch it clears old rows without
            // removing new ones. It is skipped when no row matches.
            if (qb.count2(context) > 0) {
                val op = qb.buildDelete()
                buffer.add(op)
            }

            // insert new
            qb = QueryBuilder(EarnedAward::class.java, entityContentUri)
            for (pair in earnedAwardsMap.cells) {
                val award = earnedAwardsMap.getByPair(pair)
                val insertOp = qb.buildInsert(award)
                buffer.add(insertOp)
            }

        } else {
            // insert the awards missing from the cache only

            val curObjects = loadCachedAwards(showcaseId, quizId)
            val qb = QueryBuilder<EarnedAward>(EarnedAward::class.java, entityContentUri)
            for (pair in earnedAwardsMap.cells) {
                // Pairs already cached keep their stored row even if the fetched award differs,
                // and cached rows absent from the fetch stay.
                if (!curObjects.contains(pair.first, pair.second)) {
                    val op = qb.buildInsert(earnedAwardsMap.getByPair(pair))
                    buffer.add(op)
                }
            }
        }

        // submit
        if (buffer.isNotEmpty()) {
            // Batch failures are only logged, so the caller is not told the cache was not updated.
            try {
                context.contentResolver.applyBatch(authority, buffer)
            } catch (ignored: RemoteException) {
                Log.e(LOG_TAG, "Cannot update earned awards.")
            } catch (ignored: OperationApplicationException) {
                Log.e(LOG_TAG, "Cannot update earned awards.")
            }

        }
    }

    /**
     * With quizId null the filter matches every quiz of the showcase.
     */
    internal fun buildShowcaseQuery(showcaseId: Long, quizId: Long?): SQLWhereBuilder {
        val sqlWhereBuilder = SQLWhereBuilder()
        sqlWhereBuilder.andEquals("showcase_id", showcaseId)

        if (quizId != null) {
            sqlWhereBuilder.andEquals("quiz_id", quizId)
        }

        return sqlWhereBuilder
    }

    companion object {
        private val LOG_TAG = EarnedAwardService::class.java.simpleName
    }

}
