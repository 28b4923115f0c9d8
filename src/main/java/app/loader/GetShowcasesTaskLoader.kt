/*
 * Searches showcases with the given text and order in loadInBackground and returns the rows as a
 * Cursor; each load builds a fresh CloudShowcaseService.
 */
package app.loader

import android.content.Context
import android.database.Cursor
import app.showcase.download2.CloudShowcaseService

class GetShowcasesTaskLoader(context: Context, private val mSearch: String, private val mOrder: String) : BaseOnlineAsyncTaskLoader<Cursor>(context) {

    /**
     * This is true only for the first successful search done by this loader instance. After that,
     * later reloads pass false.
     */
    private var firstQuery = true

    override fun loadInBackground(): Cursor? {
        var result: Cursor? = null
        try {
            val service = CloudShowcaseService(context)
            result = service.searchShowcases(mSearch, mOrder, firstQuery)

            // This is only reached after the search succeeds, so a failed first attempt is retried
            // with firstQuery still true.
            firstQuery = false
        } catch (e: Exception) {
            // Any failure is kept in loadException rather than thrown, and the load returns a null
            // cursor.
            loadException = e
        }

        return result
    }
}
