/*
 * Acts only on ON_RESUME while a user is signed in: it reads the stored token and hands it to
 * RegistrationIntentService. Every other event returns at once.
 */
package com.pelneria.android.surge9.app.controller.impl

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activity.mapping.AppSettings
import com.pelneria.android.surge9.app.push.RegistrationIntentService

/**
 * Keeps the push registration of the signed-in user: each time the screen resumes, the device
 * token kept from the last registration ("deviceToken") is registered again for whoever is signed
 * in now. New tokens come through Surge9FcmService.onNewToken.
 */
class FcmRegistrationObserver(private val activity: Activity) : LifecycleEventObserver {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME || AppSettings.getCurrentUser() == null) return
        val token = AppSettings(activity).preferences.getString("deviceToken", null)
        // With a null or empty token nothing is registered, until a later resume finds a stored
        // token.
        if (!token.isNullOrEmpty()) {
            // Runs on every resume, so the same token is sent again each time.
            RegistrationIntentService.start(activity, true, token)
        }
    }

    /**
     * Whether the result belongs to the registration. No registration step opens another screen
     * here (there is no Play-services prompt), so none does.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int): Boolean = false
}
