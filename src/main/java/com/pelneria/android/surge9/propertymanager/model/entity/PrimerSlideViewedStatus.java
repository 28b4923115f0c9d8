/*
 * Records a primer slide page as viewed; unlike the course variant, the record constructor takes
 * the page id from a JSON value rather than from a key.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

import org.json.JSONException;
import org.json.JSONObject;

@DBTable("primer_slides_viewed")
public class PrimerSlideViewedStatus extends ShowcaseRecord {

	@DBColumn(name = "page_id")
	public long pageId;

	@DBColumn(name = "viewed")
	public boolean viewed;

    @Override
    public long getShowcaseId() {
        return pageId;
    }

    public PrimerSlideViewedStatus() {
    }

    public PrimerSlideViewedStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        try {
            JSONObject jsonState = new JSONObject(learningRecord.getValue());
            // getLong throws JSONException if "subEntityId" is absent or not convertible to a
            // number, so {"subEntityId":42} gives pageId 42, while {} skips the next line.
            pageId = jsonState.getLong("subEntityId");
            viewed = true;
        } catch (JSONException e) {
            // On failure pageId stays 0 and viewed stays false; the exception is only printed.
            e.printStackTrace();
        }
    }
    public PrimerSlideViewedStatus(long showcaseId, long pageId, boolean viewed){
        this.showcaseId = showcaseId;
        this.pageId = pageId;
        this.viewed = viewed;
    }
}
