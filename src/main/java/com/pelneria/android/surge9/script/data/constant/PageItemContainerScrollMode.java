/*
 * Enumerates scroll directions for a page item container; None is coded -1 and named by getEnum,
 * so code 0 means Vertical.
 */
package com.pelneria.android.surge9.script.data.constant;

import app.db.serialize.cursor.EnumValue;

public enum PageItemContainerScrollMode implements EnumValue<PageItemContainerScrollMode, Integer> {
    None(-1),
    Vertical(0),
    Horizontal(1);

    public final int value;

    PageItemContainerScrollMode(int value){ this.value = value; }
    @Override
    public Integer getValue() { return value;}
    @Override
    public PageItemContainerScrollMode getEnum() { return None; }

}
