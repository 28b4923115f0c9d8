/*
 * Enumerates page kinds, each with an integer code and a fixed width and height exposed through
 * fields and getters; getEnum names Unknown.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PageType implements EnumValue<PageType, Integer> {
    /**
     * Dimensions are given width first, so Question is 375 wide and 600 high, while the deprecated
     * Product and Slide are 1024 by 768.
     */
    Unknown(-1, 375, 600),
    @Deprecated Product(1, 1024, 768),
    @Deprecated Slide(2, 1024, 768),
    Question(3, 375, 600),
    @Deprecated Course(4, 600, 337),
    Tip(5, 375, 600),
    Primer(6, 350,  600),
    Resource(7, 350,  600),
    EmbeddedSlide(8, 350,  600);

    public final int value;

    public final int width;
    public final int height;
    PageType(int value, int width, int height){
        this.value = value;
        this.width = width;
        this.height = height;

    }
    public int getHeight() { return height; }
    public int getWidth() { return width; }

    @Override
    public Integer getValue() { return value; }

    @Override
    public PageType getEnum() {
        return Unknown;
    }

}
