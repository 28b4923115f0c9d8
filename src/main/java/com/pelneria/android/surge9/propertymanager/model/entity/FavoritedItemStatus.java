/*
 * Holds a favorite's id, numeric type and status flag, read from a learning record whose second
 * and third keys give id and type and whose value is JSON carrying the flag.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseMarker;
import app.cache.learning.showcase.ShowcaseRecord;

import org.json.JSONObject;

@DBTable("favorite_item_status")
public class FavoritedItemStatus extends ShowcaseRecord implements ShowcaseMarker {

	@DBColumn(name = "favorite_id")
	public long favoriteId;

    @Override
    public long getShowcaseId() {
        return favoriteId;
    }

    public long getFavoriteId() {
        return this.favoriteId;
    }

    public boolean isFavoriteStatus() {
        return this.favoriteStatus;
    }

    public int getFavoriteType() {
        return this.favoriteType;
    }

    @DBColumn(name = "favorite_status")
	public boolean favoriteStatus;

    @DBColumn(name = "favorite_type")
	public int favoriteType;

    public FavoritedItemStatus() {
    }


    public FavoritedItemStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        favoriteId = Long.valueOf(learningRecord.getKey2());
        // Parsed before the try block, so a non-numeric third key throws NumberFormatException out
        // of the constructor rather than defaulting.
        favoriteType = Integer.valueOf(learningRecord.getKey3());

        try {
            JSONObject json = new JSONObject(learningRecord.getValue());
            // optBoolean falls back to false when "bookmark" is absent or not convertible to a
            // boolean: {"bookmark":true} gives true, {} gives false.
            favoriteStatus = json.optBoolean("bookmark", false);
        }
        catch (Exception e) {
            // Malformed JSON, such as plain text, leaves the flag false instead of failing
            // construction.
            favoriteStatus = false;
        }
    }
}
