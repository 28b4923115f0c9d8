/*
 * Feature flags per device class, mapped as nested JSON objects, one for phones and one for
 * tablets.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

public class AppFeatures {

	@JSONProperty(type = JSONVariableType.Object)
	public DeviceFeatures phone;

	@JSONProperty(type = JSONVariableType.Object)
	public DeviceFeatures tablet;

	/**
	 * With no phone object, returns a fresh DeviceFeatures that is not stored, so each call builds
	 * a new one, and its getters fall back to their defaults.
	 */
	public DeviceFeatures getPhoneFeatures() {
		return phone != null ? phone : new DeviceFeatures();
	}



}
