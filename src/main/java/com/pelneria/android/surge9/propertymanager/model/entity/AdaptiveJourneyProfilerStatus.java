/*
 * Holds a single completion flag, built either from a learning record's value text or from
 * explicit arguments; unlike the keyed records beside it, its showcase id getter ignores all
 * fields.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseMarker;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("adaptive_journey_profiler_status")
public class AdaptiveJourneyProfilerStatus extends ShowcaseRecord implements ShowcaseMarker {

	@DBColumn(name = "completed")
	public boolean completed;

    @Override
    public long getShowcaseId() {
        // Always 0, whatever showcaseId the constructors assign, so every instance reports the
        // same id.
        return 0;
    }

    public AdaptiveJourneyProfilerStatus() {
    }

    public boolean isComplete(){
        return isCompleted();
    }

	public boolean isCompleted(){
        return this.completed;
    }

    public AdaptiveJourneyProfilerStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Case-sensitive substring test: a value of "true" gives true, while "TRUE" or "false"
        // gives false.
        completed = learningRecord.getValue().contains("true");
    }

    public AdaptiveJourneyProfilerStatus(long showcaseId, boolean completed){
        this.showcaseId = showcaseId;
        this.completed = completed;
    }
}
