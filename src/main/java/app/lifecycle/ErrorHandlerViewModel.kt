/*
 * View model base that splits exceptions into two streams: ones of type unauthorized are turned
 * into a session-expired notice, and all others go to the registered ExceptionObserver.
 * observeException must be called for either stream to reach anyone.
 */
package app.lifecycle

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import app.expiry.AppValidation
import app.net.error.ApiException
import app.net.error.ErrorType
import java.lang.ref.WeakReference

open class ErrorHandlerViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Read when an exception is delivered, so replacing it changes who receives later exceptions.
     */
    var mExceptionObserver: app.lifecycle.ExceptionObserver? = null

    val mLiveException = OneTimeLiveData<Exception>()
    private val mLiveUnauthorizedException = OneTimeLiveData<Any>()

    companion object {
        private val TAG = ErrorHandlerViewModel::class.java.simpleName
    }

    fun setException(exception: Exception) {
        // Only an ApiException can match; any other exception, or an ApiException with another
        // type, goes to mLiveException.
        if (ErrorType.RESPONSE_STATUS_CODE_UNAUTHORIZED == (exception as? ApiException)?.type) {
            mLiveUnauthorizedException.setValue(null)
        } else {
            mLiveException.setValue(exception)
        }
    }

    private class UnauthorizedObserver(context: Context) : Observer<Any> {

        /**
         * Weak so the observer does not pin the application context; the delivered value is
         * ignored.
         */
        private val contextRef = WeakReference(context)

        override fun onChanged(value: Any?) {
            contextRef.get()?.run {
                AppValidation.notifySessionExpired(this)
            }
        }
    }

    fun observeException(lifecycleOwner: LifecycleOwner, exceptionObserver: app.lifecycle.ExceptionObserver) {
        this.mExceptionObserver = exceptionObserver
        mLiveException.observe(lifecycleOwner, Observer {
            mExceptionObserver?.onException(it)
        })
        mLiveUnauthorizedException.observe(lifecycleOwner, UnauthorizedObserver(getApplication()))
    }
}
