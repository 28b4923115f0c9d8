/*
 * Holds the runtime permissions that the video recording code requests.
 */
package app.reinforce2

import android.Manifest

object RecordPermissions {
    /** Camera and microphone permissions.  */
    @JvmField
    val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
}
