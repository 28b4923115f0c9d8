/*
 * Reads the signed-in user from the global AppSettings and decides whether a session is active;
 * apart from an optional context, instances hold no state.
 */
package com.pelneria.android.surge9.data.session

import android.content.Context
import app.activity.mapping.AppSettings
import com.pelneria.android.surge9.content.model.User

/** The signed-in user's session. */
class SessionManager(private val context: Context?) {

    /**
     * Read from AppSettings on every access, so it is never cached here.
     */
    val currentUser: User? get() = AppSettings.currentUser

    /** A user is signed in and a showcase is open. */
    fun hasActiveSession(): Boolean =
        currentUser != null && (context == null || AppSettings(context).lastAccessShowcaseId != -1L)

    companion object {
        // Builds a new manager without a context on each access, so its hasActiveSession checks
        // only for a signed-in user.
        @JvmStatic
        val instance: SessionManager get() = SessionManager(null)
    }
}
