package app.util

import android.content.Context
import app.cache.service.PMTrackUtils
import app.course.model.UnlockableItem

/**
 * Keeps an item opened with its lock code unlocked: the unlock is saved for the showcase (so it
 * stays open on the next load) and reported to the server.
 */
fun setLocalLockDate(item: UnlockableItem<*>, context: Context, showcaseId: Long) =
    PMTrackUtils.unlockEntity(context, showcaseId, item.id, item.unlockableType)
