/*
 * Registers one receiver with the application's LocalBroadcastManager when the model is created
 * and removes it in onCleared. Each received intent becomes the value of a LiveData that screens
 * observe.
 */
package app.lifecycle

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * View model that receives local broadcasts of the given actions for as long as it lives, so an
 * intent sent while its activity is recreated is not lost.
 */
open class LocalBroadcastViewModel(application: Application, vararg actions: String) : AndroidViewModel(application) {

    /**
     * Holds only the latest intent. Two broadcasts that arrive before an observer is active
     * deliver just the second, and a new observer first gets the current value.
     */
    private val intents = MutableLiveData<Intent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intents.value = intent
        }
    }

    init {
        LocalBroadcastManager.getInstance(application)
            .registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } })
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Intent>) {
        intents.observe(owner, observer)
    }

    override fun onCleared() {
        // Pairs with the registration in init; without it, the receiver would keep receiving for a
        // cleared model.
        LocalBroadcastManager.getInstance(getApplication()).unregisterReceiver(receiver)
    }
}
