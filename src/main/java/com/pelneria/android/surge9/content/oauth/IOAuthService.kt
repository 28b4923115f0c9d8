package com.pelneria.android.surge9.content.oauth

/**
 * A sign-in service the app can be built with (BuildConfig.OAUTH_SERVICE). It is made by
 * reflection through a public constructor taking a Context.
 */
interface IOAuthService {

    /**
     * Hands the service's token, or null, to the callback. The callback must always be called:
     * the logout waits for it.
     */
    fun observe(callback: (String?) -> Unit)

    /** Drops what the service keeps for the signed-in user. */
    fun reset()
}
