/*
 * Plays each URI it observes as the fragment's feedback audio and stores the new player on the
 * fragment.
 */
package app.coaching.quiz.ui

import android.media.MediaPlayer
import android.net.Uri
import androidx.lifecycle.Observer

internal class MediaPlayerUriObserver(
    private val fragment: QuizQuestionFragment
) : Observer<Uri> {
    override fun onChanged(uri: Uri?) {
        fragment.feedbackAudioPlayer = MediaPlayer.create(fragment.context, uri)
        // MediaPlayer.create returns null when it cannot prepare the URI, and the ?. then skips
        // start.
        fragment.feedbackAudioPlayer?.start()
    }
}
