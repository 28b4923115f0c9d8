/*
 * Stores a checklist id and its selected item ids as one unparsed string, filled either from a
 * learning record whose second key holds the checklist id and whose value holds the ids, or from
 * explicit arguments.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("checklist_selected_items")
public class ChecklistSelectedItems extends ShowcaseRecord {

	@DBColumn(name = "checklist_id")
	public long checklistId;

    @Override
    public long getShowcaseId() {
        // Reports the checklist id, not the showcaseId field that the three-argument constructor
        // sets.
        return checklistId;
    }

    @DBColumn(name = "selected_item_ids")
    public String selectedItemIds;

    public String getSelectedItemIds() {
        return this.selectedItemIds;
    }

    public ChecklistSelectedItems() {
    }

    public ChecklistSelectedItems(final LearningRecord learningRecord) {
        super(learningRecord);
        // Key2 must be decimal text: "57" gives 57, while non-numeric text throws
        // NumberFormatException.
        checklistId = Long.valueOf(learningRecord.getKey2());
        selectedItemIds = learningRecord.getValue();
    }

    public ChecklistSelectedItems(long showcaseId, long _checklistId, String selectedItemIds){
        this.showcaseId = showcaseId;
        this.checklistId = _checklistId;
        this.selectedItemIds = selectedItemIds;
    }
}
