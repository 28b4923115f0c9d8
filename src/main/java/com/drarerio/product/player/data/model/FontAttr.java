/*
 * Holds the font settings for a piece of text: typeface name, point size, color and alignment. The
 * public fields are marked for JSON serialization, with the color written as a string and the
 * alignment as an enum. Accessors read and replace single fields.
 */
package com.drarerio.product.player.data.model;

import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.product.player.data.constant.TextAlignment;

import app.core2.interaction.Defaults;

public class FontAttr {

    @JSONProperty
    public String name;
    @JSONProperty
    public float size;

    @JSONProperty(type = JSONVariableType.String)
    public ScriptColor color;

    @JSONProperty(type = JSONVariableType.Enum)
    public TextAlignment alignment;

    /**
     * Starts from the app-wide default name, size and color and from left alignment, so a new
     * instance is usable before any setter runs.
     */
    public FontAttr() {
        this.name = Defaults.fontName;
        this.size = Defaults.fontSize;
        this.color = Defaults.textColor;
        this.alignment = TextAlignment.Left;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public ScriptColor getColor() {
        return color;
    }

    public String getName() {
        return name;
    }

    public float getSize() {
        return size;
    }

    public TextAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(TextAlignment alignment) {
        this.alignment = alignment;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setColor(ScriptColor scriptColor) {
        color = scriptColor;
    }
}
