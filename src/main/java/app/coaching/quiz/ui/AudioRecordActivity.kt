/*
 * Records one microphone clip into the path the caller passed, and returns that same path when the
 * user accepts it. start() releases any earlier recorder, sets up a new MediaRecorder writing
 * MPEG-4/AAC to the path, and starts it. stop() ends the take, shows its length and switches the
 * buttons. The recorder field is the only shared state, and release() clears it before each start,
 * after a failure, after stopping and on destroy. Recording again overwrites the same file.
 */
package app.coaching.quiz.ui

import android.app.Activity
import android.content.Intent
import android.media.MediaRecorder
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.swissvbs.asco.reinforce.R

/**
 * Records an audio response into the file named by the "audioPathFile" extra and hands the path
 * back under the same key (fragment_record_audio: record, stop, record again, use, cancel).
 */
class AudioRecordActivity : AppCompatActivity() {
    /**
     * Null whenever nothing is recording; every path that ends a take goes through release() to
     * reset it.
     */
    private var recorder: MediaRecorder? = null
    /**
     * Set only once start() has succeeded, and read only to work out the length that is shown.
     */
    private var startedAt = 0L
    private lateinit var path: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_record_audio)
        // With no target path there is nothing to record into, so the screen closes, and the
        // return leaves onCreate before any listener is set.
        path = intent.getStringExtra("audioPathFile") ?: run { finish(); return }
        findViewById<View>(R.id.recordButton).setOnClickListener { start() }
        findViewById<View>(R.id.rerecordButton).setOnClickListener { start() }
        findViewById<View>(R.id.stopButton).setOnClickListener { stop() }
        findViewById<View>(R.id.cancelButton).setOnClickListener { finish() }
        // The result carries back the caller's own path, because the recording was written there.
        findViewById<View>(R.id.useAudioButton).setOnClickListener {
            setResult(Activity.RESULT_OK, Intent().putExtra("audioPathFile", path))
            finish()
        }
        show(recording = false, recorded = false)
    }

    private fun start() {
        // Drops any previous recorder, so a re-record starts fresh on the same file.
        release()
        val recorder = MediaRecorder()
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
        // MediaRecorder needs this order: audio source, then output format, then encoder and
        // output file, all before prepare().
        recorder.setOutputFile(path)
        this.recorder = recorder
        // If prepare() or start() throws, the recorder is released and the screen goes back to its
        // idle state.
        try {
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            release()
            show(recording = false, recorded = false)
            return
        }
        startedAt = SystemClock.elapsedRealtime()
        show(recording = true, recorded = false)
    }

    private fun stop() {
        // MediaRecorder.stop() throws a RuntimeException when no valid data was recorded, for
        // example when it is stopped right after starting; that take is then dropped.
        try {
            recorder?.stop()
        } catch (e: RuntimeException) {
            release()
            show(recording = false, recorded = false)
            return
        }
        release()
        // Whole seconds, truncated: 125400 ms gives 125, shown as 02:05.
        val seconds = (SystemClock.elapsedRealtime() - startedAt) / 1000
        findViewById<TextView>(R.id.timeElapsedText).text = String.format("%02d:%02d", seconds / 60, seconds % 60)
        show(recording = false, recorded = true)
    }

    /**
     * Three states: idle shows only record; recording shows stop and the indicator; recorded shows
     * re-record and use. The indicator turns INVISIBLE, not GONE, so it keeps its space in the
     * layout.
     */
    private fun show(recording: Boolean, recorded: Boolean) {
        findViewById<View>(R.id.recordButton).visibility = if (!recording && !recorded) View.VISIBLE else View.GONE
        findViewById<View>(R.id.stopButton).visibility = if (recording) View.VISIBLE else View.GONE
        findViewById<View>(R.id.rerecordButton).visibility = if (recorded) View.VISIBLE else View.GONE
        findViewById<View>(R.id.useAudioButton).visibility = if (recorded) View.VISIBLE else View.GONE
        findViewById<View>(R.id.recordIndicator).visibility = if (recording) View.VISIBLE else View.INVISIBLE
    }

    private fun release() {
        recorder?.release()
        recorder = null
    }

    /**
     * Frees the microphone if the screen closes while recording.
     */
    override fun onDestroy() {
        release()
        super.onDestroy()
    }
}
