/*
 * Keeps a process-wide map from item kind to favorited ids, loaded from a per-user, per-showcase
 * JSON preference and then reconciled against statuses from FavoritedItemStatusCache.
 * checkUpdateFavorites loads only once until changeShowcase resets the flag or forceUpdate is
 * passed. addFavorite, removeFavorite and toggleFavorite edit the map, start
 * SaveFavoriteIntentService and report the change through PMTrackUtils. Trackable2.isVisited acts
 * as each object's favorited flag, which toggleFavorite reads and add and remove set. FavoritesMap
 * creates an empty list on first lookup of a kind, so callers never handle null lists.
 */
package app.activity.mapping

import android.content.Context
import android.content.Intent
import android.util.Log
import app.actions.ShowcaseStore
import app.cache.service.PMTrackUtils
import app.cache.service.favorite.FavoritedItemStatusCache
import app.content.kind.ItemKind
import app.core.SessionException
import app.course.model.Checklist
import app.course.model.FlashcardDeck
import app.course.model.LegacyCourse
import app.course.model.Primer
import app.course.model.Tip
import app.course.model.Trackable2
import app.data.PreferencesWrapper
import app.db.mapping.JsonMapper
import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.service.local.SaveFavoriteIntentService
import com.pelneria.android.surge9.script.data.model.Resource
import model.event.ItemType2
import org.json.JSONException
import org.json.JSONObject

class FavoriteUtils {

    companion object {
        private val TAG = FavoriteUtils::class.java.simpleName

        /**
         * Set true only after a stored JSON copy has been parsed, and reset by changeShowcase, so
         * the next checkUpdateFavorites reloads.
         */
        private var updatedOnce = false

        /**
         * The same map is returned by reference from getAllFavorites, getFavorites and
         * convertJsonToMap, so edits made through any of them change this shared state.
         */
        private val favorites = FavoritesMap()

        fun changeShowcase() {
            updatedOnce = false
        }

        fun getAllFavorites(): FavoritesMap {
            return favorites
        }

        /**
         * There are two phases: replace the map from preferences, then apply remote statuses on
         * top, so remote statuses win over the stored copy.
         */
        fun checkUpdateFavorites(context: Context, forceUpdate: Boolean) {

            if (!updatedOnce || forceUpdate) {

                val dummyPreferencesFavoriteItems = FavoritedItems(context)
                try {
                    val safeShowcaseId = getShowcaseId(context)
                    // without a showcase the local copy is skipped, the remote statuses are still applied
                    if (safeShowcaseId != null) {
                        val key = composeFavoriteId(safeShowcaseId)
                        val jsonObject = dummyPreferencesFavoriteItems.getJsonObject(key)
                        if (jsonObject != null) {
                            // convertJsonToMap clears before filling, so the stored copy replaces
                            // the map's contents rather than merging with them.
                            convertJsonToMap(jsonObject)
                            updatedOnce = true
                        } else {
                            // With no stored copy for this user and showcase the map starts empty,
                            // and updatedOnce stays false so the next call tries the load again.
                            favorites.clear()
                        }
                    }
                } catch (ex1: SessionException) {
                    // A missing logged-in user from composeFavoriteId is only logged; the map
                    // keeps its contents and remote statuses are still applied below.
                    Log.e(TAG, ex1.message)
                } catch (ex2: JSONException) {
                    Log.e(TAG, "Could not load favorites")
                    // clear makeshift memory cache
                    favorites.clear()
                }

                val showcase = ShowcaseStore.getInstance(context)
                if (showcase != null) {
                    var changed = false
                    val favoritedItemStatuses = FavoritedItemStatusCache.getFavoritedItemStatuses(
                            context, showcase.showcaseId)

                    for (status in favoritedItemStatuses) {
                        // The integer type is compared with each ItemType2 key parsed as an
                        // integer, and keys with a null value are skipped. A type that matches
                        // none leaves favoriteType null, and that status is ignored.
                        var favoriteType: ItemKind? = null
                        val typeInt = status.favoriteType
                        if (ItemType2.QuizKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.QuizKey.value!!)) {
                            favoriteType = ItemKind.Activity
                        } else if (ItemType2.CourseKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.CourseKey.value!!)) {
                            favoriteType = ItemKind.Course
                        } else if (ItemType2.FlashcardDeckKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.FlashcardDeckKey.value!!)) {
                            favoriteType = ItemKind.FlashcardDeck
                        } else if (ItemType2.TipKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.TipKey.value!!)) {
                            favoriteType = ItemKind.Tip
                        } else if (ItemType2.ResourceKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.ResourceKey.value!!)) {
                            favoriteType = ItemKind.Resource
                        } else if (ItemType2.PrimerKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.PrimerKey.value!!)) {
                            favoriteType = ItemKind.Primer
                        } else if (ItemType2.ChecklistKey.value != null
                                && typeInt == Integer.parseInt(ItemType2.ChecklistKey.value!!)) {
                            favoriteType = ItemKind.Checklist
                        }

                        if (favoriteType != null) {
                            // Adds only when favorited and absent, and removes only when
                            // unfavorited and present, so repeated statuses never duplicate ids
                            // and changed is set only on a real edit.
                            if (status.isFavoriteStatus && favorites[favoriteType].indexOf(
                                            status.favoriteId)
                                    < 0) {
                                favorites[favoriteType].add(status.favoriteId)
                                changed = true
                            } else if (!status.isFavoriteStatus && favorites[favoriteType].indexOf(
                                            status.favoriteId) >= 0) {
                                val idIndex = favorites[favoriteType].indexOf(status.favoriteId)
                                favorites[favoriteType].removeAt(idIndex)
                                changed = true
                            }
                        }
                    }
                    // The service is started at most once per call, and only if some status
                    // altered the map.
                    if (changed) {
                        // save to cache
                        val intent = Intent(context, SaveFavoriteIntentService::class.java)
                        context.startService(intent)
                    }
                }
            }
        }

        /**
         * JvmOverloads gives Java callers an overload without fromRecommendations, which defaults
         * to false.
         */
        @JvmOverloads
        fun removeFavorite(favorite: Trackable2, context: Context,
                fromRecommendations: Boolean = false) {
            // If we've already removed the favorite quickly return
            favorite.isVisited = false
            // isVisited is cleared before this check, so the object reads as unfavorited even when
            // its id was not in the map and nothing is saved.
            if (!favorites.containsFavorite(favorite)) {
                return
            }
            favorites.removeFavorite(favorite)

            val intent = Intent(context, SaveFavoriteIntentService::class.java)
            context.startService(intent)
            notifyPropertyManager(context, favorite, fromRecommendations)
        }

        /**
         * The when is exhaustive, so adding an ItemKind needs a key here. For example,
         * FlashcardDeck is stored under "flashcards", and Unknown also gets a key.
         */
        private fun getFavoritesKey(favoriteType: ItemKind): String {
            when (favoriteType) {
                ItemKind.Activity   -> return "activity"
                ItemKind.Course     -> return "course"
                ItemKind.Tip        -> return "tip"
                ItemKind.Checklist  -> return "checklists"
                ItemKind.FlashcardDeck -> return "flashcards"
                ItemKind.Resource   -> return "resources"
                ItemKind.Primer     -> return "primer"
                ItemKind.Unknown    -> return "unknown"
            }
        }

        /**
         * Clears the shared map, then for each kind whose key is present parses the array as longs
         * and appends them; kinds missing from the JSON end with empty lists. A JSONException from
         * a malformed array propagates and leaves the map partly filled.
         */
        @Throws(JSONException::class)
        internal fun convertJsonToMap(jsonMap: JSONObject): FavoritesMap {
            favorites.clear() // clear makeshift cache

            for (favoriteType in ItemKind.values()) {
                if (jsonMap.has(getFavoritesKey(favoriteType))) {
                    val favoriteIds = JsonMapper.parseList(jsonMap.getJSONArray(getFavoritesKey(favoriteType)), java.lang.Long.TYPE)
                    if (favoriteIds != null) {
                        favorites[favoriteType].addAll(favoriteIds)
                    }
                }
            }
            return favorites
        }

        /**
         * Returns the live list, and first inserts an empty list if the kind was never looked up.
         */
        fun getFavorites(favoriteType: ItemKind): ArrayList<Long> {
            return favorites[favoriteType]
        }

        /**
         * Adds the favoritableItem to the List specified by the favoriteType.
         * @param favorite the object row in the Database
         *
         * @param context the current context
         * @param fromRecommendations did the user come from a recommendation screen,
         * e.g. recommendation fragment.
         */
        fun addFavorite(favorite: Trackable2, context: Context,
                fromRecommendations: Boolean) {
            // The flag is set before the duplicate check, so the object reads as favorited even
            // when its id was already stored.
            favorite.isVisited = true
            // If we already have this is a favorite quickly return

            if (favorites.containsFavorite(favorite)) {
                return
            }

            favorites.addFavorite(favorite)

            val intent = Intent(context, SaveFavoriteIntentService::class.java)
            context.startService(intent)
            notifyPropertyManager(context, favorite, fromRecommendations)
        }

        @JvmOverloads
        fun toggleFavorite(favoritable: Trackable2, context: Context,
                fromRecommendations: Boolean = false) {
            // The branch is chosen by the isVisited flag, not by map membership. addFavorite and
            // removeFavorite then check the map and only start the service when it actually
            // changes.
            if (favoritable.isVisited) {
                removeFavorite(favoritable, context, fromRecommendations)
            } else {
                addFavorite(favoritable, context, fromRecommendations)
            }
        }

        /**
         * Every ItemKind goes through FavoritesMap.get, which inserts empty lists into the passed
         * map. So each kind gets a property, possibly an empty array, unless toJsonArray returns
         * null.
         */
        @Throws(JSONException::class)
        internal fun convertMapToJson(favoritesMap: FavoritesMap): JSONObject {
            val json = JSONObject()
            for (type in ItemKind.values()) {
                val temp = JsonMapper.toJsonArray(favoritesMap[type])
                if (temp != null) {
                    json.put(getFavoritesKey(type), temp)
                }
            }
            return json
        }

        // caller should handle SessionException
        private fun composeFavoriteId(showcaseId: Long): String {
            // For example, user id 42 and showcase 7 give the key "42-7", so each user and
            // showcase pair has its own stored copy.
            val currentUserId = AppSettings.currentUser?.id
                    ?: throw SessionException("User has not logged in.")
            return "$currentUserId-$showcaseId"
        }

        /**
         * Returns null and logs when ShowcaseStore has no instance; callers then skip the local
         * load or the tracking call.
         */
        private fun getShowcaseId(context: Context): Long? {
            var showcaseId: Long? = null
            // check if showcase is in memory cache
            val showcaseStore = ShowcaseStore.getInstance(context)
            if (showcaseStore != null) showcaseId = showcaseStore.showcaseId
            if (showcaseId == null) Log.e(TAG, "Cannot generate an instance of ShowcaseStore")
            return showcaseId
        }

        private fun notifyPropertyManager(context: Context, favoritable: Trackable2,
                comingFromRecommendations: Boolean) {
            // The PMTrackUtils function is chosen by the runtime class of the item, and types that
            // match no branch are not reported. isVisited is passed as the new favorited state,
            // which is why add and remove set it before calling here.
            val sendFavoriteToCacheManagerFunc: ((Context, Long, Long, Boolean, Boolean) -> Unit)?
            sendFavoriteToCacheManagerFunc = when (favoritable) {
                is Quiz -> PMTrackUtils::sendFavoriteActivity
                is LegacyCourse -> PMTrackUtils::sendFavoriteCourse
                is Tip -> PMTrackUtils::sendFavoriteTip
                is FlashcardDeck -> PMTrackUtils::sendFavoriteFlashcardDeck
                is Resource -> PMTrackUtils::sendFavoriteResource
                is Primer -> PMTrackUtils::sendFavoritePrimer
                is Checklist -> PMTrackUtils::sendFavoriteChecklist
                else -> null
            }
            val showcaseId = getShowcaseId(context)
            if (sendFavoriteToCacheManagerFunc != null && showcaseId != null) {
                sendFavoriteToCacheManagerFunc(context, showcaseId,
                        favoritable.id, favoritable.isVisited, comingFromRecommendations)
            }

        }

    }

    /**
     * A HashMap whose lookup always yields a list, so the add, contains and remove helpers below
     * can index by itemType without null checks.
     */
    class FavoritesMap() : HashMap<ItemKind, ArrayList<Long>>() {

        /**
         * For example, get(Tip) on an empty map stores a new empty list under Tip and returns that
         * same list, so a later add through it is kept in the map.
         */
        override fun get(key: ItemKind): ArrayList<Long> {
            var array = super.get(key)
            if (array == null) {
                this.put(key, ArrayList<Long>())
                array = this.get(key) // shouldn't be null
            }
            return array
        }

        fun addFavorite(favorite: Trackable2) {
            val favId = favorite.id
            // Appends without its own duplicate check; addFavorite calls containsFavorite first to
            // keep ids unique.
            this[favorite.itemType].add(favId)
        }

        fun containsFavorite(favorite: Trackable2): Boolean {
            val favId = favorite.id
            return this[favorite.itemType].contains(favId)
        }

        fun removeFavorite(favorite: Trackable2) {
            val favId = favorite.id
            // Removes the first matching id in the list for the item's kind; an id that is absent
            // leaves the list unchanged.
            this[favorite.itemType].remove(favId)
        }

    }


    /**
     * Preferences store named "FavoritedItems"; checkUpdateFavorites reads a JSON object from it
     * under the user-showcase key.
     */
    class FavoritedItems(context: Context) :
            PreferencesWrapper(context, "FavoritedItems")

}
