/*
 * Registers its receiver with LocalBroadcastManager at the first lifecycle event other than
 * destroy. At destroy it unregisters the receiver and removes itself from the lifecycle. Each
 * broadcast is posted to a LiveData, so observers added through observe get intents only while
 * their own owner is active, and a new observer also receives the last intent.
 */
package com.pelneria.android.surge9.app.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager

/**
 * Listens for local broadcasts of the given actions while added to a lifecycle (from its creation
 * to its destruction) and hands each received intent to the observers.
 */
open class LocalBroadcastObserver(context: Context, private val actions: Array<String>) : LifecycleEventObserver {

    constructor(context: Context, action: String) : this(context, arrayOf(action))

    private val context: Context = context
    private val intents = MutableLiveData<Intent>()
    /**
     * Guards against registering twice, since every lifecycle event before destroy reaches
     * onStateChanged.
     */
    private var registered = false

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // setValue needs the main thread, which is where LocalBroadcastManager delivers
            // broadcasts.
            intents.value = intent
        }
    }

    open fun observe(owner: LifecycleOwner, observer: Observer<Intent>): LocalBroadcastObserver {
        intents.observe(owner, observer)
        return this
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val manager = LocalBroadcastManager.getInstance(context)
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (registered) manager.unregisterReceiver(receiver)
            registered = false
            // removing the observer (or the lifecycle ending) stops the listening
            source.lifecycle.removeObserver(this)
        } else if (!registered) {
            // One filter holds all the actions, so a single receiver serves all of them.
            manager.registerReceiver(receiver, IntentFilter().apply { actions.forEach { addAction(it) } })
            registered = true
        }
    }
}
