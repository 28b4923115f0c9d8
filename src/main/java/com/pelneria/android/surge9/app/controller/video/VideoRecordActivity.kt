/*
 * Hosts a video recording fragment full-screen, configured from the launching Intent's
 * "videoPathFile" and "cameraFacing" string extras, and returns the recorded file path to the
 * caller as the activity result. If either extra is missing, it shows an error toast and closes
 * instead.
 */
package com.pelneria.android.surge9.app.controller.video

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.reinforce2.VideoRecordFragment
import com.swissvbs.asco.reinforce.R

class VideoRecordActivity: AppCompatActivity(), VideoRecordFragment.VideoRecordListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, so adding it again would stack a second copy.
        if (null == savedInstanceState) {
            val videoPathFile = intent?.extras?.getString("videoPathFile")
            val cameraFacing = intent?.extras?.getString("cameraFacing")
            if (videoPathFile != null && cameraFacing != null) {
                val videoRecordFragment = VideoRecordFragment.newInstance(videoPathFile, cameraFacing)
                supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, videoRecordFragment, null)
                    .commit()
            } else {
                Toast.makeText(this, getString(R.string.message_common_error), Toast.LENGTH_LONG).show()
                finish()
            }
        }
    }

    override fun onRecordComplete(outputFilePath: String) {
        val resultIntent = Intent()
        resultIntent.putExtra("videoPathFile", outputFilePath)
        setResult(Activity.RESULT_OK, resultIntent)
        finish()
    }
}
