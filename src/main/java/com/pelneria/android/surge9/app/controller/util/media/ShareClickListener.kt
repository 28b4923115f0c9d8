/*
 * Passes a tap on the player's share control to ShareUtils.shareResource, with the activity, its
 * fragment manager and the captured resource.
 */
package com.pelneria.android.surge9.app.controller.util.media

import android.view.View
import app.share.ShareUtils
import com.pelneria.android.surge9.script.data.model.Resource

class ShareClickListener(
        private val resource: Resource,
        private val activity : VideoPlayerActivity
) : View.OnClickListener {

	override fun onClick(v: View) {
		ShareUtils.shareResource(activity, activity, activity.supportFragmentManager, resource)
	}
}
