/*
 * Gates a load on network state: when the connectivity service reports a connected or connecting
 * network, the superclass load runs; otherwise a no-connection ApiException goes into
 * loadException and null is returned.
 */
package app.loader

import android.content.Context
import android.net.ConnectivityManager
import app.data.ExceptionAwareLoader
import app.net.error.ApiException
import app.net.error.ErrorType
import com.swissvbs.asco.reinforce.R

abstract class BaseOnlineAsyncTaskLoader<T>(context: Context) : ExceptionAwareLoader<T>(context) {

    override fun onLoadInBackground(): T? {
        var result: T? = null

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        // A missing connectivity service or no active network both count as offline.
        val isConnected = cm?.activeNetworkInfo?.isConnectedOrConnecting ?: false
        when {
            isConnected == true -> {
                result = super.onLoadInBackground()
            }
            else -> {
                loadException = ApiException(ErrorType.NO_INTERNET_CONNECTION, context.getString(R.string.message_no_internet_connection))
            }
        }
        return result
    }
}
