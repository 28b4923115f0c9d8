/*
 * Launches the system image-capture activity so the photo is written into a temporary file shared
 * through a content URI, and reports failures as text through a callback. captureImage first
 * checks hasCamera, then confirms that an activity handles the intent, creates the file, sets its
 * URI as the output target and starts the activity with the caller's request code. The returned
 * File is where the picture lands once that request completes.
 */
package app.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.provider.MediaStore
import androidx.fragment.app.Fragment
import com.swissvbs.asco.reinforce.R
import d.f.a.support.PermissionContextWrapper
import file.provider.FileProviderHelper
import java.io.File
import java.io.IOException

object CameraUtils {

    /**
     * Returns the target file on success; with no camera, no handling activity, or an IOException
     * while preparing the file, it calls onFiled with a message and returns null.
     */
    @Throws(IOException::class)
    fun captureImage(fragment: Fragment,
                     requestCode: Int,
                     onFiled: (CharSequence) -> Unit): File? {
        val context = PermissionContextWrapper(fragment)
        if (hasCamera(context)) {
            try {
                val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                val packageManager = context.packageManager
                if (packageManager != null) {
                    // Ensure that there's a camera activity to handle the intent
                    if (takePictureIntent.resolveActivity(packageManager) != null) {
                        val contentFile = FileProviderHelper.createTempAvatarFile(context)!!
                        val contentUri = FileProviderHelper.getShareContentUri(context, contentFile)
                        // EXTRA_OUTPUT makes the camera app write the full image to this URI
                        // rather than returning only a thumbnail.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri)
                        context.startActivityForResult(takePictureIntent, requestCode)
                        return contentFile
                    } else {
                        onFiled(context.getText(R.string.message_no_application_found))
                    }
                }
            } catch (ex: IOException) {
                onFiled(context.getText(R.string.message_common_error))
            }
        } else {
            onFiled(context.getText(R.string.message_no_camera))
        }
        return null
    }

    /**
     * True only when some camera feature is reported and the camera service lists at least one id;
     * a null id list counts as zero.
     */
    fun hasCamera(context: Context): Boolean {
        val packageManager = context.packageManager
        return if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
            val cameraService = context.getSystemService(Context.CAMERA_SERVICE)
            if (cameraService is CameraManager) {
                val cameraIdList = cameraService.cameraIdList
                val length = cameraIdList?.size ?: 0
                length > 0
            } else {
                false
            }
        } else
            false
    }
}
