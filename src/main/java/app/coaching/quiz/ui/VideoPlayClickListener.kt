/*
 * On click, builds a VideoPlayerActivity intent for the file's URL with the button's context and
 * starts it from the fragment.
 */
package app.coaching.quiz.ui

import android.view.View
import android.widget.ImageButton
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.pelneria.android.surge9.content.model.FileInfo

internal class VideoPlayClickListener(
    val button: ImageButton, val fragment: QuizQuestionFragment, val fileInfo: FileInfo
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The URL is read at click time, and a null URL leaves the click without effect.
        fileInfo.url?.also {
            val intent = VideoPlayerActivity.createIntent(button.context, it)
            fragment.startActivity(intent, null)
        }
    }
}
