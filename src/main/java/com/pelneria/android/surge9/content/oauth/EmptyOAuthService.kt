/*
 * An IOAuthService that answers every observe at once with null and does nothing on reset.
 */
package com.pelneria.android.surge9.content.oauth

import android.content.Context

/**
 * The service used when the app is built without one: it has no token and keeps nothing.
 */
class EmptyOAuthService(context: Context) : IOAuthService {

    override fun observe(callback: (String?) -> Unit) {
        callback(null)
    }

    override fun reset() {
    }
}
