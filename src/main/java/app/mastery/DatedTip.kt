/*
 * Pairs a tip with a date; compareTo orders by date alone, while compare also breaks date ties by
 * tip id and reads a null entry as zero.
 */
package app.mastery

import app.course.model.Tip
import java.util.Date

class DatedTip(val tip: Tip, val date: Date) :
        Comparable<DatedTip>, Comparator<DatedTip?> {

    override fun compare(o1: DatedTip?, o2: DatedTip?): Int {
        var diff = (o1?.date?.time ?: 0) - (o2?.date?.time ?: 0)
        // Same date: order by tip id
        if (diff == 0L) {
            diff = (o1?.tip?.id ?: 0L) - (o2?.tip?.id ?: 0L)
        }
        // Signum keeps a large Long difference from being cut short when returned as Int.
        return java.lang.Long.signum(diff)
    }

    override operator fun compareTo(other: DatedTip): Int {
        return date.compareTo(other.date)
    }

}
