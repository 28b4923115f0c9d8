/*
 * Mastery settings for competencies read from JSON. Each getter prefers the current field, falls
 * back to the deprecated masteryGrade and minQuestions, and ends at a fixed default.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class CompetenciesClassification {

    @JSONProperty
    public Boolean remastering;

    @JSONProperty
    public Integer requiredCorrect;

    @JSONProperty
    public Integer windowSize;

    @JSONProperty
    @Deprecated
    public Float masteryGrade;

    @JSONProperty
    @Deprecated
    public Integer minQuestions;

    @JSONProperty
    public Boolean windowSizeEnabled;

    /**
     * Falls back to minQuestions times masteryGrade over 100, truncated: 10 questions at grade 75
     * give 750 / 100 = 7.5, so 7. If either is missing, the result is 3.
     */
    public int getRequiredCorrect() {
        if (requiredCorrect != null) {
            return requiredCorrect;
        } else if (masteryGrade != null && minQuestions != null) {
            return (int) (((minQuestions * masteryGrade)) / 100f);
        } else {
            return 3;
        }
    }

    /**
     * Uses windowSize first, then the deprecated minQuestions, then 5.
     */
    public int getWindowSize() {
        if (windowSize != null) {
            return windowSize;
        } else if (minQuestions != null) {
            return minQuestions;
        } else {
            return 5;
        }
    }

    public boolean isRemastering() {
        return remastering == null ? false : remastering;
    }

	/**
	 * Unlike isRemastering, a missing flag here counts as enabled.
	 */
	public boolean isWindowSizeEnabled() {
		return windowSizeEnabled == null ? true : windowSizeEnabled;
	}
}
