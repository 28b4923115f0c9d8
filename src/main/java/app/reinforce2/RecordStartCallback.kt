/*
 * Handles the capture session that starts a recording. Once configured, it stores the session and
 * sends the capture request. Then, on the UI thread, it starts the recorder, switches the button
 * icon to stop and starts the chronometer. A failure shows the common error.
 */
package app.reinforce2

import android.hardware.camera2.CameraCaptureSession
import android.os.SystemClock
import android.view.View
import com.swissvbs.asco.reinforce.R

class RecordStartCallback(val fragment: VideoRecordFragment) : CameraCaptureSession.StateCallback() {
    override fun onConfigureFailed(session: CameraCaptureSession) {
        if (fragment.activity != null && fragment.context != null) {
            val errorMessage = fragment.context!!.getString(R.string.message_common_error)
            VideoRecordFragment.showError(fragment, errorMessage)
        }
    }

    override fun onConfigured(session: CameraCaptureSession) {
        fragment.cameraCaptureSession = session
        VideoRecordFragment.sendCaptureRequest(fragment)

        // If the fragment has no activity, the whole block is skipped, so the recorder is never
        // started.
        fragment.activity?.runOnUiThread {
            fragment.isRecording = true
            fragment.videoButton.apply {
                isEnabled = true
            }
            VideoRecordFragment.getRecordIcon(fragment).setImageResource(R.drawable.ic_stop)
            // Camera swapping is hidden while recording.
            fragment.swapCamera.visibility = View.INVISIBLE
            fragment.mediaRecorder?.start()
            VideoRecordFragment.getChronometer(fragment).base = SystemClock.elapsedRealtime()
            VideoRecordFragment.getChronometer(fragment).start()
            // Store the same real start time that the chronometer base holds.
            fragment.recordingStartTime = VideoRecordFragment.getChronometer(fragment).base
        }

    }
}
