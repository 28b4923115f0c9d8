/*
 * Builds the favorite sync services on demand. Each is an anonymous SyncablePropertyItemService
 * over favorite_item_status that converts records with the FavoritedItemStatus constructor and
 * matches rows on favorite id and favorite type.
 */
package app.cache.service.factory

import android.content.Context
import app.cache.service.SyncablePropertyItemService
import com.example.android.app.propertymanager.model.LearningRecord
import com.pelneria.android.surge9.propertymanager.model.entity.FavoritedItemStatus
import data.query.WhereClause
import model.event.EventType

/**
 * The favorite syncs: one service per favorited item type (its bookmark event), all over the
 * favorite_item_status table.
 */
object SyncServiceFactory {
    fun firstService(context: Context) = favoriteService(context, EventType.SendFavoriteActivity)

    fun secondService(context: Context) = favoriteService(context, EventType.SendFavoriteCourse)

    fun thirdService(context: Context) = favoriteService(context, EventType.SendFavoriteFlashcardDeck)

    fun fourthService(context: Context) = favoriteService(context, EventType.SendFavoriteTip)

    fun fifthService(context: Context) = favoriteService(context, EventType.SendFavoriteResource)

    fun sixthService(context: Context) = favoriteService(context, EventType.SendFavoritePrimer)

    fun seventhService(context: Context) = favoriteService(context, EventType.SendFavoriteChecklist)

    /**
     * Each call builds a new service, and the seven differ only in the event type given to
     * getItems. They share one table, so the sync date and the delete of rows without a
     * property_id cover favorites of every type in the showcase. Callers of saveItem and
     * existsForShowcase must pass the favorite id and then the favorite type; with fewer than two
     * keys, buildUniqueKeyQuery fails with an index error.
     */
    private fun favoriteService(context: Context, eventType: EventType): SyncablePropertyItemService<FavoritedItemStatus> =
        object : SyncablePropertyItemService<FavoritedItemStatus>(context, FavoritedItemStatus::class.java,
                "favorite_item_status", eventType) {
            override fun toEntity(propertyItem: LearningRecord): FavoritedItemStatus = FavoritedItemStatus(propertyItem)

            /** A row is one favorite id of one favorite type. */
            override fun buildUniqueKeyQuery(vararg entityUniqueKeys: Long): WhereClause =
                WhereClause().andEquals("favorite_id", entityUniqueKeys[0]).andEquals("favorite_type", entityUniqueKeys[1])
        }
}
