/*
 * Records whether a resource was viewed, keyed by the resource id that serves as its showcase id,
 * built from a learning record or from explicit arguments.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseMarker;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("resource_viewed_status")
public class ResourceViewedStatus extends ShowcaseRecord implements ShowcaseMarker {

	@DBColumn(name = "resource_id")
	public long resourceId;

    @Override
    public long getShowcaseId() {
        return resourceId;
    }
	@DBColumn(name = "viewed_status")
	public boolean viewed;

    public ResourceViewedStatus() {
    }

    public ResourceViewedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Key2 must be decimal text such as "9"; anything else throws NumberFormatException.
        resourceId = Long.valueOf(learningRecord.getKey2());
        // True for any value containing lowercase "true"; "True" gives false.
        viewed = learningRecord.getValue().contains("true");
    }
    /**
     * showcaseId is stored separately from resourceId, which the getter returns.
     */
    public ResourceViewedStatus(long showcaseId, long resourceId, boolean viewed){
        this.showcaseId = showcaseId;
        this.resourceId = resourceId;
        this.viewed = viewed;
    }
}
