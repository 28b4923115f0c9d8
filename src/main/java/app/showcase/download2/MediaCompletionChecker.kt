/*
 * Derives primer progress from the pages the user has viewed in the current showcase, as recorded
 * by FirstTimePrimerSlideService. getCompletionRatio does the calculation. isFullyDownloaded and
 * hasAnyDownloaded compare its result against 1 and 0, except that an acknowledged primer reports
 * its isCompleted flag instead.
 */
package app.showcase.download2

import android.content.Context
import app.actions.ShowcaseStore
import app.cache.service.FirstTimePrimerSlideService
import app.core.ContextHolder
import app.course.model.Primer
import net.rentarex.CollectionUtils

class MediaCompletionChecker(context: Context) : ContextHolder(context) {

    /**
     * Returns the count of pages found among the viewed ids divided by the page count. It returns
     * 0 when there are no pages, no ShowcaseStore instance or no viewed ids. Example: 4 pages with
     * 3 viewed gives 0.75.
     */
    fun getCompletionRatio(primer: Primer?) : Float {
        if (CollectionUtils.isEmpty(primer?.pages)) {
            return 0.0f
        }

        val showcase: ShowcaseStore? = ShowcaseStore.getInstance(context)
        return showcase?.run {
            val primerSlideService = FirstTimePrimerSlideService(context)
            val pageIds = primerSlideService.getViewedPageIds(showcaseId, primer!!.id)
            val viewedPageIds = HashSet(pageIds)
            if (CollectionUtils.isEmpty(viewedPageIds)) {
                0.0f
            } else {
                val commonCount = primer.pages!!.count { viewedPageIds.contains(it) }
                // The page count is floored at 1 so the division can never be by zero.
                val total = (primer.pages?.size ?: 0).let {
                    if (it >= 1) {
                        it
                    } else {
                        1
                    }
                }

                commonCount.toFloat() / total
            }
        } ?: 0.0f
    }

    fun isFullyDownloaded(primer: Primer?): Boolean {
        return if (CollectionUtils.isEmpty(primer?.pages)) {
            false
        } else {
            if (primer!!.isAcknowledged) {
                primer.isCompleted
            } else {
                getCompletionRatio(primer) == 1.0f
            }
        }
    }

    fun hasAnyDownloaded(primer: Primer?): Boolean {
        return if (CollectionUtils.isEmpty(primer?.pages)) {
            false
        } else {
            getCompletionRatio(primer!!) > 0.0f
        }
    }
}
