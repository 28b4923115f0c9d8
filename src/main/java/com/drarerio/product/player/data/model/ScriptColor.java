/*
 * Represents a color kept in two forms at once: an ARGB int and a hex string. A value passed to
 * process fills both forms. A string is parsed by the Android color parser, an Integer is
 * formatted by setColorInt, and null or any other type falls back to opaque black. getResult,
 * overriding the superclass, returns the hex string, so the string form is what the object hands
 * back.
 */
package com.drarerio.product.player.data.model;

import android.graphics.Color;

import app.transfer.Worker;

import java.util.Locale;

public class ScriptColor extends Worker {

    public int colorValue; // ARGB
    public String hexString; // #AARRGGBB when set from an int

    public ScriptColor() {
    }

    public ScriptColor(final Object o) {
        super(o);
    }

    @Override
    public Object getResult() {
        return hexString;
    }

    public int getColorValue() {
        return colorValue;
    }

    public String getHexString() {
        return hexString;
    }

    public void setColorInt(int color) {
        /* Converts the int to an 8-digit lowercase hex color string. */
        colorValue = color;
        StringBuilder stringColor = new StringBuilder("#");
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        // Walks the eight 4-bit nibbles from most to least significant, mapping 0-9 to '0'-'9' and
        // 10-15 to 'a'-'f'; the unsigned shift keeps sign bits out, so 0xFF3366CC yields
        // "ff3366cc".
        for (int w = 28; w >= 0; w -= 4) {
            byte b = (byte) ((color >>> w) & 15);
            if (b >= 0 && b <= 9) b += '0';
            else /* (b >= 10 && b <= 15) */ b += 'a' - 10;
            sb.append((char) b);
        }
        String tmp = sb.toString();
        int len = sb.length();
        if (len > 8) {
            tmp = sb.substring(len - 8, len);
        } else if (len < 8) {
            final String padStr = String.format(Locale.ENGLISH, "%%%ds", 8);
            tmp = String.format(padStr, sb.toString()).replace(' ', '0');
        }
        stringColor.append(tmp);
        hexString = stringColor.toString();
    }

    @Override
    public void process(final Object v) {
        if (v == null) {
            // Null maps to opaque black, alpha 0xff with zero red, green and blue, while the
            // string form stays six digits.
            hexString = "#000000";
            colorValue = 0xff000000;
        } else if (v instanceof String) {
            hexString = (String) v;
            // Color.parseColor accepts forms such as #RRGGBB and #AARRGGBB and throws
            // IllegalArgumentException for text it cannot parse; the string is stored as given, so
            // it keeps the caller's form.
            colorValue = Color.parseColor(hexString);
        } else if (v instanceof Integer) {
            setColorInt(((Integer) v).intValue());
        } else {
            colorValue = 0xff000000;
            hexString = "#000000";
        }
    }
}
