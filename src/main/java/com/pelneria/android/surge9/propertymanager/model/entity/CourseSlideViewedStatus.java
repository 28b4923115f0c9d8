/*
 * Records whether a course slide page was viewed, keyed by the page id that the getter reports,
 * built from a learning record's second key and value or from explicit arguments.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("course_slides_viewed")
public class CourseSlideViewedStatus extends ShowcaseRecord {

	@DBColumn(name = "page_id")
	public long pageId;

	@DBColumn(name = "viewed")
	public boolean viewed;

    @Override
    public long getShowcaseId() {
        return pageId;
    }

    public CourseSlideViewedStatus() {
    }

    public CourseSlideViewedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Long.valueOf throws NumberFormatException unless key2 is decimal text such as "8".
        pageId = Long.valueOf(learningRecord.getKey2());
        // Any value containing lowercase "true" marks the page viewed.
        viewed = learningRecord.getValue().contains("true");
    }
    public CourseSlideViewedStatus(long showcaseId, long pageId, boolean viewed){
        this.showcaseId = showcaseId;
        this.pageId = pageId;
        this.viewed = viewed;
    }
}
