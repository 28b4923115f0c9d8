package app.lock

import android.content.Context
import app.course.model.UnlockableItem

/**
 * Decides whether an item gets unlocked, and reports the outcome through exactly one of the two
 * callbacks.
 */
interface LockUnlocker {
    fun unlock(
        context: Context,
        unlockableItem: UnlockableItem<*>,
        unlocked: (Context) -> Unit,
        notUnlocked: (Context) -> Unit
    )
}

/** The name lock-aware screens take their host by. */
typealias LockStatusCallback = LockUnlocker
