/*
 * Click handler that plays an attached video response file in the video player screen, launched
 * from the owning fragment.
 */
package app.coaching.quiz.ui

import android.view.View
import android.widget.ImageButton
import com.pelneria.android.surge9.app.controller.util.media.VideoPlayerActivity
import com.pelneria.android.surge9.content.model.FileInfo

/** Opens [VideoPlayerActivity] for attached video responses. */
class VideoClickListener constructor(
    private val button: ImageButton,
    private val fragment: QuizQuestionFragment,
    flag: Boolean?,
    private val videoFile: FileInfo
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val filePath = videoFile.path
        // Files without a path are ignored, so the click then does nothing.
        if (filePath != null) {
            val intent = VideoPlayerActivity.createIntent(button.context, filePath)
            fragment.startActivity(intent, null)
        }
    }
}
