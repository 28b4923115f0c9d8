/*
 * Compares the given id with ManagerConfig.getUserId() and throws SessionException on a mismatch,
 * which ends the caller's work there.
 */
package app.location.provider

import app.cache.ManagerConfig
import app.core.SessionException

/**
 * Stops cache work begun for one user once another user is signed in.
 */
object SessionGuard {
    @Throws(SessionException::class)
    fun ensureSameUser(userId: Long) {
        if (ManagerConfig.getUserId() != userId)
            throw SessionException("The signed-in user has changed.")
    }
}
