/*
 * Decides whether a showcase needs updating each time an event is observed. It first removes the
 * broadcast observer from the activity's lifecycle, then loads the CloudShowcase row with the
 * showcase's id. If the local update timestamp is older than the server's, the activity either
 * forces the update or prompts for it, depending on the showcase's prompt type.
 */
package app.reinforce

import android.content.Intent
import androidx.lifecycle.Observer
import app.course.model.Showcase
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.lifecycle.LocalBroadcastObserver
import com.pelneria.android.surge9.content.model.entity.CloudShowcase
import com.pelneria.android.surge9.script.data.constant.UpdatePromptType
import data.query.QueryBuilder

internal class UpdateCheckObserver<T>
    (private val observer: LocalBroadcastObserver,
     private val showcase: Showcase,
     private val activity: ReinforceMainActivity)
    : Observer<T> {

    override fun onChanged(t: T) {
        @SuppressWarnings("UNUSED_VARIABLE") val intent = t as Intent?
        activity		.	lifecycle		.				removeObserver(observer)

        val query = QueryBuilder(CloudShowcase::class.java, CloudShowcase.CONTENT_URI)
        query.where = null
        val cloudShowcase = query
                .whereEqual("_id", showcase.id)
                .queryFirst(activity)

		// No prompt appears if the row is missing or either timestamp is null.
		if (cloudShowcase != null
                && cloudShowcase.localUpdateTimestamp != null
                && cloudShowcase.updateTimestamp != null
                && cloudShowcase.localUpdateTimestamp < cloudShowcase.updateTimestamp!!)
			if (showcase.updatePromptType == UpdatePromptType.Force)
				activity.forceShowcaseUpdate(showcase.id)
			else
				activity.promptShowcaseUpdate(showcase.id)
    }
}
