/*
 * Enumerates text alignment modes, each with a fixed integer code from 0 to 4 that matches its
 * declaration order.
 */
package com.drarerio.product.player.data.constant;

public enum TextAlignment {
    Left(0),
    Center(1),
    Right(2),
    Justified(3),
    Natural(4);

    public final int value;

    TextAlignment(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

}
