/*
 * An observer that announces a resource's first view. When the observed value is true and the
 * resource is neither completed nor completed2, it sends JourneyFragment.ACTION as a local
 * broadcast carrying the resource id.
 */
package app.controller.journey

import android.content.Context
import android.content.Intent
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.pelneria.android.surge9.app.controller.journey.JourneyFragment
import com.pelneria.android.surge9.script.data.model.Resource

class FirstTimeViewObserver<T>(private val resource: Resource, private val context: Context): Observer<T> {

    override fun onChanged(t: T) {
        if (!resource.isCompleted2 && !resource.isCompleted) {
            // The value is cast to Boolean, so observing any other type throws ClassCastException.
            if (t as Boolean == true) {
                LocalBroadcastManager.getInstance(context).sendBroadcast(Intent(JourneyFragment.ACTION).apply {
                    putExtra("extraFirstTimeViewResourceId", resource.id)
                })
            }
        }
    }
}
