/*
 * Showcase menu styling read from JSON: text, background and tab colours parsed from strings,
 * alpha, icon sizes, spacing, font attributes, showcase mode, access type, splash-screen and
 * frosted-glass ids, and nested defaults. Only the two splash-screen fields have getters, and the
 * rest are read as public fields.
 */
package com.pelneria.android.surge9.script.data.model;

import com.pelneria.android.surge9.script.data.constant.MenuType;
import com.pelneria.android.surge9.script.data.constant.ShowcaseAccessType;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.model.FontAttr;
import com.drarerio.product.player.data.model.ScriptColor;

public class Menu {

	@JSONProperty(type = JSONVariableType.String)
	public ScriptColor textColor;

	@JSONProperty(type = JSONVariableType.String)
	public ScriptColor backgroundColor;

	@JSONProperty(type = JSONVariableType.String)
	public ScriptColor tabColor;

	@JSONProperty
	public Integer alpha;

	/**
	 * showCaseMode and accessType are the two fields marked non-nullable with useDefault.
	 */
	@JSONProperty(isNullable = false, useDefault = true)
	public MenuType showCaseMode;
	
	@JSONProperty
	public Integer iconSizingWidth;

	@JSONProperty
	public Integer iconSizingHeight;

	/**
	 * itemSpacing and collectionSpacing are primitive floats, so missing values stay 0, while
	 * labelSpacing below is a nullable Float.
	 */
	@JSONProperty
	public float itemSpacing;

	@JSONProperty
	public float collectionSpacing;

	@JSONProperty(type = JSONVariableType.Object)
	public FontAttr fontattr;

	@JSONProperty(isNullable = false, useDefault = true)
	public ShowcaseAccessType accessType;

	/**
	 * splashScreen, splashScreenIcon and frostedGlass are nullable Long ids.
	 */
	@JSONProperty
	public Long splashScreen;

	@JSONProperty
	public Long splashScreenIcon;

	@JSONProperty
	public Long frostedGlass;

	@JSONProperty
	public Integer tabSpacing;

	@JSONProperty
	public Integer itemSize;

	@JSONProperty(type = JSONVariableType.Object)
	public ShowcaseDefaults defaults;

	@JSONProperty
	public Float labelSpacing;

	public Long getSplashScreen() {
		return splashScreen;
	}

	public Long getSplashScreenIcon() {
		return splashScreenIcon;
	}

}
