/*
 * Reports whether the device is online, based on the active network of ConnectivityManager and
 * read fresh on each access.
 */
package app.showcase.download2

import android.content.Context
import android.net.ConnectivityManager

/**
 * Tells whether the device is online, for the screens that only refresh or download when it is.
 */
class ConnectivityHelper(private val context: Context) {

    val networkStatus: NetworkStatus
        get() {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            // A missing connectivity service or no active network counts as offline.
            return NetworkStatus(manager?.activeNetworkInfo?.isConnectedOrConnecting == true)
        }

    // True when the showcase data can be fetched now, i.e. the network is available.
    fun checkAllData(): Boolean = networkStatus.isNetworkAvailable()

    class NetworkStatus(private val available: Boolean) {
        fun isNetworkAvailable() = available
    }
}
