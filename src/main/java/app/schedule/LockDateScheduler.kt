/*
 * Stores a comma-joined list of integer job ids for each job id in the "LockDateScheduler"
 * preferences and reads it back. An absent or empty entry reads as null, not as an empty list.
 */
package app.schedule

import android.content.Context
import app.data.PreferencesWrapper
import app.util.text.StringUtils

class LockDateScheduler(context: Context) : PreferencesWrapper(context, "LockDateScheduler") {

    fun saveJobIds(jobId: Long, jobIds: Collection<Int>) {
        val editor = edit()
        editor.putString(jobId.toString(), StringUtils.joinCollection(",", jobIds))
        editor.apply()
    }

    fun getJobIds(jobId: Long): ArrayList<Int>? {
        val jobIds = getStringOrNull(jobId.toString())
        return if (!jobIds.isNullOrEmpty()) {
            StringUtils.splitToInts(",", jobIds)
        } else {
            null
        }
    }
}
