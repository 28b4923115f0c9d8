/*
 * A ViewModel base that passes only the first dispatched value to handle. pending is never reset,
 * so later dispatches are ignored for the ViewModel's lifetime.
 */
package app.reinforce

import android.app.Application
import androidx.lifecycle.AndroidViewModel

abstract class SingleEventViewModel<T>(application: Application) :
    AndroidViewModel(application) {
    private var pending = true

    fun dispatchOnce(value: T) {
        if (pending) {
            handle(value)
            pending = false
        }
    }

    abstract fun handle(value: T)

}
