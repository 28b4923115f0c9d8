/*
 * Stores a coaching session id with its promoted observation answers as one raw string, filled
 * from a learning record's second key and value or from explicit arguments; the session id doubles
 * as the showcase id.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("promoted_answers")
public class PromotedAnswers extends ShowcaseRecord {

	@DBColumn(name = "coaching_session_id")
	public long coachingSessionId;

    @Override
    public long getShowcaseId() {
        return coachingSessionId;
    }

    @DBColumn(name = "promoted_observation_answers")
    public String promotedObservationAnswers;

    public String getPromotedObservationAnswers() {
        return this.promotedObservationAnswers;
    }

    public PromotedAnswers() {
    }

    public PromotedAnswers(final LearningRecord learningRecord) {
        super(learningRecord);
        // Non-numeric key2 throws NumberFormatException; "21" gives 21.
        coachingSessionId = Long.valueOf(learningRecord.getKey2());
        // Kept as-is and unparsed, so readers of this field must interpret the string's format
        // themselves.
        promotedObservationAnswers = learningRecord.getValue();
    }

    public PromotedAnswers(long showcaseId, long _coachingSessionId, String promotedObservationAnswers){
        this.showcaseId = showcaseId;
        this.coachingSessionId = _coachingSessionId;
        this.promotedObservationAnswers = promotedObservationAnswers;
    }
}
