/*
 * Marks an item of a given unlockable type as completed, keyed by the item id that the showcase id
 * getter returns. The record constructor takes the id from the second key and the type from the
 * third key's text; the other constructor takes both directly, along with a showcase id.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("precondition_item_completed")
public class PreconditionItemCompletedStatus extends ShowcaseRecord {

	@DBColumn(name = "item_id")
	public long itemId;

    @Override
    public long getShowcaseId() {
        return itemId;
    }

    public long getItemId() {
        return this.itemId;
    }

    @DBColumn(name = "item_type")
    public UnlockableItemType itemType;

    public UnlockableItemType getItemType() {
        return this.itemType;
    }

    public PreconditionItemCompletedStatus() {
    }

    public PreconditionItemCompletedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Non-numeric key2 throws NumberFormatException before the type is read.
        itemId = Long.valueOf(learningRecord.getKey2());
        final String itemTypeString = learningRecord.getKey3();
        // How unknown or null type text is mapped is decided by fromString, not here.
        itemType = UnlockableItemType.Companion.fromString(itemTypeString);
    }
    public PreconditionItemCompletedStatus(long showcaseId, long _itemId, UnlockableItemType _itemType){
        this.showcaseId = showcaseId;
        this.itemId = _itemId;
        this.itemType = _itemType;
    }
}
