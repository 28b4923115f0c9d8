/*
 * Makes one button toggle a resource's audio: a click plays the resource when nothing is playing
 * and stops it otherwise.
 */
package app.coaching.quiz.ui

import android.view.View
import com.pelneria.android.surge9.script.data.model.Resource

internal class ResourcePlayClickListener(
    private val resource: Resource, private val fragment: QuizQuestionFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        val player = fragment.feedbackAudioPlayer

        if(player == null || !player.isPlaying) {
            QuizQuestionFragment.playAudioResource(fragment, resource)
        } else {
            // Pausing and then seeking to 0 stops playback but keeps the player, rewound to the
            // start.
            player.pause()
            player.seekTo(0)
        }
    }
}
