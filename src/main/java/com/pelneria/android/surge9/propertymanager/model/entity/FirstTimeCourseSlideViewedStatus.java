package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("first_time_course_slide_viewed")
public class FirstTimeCourseSlideViewedStatus extends ShowcaseRecord {

    @DBColumn(name = "page_id")
	public long pageId;

    @DBColumn(name = "course_id")
    public long courseId;


    @Override
    public long getShowcaseId() {
        // The page id, not the course id, serves as the showcase id, so one record exists per
        // page.
        return pageId;
    }

    public FirstTimeCourseSlideViewedStatus() {
    }

    public FirstTimeCourseSlideViewedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Both key2 and key3 must be numeric; either failing to parse throws
        // NumberFormatException.
        pageId = Long.valueOf(learningRecord.getKey2());
        courseId = Long.valueOf(learningRecord.getKey3());
    }

    /**
     * @param showcaseId the showcase id
     * @param pageId this is the id of the page
     * @param courseId the id of the course the page belongs to
     */
    public FirstTimeCourseSlideViewedStatus(final long showcaseId, final long pageId, final long courseId) {
        this.showcaseId = showcaseId;
        this.pageId = pageId;
        this.courseId = courseId;
    }
}
