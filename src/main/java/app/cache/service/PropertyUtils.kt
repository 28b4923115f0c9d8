/*
 * Reports whether an active network is connected or still connecting; a missing connectivity
 * service or no active network gives false.
 */
package app.cache.service

import android.content.Context
import android.net.ConnectivityManager

internal object PropertyUtils {
    fun hasNetworkConnection(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        val netInfo = cm?.activeNetworkInfo
        return netInfo != null && netInfo.isConnectedOrConnecting
    }
}
