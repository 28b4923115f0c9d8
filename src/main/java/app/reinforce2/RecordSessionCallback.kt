/*
 * Handles the result of configuring a camera capture session for VideoRecordFragment. On success
 * it stores the session and sends the capture request; on failure it shows the common error.
 */
package app.reinforce2

import android.hardware.camera2.CameraCaptureSession
import com.swissvbs.asco.reinforce.R

class RecordSessionCallback(val fragment:VideoRecordFragment) : CameraCaptureSession.StateCallback() {

    override fun onConfigureFailed(session: CameraCaptureSession) {
        // The error is shown only while the fragment still has an activity and a context.
        if (fragment.getActivity() != null && fragment.getContext() != null) {
            val errorMessage = fragment.getContext()!!.getString(R.string.message_common_error)
            VideoRecordFragment.showError(fragment, errorMessage)
        }
    }

    override fun onConfigured(session: CameraCaptureSession) {
        fragment.cameraCaptureSession = session
        VideoRecordFragment.sendCaptureRequest(fragment)
    }
}
