/*
 * Reacts to a response for an ActivityProgressFragment: a change clears the first-load flag in
 * AppSettings, and a change or an exception finishes loading once, guarded by isLoaded.
 */
package app.activity

import app.activity.mapping.AppSettings

internal class FirstLoadCallback(val activity: ActivityProgressFragment) : ResponseHandler<Any> {

    override fun onChanged(t: Any?) {
        var appSettings= AppSettings(activity)
        var editor= appSettings.edit()
        editor.isFirstLoad=false
        editor.commit()

        if (!activity.isLoaded) {
            activity.isLoaded = true
            activity.finishLoading()
        }
    }

    override fun onException(ex: Exception?) {
        if (!activity.isLoaded) {
            activity.isLoaded = true
            activity.finishLoading()
        }
    }

    override fun onCompleted(result: Boolean) {
    }
}
