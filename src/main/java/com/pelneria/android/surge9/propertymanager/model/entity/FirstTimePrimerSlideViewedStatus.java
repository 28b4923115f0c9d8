package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("first_time_primer_slide_viewed")
public class FirstTimePrimerSlideViewedStatus extends ShowcaseRecord {

    @DBColumn(name = "page_id")
	public long pageId;

    @DBColumn(name = "primer_id")
    public long primerId;


    @Override
    public long getShowcaseId() {
        // The page id, not the primer id, serves as the showcase id, so one record exists per
        // page.
        return pageId;
    }

    public FirstTimePrimerSlideViewedStatus() {
    }

    public FirstTimePrimerSlideViewedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Key2 and key3 must both parse as longs, otherwise NumberFormatException is thrown.
        pageId = Long.valueOf(learningRecord.getKey2());
        primerId = Long.valueOf(learningRecord.getKey3());
    }

    /**
     * @param showcaseId the showcase id
     * @param pageId this is the id of the page
     * @param primerId the id of the primer the page belongs to
     */
    public FirstTimePrimerSlideViewedStatus(final long showcaseId, final long pageId, final long primerId) {
        this.showcaseId = showcaseId;
        this.pageId = pageId;
        this.primerId = primerId;
    }
}
