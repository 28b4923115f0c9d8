/*
 * Holds the long-press, single-tap and double-tap scripts of an action, each mapped from a JSON
 * string and starting as a Script built from an empty string.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

public class ActionScript {
	@JSONProperty(type = JSONVariableType.String)
	public Script longPress = new Script("");
	@JSONProperty(type = JSONVariableType.String)
	public Script singleTap = new Script("");

	@JSONProperty(type = JSONVariableType.String)
	public Script doubleTap = new Script("");

	/**
	 * Returns the double-tap script; the single-tap one comes from getScript.
	 */
	public Script getTapScript() {
		return doubleTap;
	}

	public Script getLongPressScript() {
		return longPress;
	}

	public Script getScript() {
		return singleTap;
	}

}
