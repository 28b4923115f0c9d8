/*
 * Specialises the showcase list for LocalShowcase rows. Rows come from a cursor loader filtered by
 * title and ordered by the requested sort. DeletePresenter deletes one showcase, sends local
 * broadcasts so other lists can refresh, and reloads this list.
 */
package app.showcase

import android.content.Intent
import android.database.Cursor
import androidx.fragment.app.FragmentManager
import androidx.loader.content.Loader
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.activity.mapping.AppSettings
import app.reinforce.deleteShowcase
import com.pelneria.android.surge9.content.model.entity.LocalShowcase
import data.query.QueryBuilder

/**
 * Base class for fragments that list the showcases downloaded to this device.
 */
abstract class BaseLocalShowcasesFragment : BaseShowcasesFragment<LocalShowcase>() {

    companion object {
        /** Sent when the last local showcase has been deleted. */
        val SHOWCASE_CHANGED_ACTION = BaseLocalShowcasesFragment::class.java.name + ".ACTION_EMPTY_SHOWCASES_NOTIFY"
        /**
         * Built from BaseCloudShowcasesFragment's class name, so renaming or moving that class
         * changes this action string.
         */
        private val CLOUD_SHOWCASE_CHANGED_ACTION = BaseCloudShowcasesFragment::class.java.name + ".ACTION_ADAPTER_LAST_ACCESS_SHOWCASE_CHANGED_NOTIFY"
    }

    /**
     * Deletes a local showcase. Deleting the open one opens the next (or the login screen); the
     * cloud list is told that the last-access showcase may have changed.
     */
    val deletePresenter = DeletePresenter()

    inner class DeletePresenter {
        fun delete(fragmentManager: FragmentManager, showcase: LocalShowcase) {
            val ctx = context ?: return
            // The showcase counts as current when its id matches the saved lastAccessShowcaseId;
            // -1 is the default when none is saved.
            val current = AppSettings(ctx).preferences.getLong("lastAccessShowcaseId", -1L) == showcase.id
            deleteShowcase(activity!!, showcase.id, current)
            val broadcasts = LocalBroadcastManager.getInstance(ctx)
            // Deleting the open showcase opens the next one (or the login screen), so only a
            // background showcase's delete tells the list that none is left.
            if (!current && QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI).count2(ctx) == 0) {
                broadcasts.sendBroadcast(Intent(SHOWCASE_CHANGED_ACTION))
            }
            // Sent after every delete, whether or not the deleted showcase was the current one.
            broadcasts.sendBroadcast(Intent(CLOUD_SHOWCASE_CHANGED_ACTION))
            // Reloads this list afterwards with the stored search text and sort.
            loadData()
        }
    }

    override fun getShowcaseClass(): Class<LocalShowcase> = LocalShowcase::class.java

    override fun getShowcasesLoader(filter: String, sortOrder: String): Loader<Cursor> {
        val query = QueryBuilder(LocalShowcase::class.java, LocalShowcase.CONTENT_URI)
                .where("title LIKE ?", "%$filter%")
        // Clearing first drops any default ordering the builder holds, so only the requested sort
        // applies.
        query.orderBy.clear()
        query.orderBy.add(sortOrder)
        return query.createLoader(context!!)
    }

    override fun onDataChanged(newCursor: Cursor?) {
        adapter?.notifyDataSetChanged()
        setContentShown(true)
    }
}
