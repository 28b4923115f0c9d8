/*
 * Copies the user's id, name and email and the showcase id into Crashlytics crash metadata,
 * clearing the user fields for a null user.
 */
package app.user

import com.crashlytics.android.Crashlytics
import com.pelneria.android.surge9.content.model.User

class UserDataUpdater {

    fun setUser(user: User?) {
        Crashlytics.setUserIdentifier(if (user != null) user.getId().toString() else null)
        Crashlytics.setUserName(if (user != null) user.getName() else null)
        Crashlytics.setUserEmail(if (user != null) user.getEmail() else null)
    }

    fun setShowcaseId(showcaseId: Long?) {
        // A null showcase id is recorded as 0.
        Crashlytics.setLong("showcase", showcaseId ?: 0)
    }
}
