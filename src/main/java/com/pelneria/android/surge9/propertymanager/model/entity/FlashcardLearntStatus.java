/*
 * Records whether a flashcard is learnt, keyed by the flashcard id that the showcase id getter
 * returns, filled from a learning record or from explicit arguments.
 */
package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.cache.learning.showcase.ShowcaseMarker;
import app.cache.learning.showcase.ShowcaseRecord;

@DBTable("flashcard_learnt_status")
public class FlashcardLearntStatus extends ShowcaseRecord implements ShowcaseMarker {

	@DBColumn(name = "flashcard_id")
	public long flashcardId;

    @Override
    public long getShowcaseId() {
        return flashcardId;
    }

	@DBColumn(name = "learnt_status")
	public boolean learnt;

    public FlashcardLearntStatus() {
    }

    public FlashcardLearntStatus(final LearningRecord learningRecord) {
        super(learningRecord);
        // Key2 must parse as a long: "15" gives 15, while other text throws NumberFormatException.
        flashcardId = Long.valueOf(learningRecord.getKey2());
        // Case-sensitive substring test: any value containing "true" marks the card learnt.
        learnt = learningRecord.getValue().contains("true");
    }
    public FlashcardLearntStatus(long showcaseId, long flashcardId, boolean learnt){
        this.showcaseId = showcaseId;
        this.flashcardId = flashcardId;
        this.learnt = learnt;
    }
}
