/*
 * Inactivity setting read from JSON, a period and a message, both nullable and returned unchanged.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class InactivityClassification {
	@JSONProperty
	public Integer period;
	
	@JSONProperty
	public String message;

	public String getMessage() {
		return message;
	}

	public Integer getPeriod() {
		return period;
	}

	
}
