/*
 * Observer that, on any emitted value, queues a LoadDataAction for the host through
 * AppValidation.doNextQueue.
 */
package app.activity

import android.content.Intent
import androidx.lifecycle.Observer
import app.expiry.AppValidation

class ShowcaseIntentObserver<T>(val host: ActivityProgressFragment) : Observer<T> {

    override fun onChanged(value: T) {
        val intent = value as Intent?
        AppValidation.doNextQueue(host, LoadDataAction(this))
    }

}
