/*
 * Starts video capture, gallery picking or audio recording, chosen by mode. Each action starts
 * only if its runtime permission is already granted; otherwise the fragment requests that
 * permission. Android returns the request code to the fragment's onRequestPermissionsResult. The
 * codes 11, 12 and 13 are what tell the three cases apart there, so they must stay distinct.
 */
package app.coaching.quiz.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class PermissionRequestAction(
    private val mode: Int,
    private val fragment: QuizQuestionFragment
) : Function0<Unit> {
    override fun invoke() {
        // Requires the fragment to be attached; a detached fragment makes context!! throw before
        // any permission check runs.
        val context = fragment.context!!
        when(mode) {
            0 -> if(ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {
                QuizQuestionFragment.launchVideoCapture(fragment)
            } else {
                // Capture does not start here; the user's answer arrives later through the
                // fragment's permission result with code 11.
                fragment.requestPermissions(arrayOf(Manifest.permission.CAMERA), 11)
            }
            1 -> if(ContextCompat.checkSelfPermission(
                    context, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED) {
                QuizQuestionFragment.launchGalleryAppAction(
                    fragment)
            } else {
                // Gallery access is gated on READ_EXTERNAL_STORAGE alone, and its answer comes
                // back under code 12.
                fragment.requestPermissions(
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), 12)
            }
            2 -> if(ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
                PackageManager.PERMISSION_GRANTED) {
                QuizQuestionFragment.launchAudioCapture(fragment)
            } else {
                // Recording waits for the user's answer, which comes back under code 13.
                fragment.requestPermissions(arrayOf(Manifest.permission.RECORD_AUDIO), 13)
            }
            else -> throw NullPointerException()
        }
    }
}
