/*
 * Maps a push's entity type to a ReinforceMainActivity intent. Activity passes the id as the quiz,
 * together with the student. Resource passes it as the resource. Any other or null type opens the
 * showcase alone.
 */
package app.home

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.script.data.constant.EntityType

/**
 * Builds what a tapped reinforcement push opens: the home screen of its showcase, with the quiz
 * (and the team member it concerns) or the resource the push names.
 */
object ReinforceNotificationHelper {

    /** Null without a showcase or an entity to open. */
    fun createReinforcePendingIntent(context: Context, showcaseId: Long?, studentId: Long?, entityType: EntityType?, entityId: Long?): PendingIntent? {
        // entityId is required even for the plain home intent, because the request code is built
        // from it.
        if (showcaseId == null || entityId == null) return null
        val intent = when (entityType) {
            EntityType.Activity -> ReinforceMainActivity.createIntentWithExtras(context, showcaseId, quizId = entityId, studentId = studentId)
            EntityType.Resource -> ReinforceMainActivity.createIntentWithExtras(context, showcaseId, resourceId = entityId)
            else -> ReinforceMainActivity.createIntentWithExtras(context, showcaseId)
        }
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        // the same code as the notification carrying it
        val requestCode = (((showcaseId and 0x3ffL).toInt() shl 16) or (entityId and 0xffffL).toInt()) % 100000000 + 900000000
        // Packed like NotificationIds.code, in block 9: showcaseId 2 and entityId 10 give
        // 900131082. FLAG_UPDATE_CURRENT swaps the extras of a pending intent already held under
        // that code.
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT)
    }
}
