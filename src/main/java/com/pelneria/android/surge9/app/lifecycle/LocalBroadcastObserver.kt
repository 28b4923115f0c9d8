package com.pelneria.android.surge9.app.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Hands the local broadcasts of the given actions to its observers. Added to a lifecycle, it
 * listens while that lifecycle is started.
 */
open class LocalBroadcastObserver(private val context: Context, private val actions: Array<String>) : LifecycleObserver {

    constructor(context: Context, action: String) : this(context, arrayOf(action))

    private val intents = MutableLiveData<Intent>()

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            intents.value = intent
        }
    }

    fun observe(owner: LifecycleOwner, observer: Observer<Intent>): LocalBroadcastObserver {
        intents.observe(owner, observer)
        return this
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun register() {
        val filter = IntentFilter()
        actions.forEach { filter.addAction(it) }
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun unregister() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
    }
}
