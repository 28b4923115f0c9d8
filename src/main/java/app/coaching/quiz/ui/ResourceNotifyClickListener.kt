/*
 * On click, asks the given ShowcaseStore to open the resource in NotifyOnly mode, using the
 * fragment's context.
 */
package app.coaching.quiz.ui

import android.view.View
import app.actions.ShowcaseStore
import app.content.kind.NotificationMode
import com.pelneria.android.surge9.script.data.model.Resource

internal class ResourceNotifyClickListener(
    private val resource: Resource, private val store: ShowcaseStore,
    private val fragment: QuizQuestionFragment
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The fragment must still be attached when the button is clicked, or context!! throws.
        store.openResource(fragment.context!!, resource, NotificationMode.NotifyOnly)
    }
}
