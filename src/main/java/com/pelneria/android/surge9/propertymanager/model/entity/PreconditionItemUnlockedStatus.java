/*
 * Marks an item of a given unlockable type as unlocked, with the same key layout as the
 * completed-item record: item id from the second key, type text from the third key, and the item
 * id returned as the showcase id.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("precondition_item_unlocked")
public class PreconditionItemUnlockedStatus extends ShowcaseRecord {

	@DBColumn(name = "item_id")
	public long itemId;

    @Override
    public long getShowcaseId() {
        return itemId;
    }

    @DBColumn(name = "item_type")
    public UnlockableItemType itemType;

    public UnlockableItemType getItemType() {
        return this.itemType;
    }

    public PreconditionItemUnlockedStatus() {
    }

    public PreconditionItemUnlockedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Key2 must be decimal text, so "3" gives 3; anything else throws NumberFormatException.
        itemId = Long.valueOf(learningRecord.getKey2());
        final String itemTypeString = learningRecord.getKey3();
        itemType = UnlockableItemType.Companion.fromString(itemTypeString);
    }
    /**
     * Sets showcaseId, though getShowcaseId reports itemId.
     */
    public PreconditionItemUnlockedStatus(long showcaseId, long _itemId, UnlockableItemType _itemType){
        this.showcaseId = showcaseId;
        this.itemId = _itemId;
        this.itemType = _itemType;
    }
}
