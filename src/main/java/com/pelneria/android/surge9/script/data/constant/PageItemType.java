/*
 * Enumerates kinds of page item with integer codes; Unknown is -1 and is what getEnum returns, and
 * the constant coded 6 is deprecated.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PageItemType implements EnumValue<PageItemType, Integer> {
    Unknown(-1),
    Text(1),
    Image(2),
    CollectionView(3),
    ScrollContainerView(4),
    AnimatedSpriteView(5),
    @Deprecated Exponent9Media(6);

    public final int value;

    PageItemType(int value){this.value = value ;}
    @Override
    public Integer getValue() { return value; }
    @Override
    public PageItemType getEnum() {
        return Unknown;
    }


}
