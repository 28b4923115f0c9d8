/*
 * Holds one showcase's mastery statistics: the current and best correct counts within a window,
 * total correct and incorrect answers, the window size and a classification. The JSON-annotated
 * fields are filled through plain setters. The unannotated showcaseKey is what getShowcaseId
 * reports, so the inherited showcase_id column and this key are set separately.
 */
package app.cache.learning.showcase;

import com.pelneria.android.surge9.common.model.constant.MasteryClassification;
import com.drarerio.android.serialize.annotation.JSONProperty;

public class MasteryProgress extends ShowcaseRecord {

	@JSONProperty
	public Integer currentCorrectInWindowSize;
	
	@JSONProperty
	public Integer highestCorrectInWindowSize;
	
	@JSONProperty
	public MasteryClassification status;
	
	@JSONProperty
	public Integer totalCorrect;
	
	@JSONProperty
	public Integer totalIncorrect;

	@JSONProperty
	public Integer windowSizeConfig;

	/**
	 * This is separate from the inherited showcaseId. Because equals compares both, two records
	 * match only when both values agree.
	 */
	public long showcaseKey;

	public MasteryProgress() {
		super();
	}

	public void setCurrentCorrectInWindowSize(Integer currentCorrectInWindowSize) {
		this.currentCorrectInWindowSize = currentCorrectInWindowSize;
	}

	public void setShowcaseKey(long showcaseKey) {
		this.showcaseKey = showcaseKey;
	}

	public long getShowcaseKey() {
		return showcaseKey;
	}

	public void setTotalIncorrect(Integer totalIncorrect) {
		this.totalIncorrect = totalIncorrect;
	}

	public void setWindowSizeConfig(Integer windowSizeConfig) {
		this.windowSizeConfig = windowSizeConfig;
	}

	public void setStatus(MasteryClassification status) {
		this.status = status;
	}

	public void setHighestCorrectInWindowSize(Integer highestCorrectInWindowSize) {
		this.highestCorrectInWindowSize = highestCorrectInWindowSize;
	}	
	
	public void setTotalCorrect(Integer totalCorrect) {
		this.totalCorrect = totalCorrect;
	}

	@Override
	public long getShowcaseId() {
		return showcaseKey;
	}
}
