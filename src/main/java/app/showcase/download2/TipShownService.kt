/*
 * Keeps a per-showcase record of when each tip was shown, stored as TipDateShown rows through the
 * content provider. markShown writes or updates the row for one showcase and tip pair and then
 * reports the tip to TipQueueUtils. getShownTips reads a showcase's rows back and pairs each one
 * with its active tip from the ShowcaseStore. deleteForShowcase removes all rows of one showcase
 * in a single batch. The three methods share no state in memory; the provider table is the only
 * thing they have in common.
 */
package app.showcase.download2

import android.content.ContentProviderOperation
import android.content.ContentValues
import android.content.Context
import android.content.OperationApplicationException
import android.os.RemoteException
import com.pelneria.android.surge9.content.model.entity.TipDateShown
import com.pelneria.android.surge9.content.provider.DataProvider
import app.actions.ShowcaseStore
import app.core.ContextHolder
import app.course.model.Showcase
import app.course.model.Tip
import app.db.mapping.DbMapper
import app.mastery.DatedTip
import app.mastery.TipQueueUtils
import data.query.QueryBuilder
import data.query.WhereClause
import java.util.Date
import java.util.TreeSet

class TipShownService(context: Context) : ContextHolder(context) {

    /** Records the date a tip was shown, only for tips known to the showcase store. */
    @Throws(OperationApplicationException::class, RemoteException::class)
    fun markShown(showcaseId: Long, tpId: Long, date: Date) {

        // If the store is unavailable or does not know the tip id, the call records nothing and
        // TipQueueUtils is not told.
        val store = ShowcaseStore.getInstance(context)
        var tip = store?.getTip(tpId)

        if (store != null && tip != null) {

            val where = WhereClause().apply {
                andEquals("showcase_id", showcaseId)
                andEquals("tp_id", tpId)
            }
            // An existing row for the same showcase and tip gets only its date_shown overwritten,
            // so each pair keeps at most one row, holding the latest date.
            if (QueryBuilder(TipDateShown::class.java, TipDateShown.CONTENT_URI)
                            .apply {
                                this.where = null
                                whereGroup(where)
                            }
                            .exists(context)) {

                val values = ContentValues().apply {
                    put("date_shown", date.time)
                }

                QueryBuilder(TipDateShown::class.java, TipDateShown.CONTENT_URI)
                        .apply {
                            this.where = null
                            whereGroup(where)
                        }
                        .updateValues(context, values)

            } else {

                val values = ContentValues().apply {
                    put("showcase_id", showcaseId)
                    put("tp_id", tpId)
                    put("date_shown", date.time)
                }

                // The insert uses the URI the QueryBuilder holds for TipDateShown.
                context.contentResolver.insert(
                        QueryBuilder(TipDateShown::class.java, TipDateShown.CONTENT_URI).uri, values)
            }

            // Called on both the update and the insert paths.
            TipQueueUtils.addShownTipId(context, showcaseId, tpId)
        }
    }


    fun getShownTips(showcaseId: Long): ArrayList<DatedTip> {

        var showcase: Showcase? = null

        // Any failure loading the showcase is ignored and gives an empty list, as an unknown
        // showcase does.
        try {
            showcase = ShowcaseStore.getShowcase(context, showcaseId)
        } catch (ignored: Exception) {

        }

        if (showcase != null) {

            val activeTips = ArrayList<Tip>()
            // Holds only active, non-null tips, so rows for inactive tips or tips no longer in the
            // showcase find no match below and are skipped.
            val tipsById = androidx.collection.LongSparseArray<Tip>()

            val tipSchedule = showcase.tipSchedule
            val isScheduled = tipSchedule?.isScheduled

            showcase.tips?.let {

                for(tip in it) {

                    if (tip != null && tip.isActive) {

                        // cache all tips for fast lookup
                        activeTips.add(tip)
                        tipsById.put(tip.id, tip)

                        if (!tip.isOnboarding) {
                            tip.isForcedSchedule()
                        }
                    }
                }
            }

            // The TreeSet orders the results by DatedTip's ordering and keeps only one of any
            // entries that compare equal.
            val shownTips = TreeSet<DatedTip>()

            val cursor = QueryBuilder(TipDateShown::class.java, TipDateShown.CONTENT_URI)
                    .apply {
                        where = null
                        whereEqual("showcase_id", showcaseId)
                    }
                    .queryCursor(context)

            if (cursor != null) {
                while(cursor.moveToNext()) {

                    val tipDate = DbMapper.readObject(cursor, TipDateShown::class.java)
                    val tip = tipsById.get(tipDate.tipId)
                    if (tip != null) {
                        val date = tipDate.dateShown
                        shownTips.add(DatedTip(tip, date))
                    }
                }
                cursor.close()
            }

            return ArrayList(shownTips)
        }

        return ArrayList()
    }

    /**
     * The showcase id is passed as a string selection argument, and the delete goes through
     * applyBatch on the DataProvider authority.
     */
    fun deleteForShowcase(showcaseId: Long) {
        val selection = "showcase_id=?"
        val args = arrayOf(showcaseId.toString())
        val operations = ArrayList<ContentProviderOperation>().apply {
            add(ContentProviderOperation.newDelete(TipDateShown.CONTENT_URI)
                    .withSelection(selection, args)
                    .build())
        }
        context.contentResolver.applyBatch(DataProvider.AUTHORITY, operations)
    }

}
