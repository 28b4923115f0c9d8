/*
 * Drives a Camera2 device between preview, recording and closed. onViewCreated reads the output
 * path and lens facing from the arguments and opens the camera once the TextureView's surface
 * exists, and each opened device starts a preview session. startRecording prepares a MediaRecorder
 * and swaps in a session that also feeds its surface; stopRecording closes that session, finishes
 * the file and returns to preview. RecordStartCallback and RecordSessionCallback receive this
 * fragment, and sendCaptureRequest reads cameraDevice, cameraCaptureSession, requestTemplate and
 * both surfaces from it, so these must be set before a session's request is sent.
 */
package app.reinforce2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraDevice
import android.hardware.camera2.CameraManager
import android.hardware.camera2.CaptureRequest
import android.media.MediaRecorder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Surface
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.Chronometer
import android.widget.ImageView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.swissvbs.asco.reinforce.R

/**
 * Records a video response with the camera (Camera2 and MediaRecorder) into the file it is given:
 * a preview, a record/stop button with a running time, and a button to swap cameras. The recorded
 * file's path goes to the host when recording stops.
 */
class VideoRecordFragment : Fragment() {

    interface VideoRecordListener {
        fun onRecordComplete(outputFilePath: String)
    }

    var cameraCaptureSession: CameraCaptureSession? = null
    var isRecording = false
    var mediaRecorder: MediaRecorder? = null
    var recordingStartTime = 0L
    lateinit var videoButton: View
    lateinit var swapCamera: View
    private lateinit var recordIcon: ImageView
    private lateinit var chronometer: Chronometer
    private lateinit var preview: TextureView
    private lateinit var outputPath: String
    /**
     * Either "front" or "back"; any other value from the arguments is kept and looks for a
     * back-facing lens first.
     */
    private var cameraFacing = "front"
    private var cameraDevice: CameraDevice? = null
    /**
     * Set in startSession and read by sendCaptureRequest, so it always reflects the most recently
     * created session.
     */
    private var requestTemplate = CameraDevice.TEMPLATE_PREVIEW
    /**
     * Created once from the TextureView and reused across sessions and camera swaps; it is
     * released only in onDestroyView.
     */
    private var previewSurface: Surface? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_record_video, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both values come from newInstance; a missing path throws here.
        outputPath = requireArguments().getString("videoPathFile")!!
        cameraFacing = requireArguments().getString("cameraFacing") ?: cameraFacing
        preview = view.findViewById(R.id.preview)
        chronometer = view.findViewById(R.id.chronometer)
        recordIcon = view.findViewById(R.id.record_icon)
        videoButton = view.findViewById(R.id.video_button)
        swapCamera = view.findViewById(R.id.swap_camera)
        videoButton.setOnClickListener { if (isRecording) stopRecording() else startRecording() }
        swapCamera.setOnClickListener {
            // A swap closes the session and device before reopening with the other facing.
            cameraFacing = if (cameraFacing == "front") "back" else "front"
            closeCamera()
            openCamera()
        }
        // If the surface already exists, its available callback will not fire, so the camera opens
        // at once; otherwise opening waits for the listener.
        if (preview.isAvailable) {
            openCamera()
        } else {
            preview.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) = openCamera()
                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}
                // Returning true lets the TextureView release the SurfaceTexture itself.
                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean = true
                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    /**
     * The lint warning is suppressed because the permission check just below returns before
     * openCamera is reached.
     */
    @SuppressLint("MissingPermission")
    private fun openCamera() {
        val context = context ?: return
        // Every required permission must be granted; a single denial shows the error and no camera
        // is opened.
        if (RecordPermissions.REQUIRED_PERMISSIONS.any { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }) {
            showError(this, getString(R.string.message_permission_camera_denied))
            return
        }
        val manager = context.getSystemService(Context.CAMERA_SERVICE) as CameraManager
        val facing = if (cameraFacing == "front") CameraCharacteristics.LENS_FACING_FRONT else CameraCharacteristics.LENS_FACING_BACK
        // Prefers a lens with the wanted facing and falls back to the first camera of any facing,
        // so a device with only a back camera opens it even when "front" was asked for.
        val cameraId = manager.cameraIdList.firstOrNull {
            manager.getCameraCharacteristics(it).get(CameraCharacteristics.LENS_FACING) == facing
        } ?: manager.cameraIdList.firstOrNull()
        if (cameraId == null) {
            showError(this, getString(R.string.message_no_camera))
            return
        }
        // With a null handler, Camera2 runs these callbacks on the calling thread's looper.
        manager.openCamera(cameraId, object : CameraDevice.StateCallback() {
            override fun onOpened(camera: CameraDevice) {
                cameraDevice = camera
                startSession(false)
            }

            override fun onDisconnected(camera: CameraDevice) {
                camera.close()
                cameraDevice = null
            }

            override fun onError(camera: CameraDevice, error: Int) {
                camera.close()
                cameraDevice = null
                // Posted to the UI thread for the toast, and skipped once the fragment has no
                // activity.
                activity?.runOnUiThread { showError(this@VideoRecordFragment, getString(R.string.message_common_error)) }
            }
        }, null)
    }

    /** A preview session, or with [record] one that also feeds the recorder. */
    private fun startSession(record: Boolean) {
        // Without an open device nothing starts; the old session is closed first because a device
        // runs only one capture session at a time.
        val camera = cameraDevice ?: return
        cameraCaptureSession?.close()
        val surface = previewSurface ?: Surface(preview.surfaceTexture).also { previewSurface = it }
        val surfaces = arrayListOf(surface)
        // The recorder's surface joins the session whenever a recorder exists, so the recorder
        // must be prepared before a recording session is made.
        mediaRecorder?.let { surfaces.add(it.surface) }
        requestTemplate = if (record) CameraDevice.TEMPLATE_RECORD else CameraDevice.TEMPLATE_PREVIEW
        camera.createCaptureSession(surfaces, if (record) RecordStartCallback(this) else RecordSessionCallback(this), null)
    }

    private fun startRecording() {
        if (cameraDevice == null) return
        // The button stays disabled while the recorder is set up; a failed prepare turns it back
        // on below.
        videoButton.isEnabled = false
        // The calls follow MediaRecorder's required order: sources, then output format, then file
        // and encoding settings, then encoders; a different order throws IllegalStateException.
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setOutputFile(outputPath)
        // 2,000,000 bits per second is 250,000 bytes per second, so a one-minute clip holds about
        // 15 MB of video before audio, at 1280 by 720 and 30 frames per second.
        recorder.setVideoEncodingBitRate(2_000_000)
        recorder.setVideoFrameRate(30)
        recorder.setVideoSize(1280, 720)
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        try {
            recorder.prepare()
        } catch (e: Exception) {
            recorder.release()
            videoButton.isEnabled = true
            return
        }
        // Stored before startSession, because startSession adds this recorder's surface to the new
        // session.
        mediaRecorder = recorder
        startSession(true)
    }

    private fun stopRecording() {
        // The recording flag is cleared first, so the button's next tap starts a new take.
        isRecording = false
        chronometer.stop()
        // The recording session is closed and forgotten before the recorder stops; startSession
        // then builds a fresh preview session.
        cameraCaptureSession?.close()
        cameraCaptureSession = null
        // A stop right after the start has no data yet and throws; nothing usable was recorded.
        val recorded = try {
            mediaRecorder?.stop()
            true
        } catch (e: RuntimeException) {
            false
        }
        // The recorder is released whether or not stop succeeded, which leaves mediaRecorder null
        // for the preview session that follows.
        mediaRecorder?.release()
        mediaRecorder = null
        startSession(false)
        // A take is reported only when it stopped cleanly, and only if the host activity
        // implements VideoRecordListener.
        if (recorded) (activity as? VideoRecordListener)?.onRecordComplete(outputPath)
    }

    /**
     * The session is closed before its device.
     */
    private fun closeCamera() {
        cameraCaptureSession?.close()
        cameraCaptureSession = null
        cameraDevice?.close()
        cameraDevice = null
    }

    override fun onDestroyView() {
        // Teardown runs in reverse of setup: the recorder, then the session and device, and last
        // the preview surface they drew into.
        mediaRecorder?.release()
        mediaRecorder = null
        closeCamera()
        previewSurface?.release()
        previewSurface = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(videoPathFile: String, cameraFacing: String): VideoRecordFragment {
            val args = Bundle()
            args.putString("videoPathFile", videoPathFile)
            args.putString("cameraFacing", cameraFacing)
            return VideoRecordFragment().apply { arguments = args }
        }

        /**
         * requireContext throws if the fragment is detached, so this needs an attached fragment
         * even when called from camera callbacks.
         */
        fun showError(fragment: VideoRecordFragment, message: String) {
            Toast.makeText(fragment.requireContext(), message, Toast.LENGTH_LONG).show()
        }

        /** Sends the session's repeating request: the preview, and the recorder while recording. */
        fun sendCaptureRequest(fragment: VideoRecordFragment) {
            val camera = fragment.cameraDevice ?: return
            val session = fragment.cameraCaptureSession ?: return
            // A new builder on each call keeps the request's targets in step with the current
            // surfaces and template.
            val builder = camera.createCaptureRequest(fragment.requestTemplate)
            fragment.previewSurface?.let { builder.addTarget(it) }
            // The recorder's surface is targeted only under the record template, so a recorder
            // that exists during a preview session receives no frames.
            fragment.mediaRecorder?.let { if (fragment.requestTemplate == CameraDevice.TEMPLATE_RECORD) builder.addTarget(it.surface) }
            builder.set(CaptureRequest.CONTROL_MODE, CaptureRequest.CONTROL_MODE_AUTO)
            // Neither a capture callback nor a handler is passed, so individual frames are not
            // observed.
            session.setRepeatingRequest(builder.build(), null, null)
        }

        fun getRecordIcon(fragment: VideoRecordFragment): ImageView = fragment.recordIcon

        fun getChronometer(fragment: VideoRecordFragment): Chronometer = fragment.chronometer
    }
}
