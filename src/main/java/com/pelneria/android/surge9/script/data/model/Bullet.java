/*
 * Style of a list bullet read from JSON: type, width, horizontal and vertical spacing, and colour.
 * The int fields are primitives, so absent values stay 0, and the colour is parsed from a JSON
 * string and marked non-nullable.
 */
package com.pelneria.android.surge9.script.data.model;

import com.pelneria.android.surge9.script.data.constant.BulletType;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.model.ScriptColor;

public class Bullet {
	@JSONProperty
	public BulletType type;
	
	@JSONProperty
	public int width;
	
	@JSONProperty
	public int horizontalSpace;
	
	@JSONProperty
	public int verticalSpace;
	
	@JSONProperty(isNullable = false, type = JSONVariableType.String)
	public ScriptColor color;

}
