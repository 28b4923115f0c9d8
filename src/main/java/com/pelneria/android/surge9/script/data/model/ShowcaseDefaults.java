/*
 * Holds showcase defaults read from JSON: a list of default colours and a font attribute parsed
 * from a nested JSON object. It is not Parcelable.
 */
package com.pelneria.android.surge9.script.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.model.FontAttr;
import com.drarerio.product.player.data.model.ScriptColor;

import java.util.ArrayList;

public class ShowcaseDefaults {

    @JSONProperty
    public ArrayList<ScriptColor> defaultColors;

    @JSONProperty(type = JSONVariableType.Object)
    public FontAttr fontattr;

    public FontAttr getFontAttr() {
        return fontattr;
    }

}
