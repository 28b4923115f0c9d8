/*
 * A stateless singleton callback; a failed fetch activates nothing, so the values active before
 * stay in use.
 */
package app.home

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/**
 * Makes freshly fetched remote config values the active ones, so the next app update check reads
 * them.
 */
object RemoteConfigFetchListener : OnCompleteListener<Void> {
    override fun onComplete(task: Task<Void>) {
        if (task.isSuccessful) {
            FirebaseRemoteConfig.getInstance().activate()
        }
    }
}
