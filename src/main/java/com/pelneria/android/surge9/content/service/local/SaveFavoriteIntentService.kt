/*
 * Stores the result of FavoriteUtils.getAllFavorites() as JSON in the favorites preferences, under
 * a key built from the logged-in user's id and the showcase id held by ShowcaseStore. It runs on
 * the IntentService worker thread. onHandleIntent first resolves the showcase id and composes the
 * key through composeFavoriteId. If there is no showcase id or no logged-in user, it logs and
 * returns before anything is written. Serialization and the write happen only after a key exists.
 */
package com.pelneria.android.surge9.content.service.local

import android.app.IntentService
import android.content.Intent
import android.util.Log
import app.actions.ShowcaseStore
import app.activity.mapping.AppSettings
import app.activity.mapping.FavoriteUtils
import app.core.SessionException
import org.json.JSONException

/**
 * SaveFavoriteIntentService is an Intent service that handles the favoriting of the selected showcase.
 *
 * */
class SaveFavoriteIntentService : IntentService("saveFavorites") {

    /* Combines the logged-in user's id with a showcase id to compose a favorite_id that is unique to the user */
    private fun composeFavoriteId(showcaseId: Long): String {
        val sb = StringBuilder()
        val user = AppSettings.getCurrentUser()
        if (user != null) {
            // The key is "<userId>-<showcaseId>": user 42 with showcase 7 gives "42-7", so the
            // same showcase gets a different entry for each user.
            sb.append(user.id.toString()).append("-").append(showcaseId.toString())
        } else {
            // This is thrown rather than returning a partial key; onHandleIntent catches the
            // SessionException, logs its message and ends without saving.
            throw SessionException("User has not logged in.")
        }
        return sb.toString()
    }

    /**
     * Calling this code handles the saving of favorited showcases
     */
    override fun onHandleIntent(intent: Intent?) {
        val favoriteUtils = FavoriteUtils.getAllFavorites()
        val favoriteSharedPreference = FavoriteUtils.FavoritedItems(context = this)
        val showcaseId: Long?
        val favoriteId: String

        try {
            val showcaseStore: ShowcaseStore? = ShowcaseStore[this]
            showcaseId = showcaseStore?.showcaseId
            if (showcaseId == null) {
                Log.e(FavoriteUtils::class.simpleName, "Cannot generate an instance of ShowcaseStore")
            }
            if (showcaseId != null) {
                favoriteId = composeFavoriteId(showcaseId)
            } else {
                // Without a showcase id there is nothing to key the entry on, so the service stops
                // here; favoriteId stays unassigned on this path.
                return
            }
        } catch (e: SessionException) {
            Log.e(SaveFavoriteIntentService::class.simpleName, e.message)
            return
        }

        try {
            val favoriteEdit = favoriteSharedPreference.edit()

            // A JSONException from converting the map is caught below, so on that failure neither
            // putJson nor apply takes effect and only a log line is written.
            favoriteEdit.putJson(favoriteId, FavoriteUtils.convertMapToJson(favoriteUtils))
            favoriteEdit.apply()

        } catch (e: JSONException) {
            Log.e(SaveFavoriteIntentService::class.simpleName, "Could not save favorites")
        }
    }
}
