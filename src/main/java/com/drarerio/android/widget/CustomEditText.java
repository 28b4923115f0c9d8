/*
 * Edit text that applies the app's font appearance at construction and enables subpixel text. It
 * forwards selection changes to the SizeListener objects in selectionListeners, and passes weight
 * and style changes to FontManager.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import app.font.FontManager;
import app.font.FontStyleable;
import app.font.FontWeight;
import app.font.SizeEvents;
import app.res.AppAttrs;

import java.util.ArrayList;
import java.util.List;

import androidx.appcompat.widget.AppCompatEditText;

public class CustomEditText extends AppCompatEditText implements FontStyleable, SizeEvents {

    public final List<SizeListener> selectionListeners = new ArrayList<>();

    public CustomEditText(final Context context) {
        this(context, null);
    }

    public CustomEditText(final Context context, final AttributeSet attrs) {
        // Supplies AppAttrs.editTextStyle as the default style attribute, so themed edit text
        // styles apply.
        this(context, attrs, AppAttrs.editTextStyle);
    }

    public CustomEditText(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontManager.applyTextAppearance(this, attrs, defStyleAttr, 0);
        // The OR keeps the existing paint flags and adds subpixel positioning.
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    @Override
    public void onSelectionChanged(final int selStart, final int selEnd) {
        // Field initializers run only after the super constructor returns, so a call made during
        // construction would see a null list.
        if (selectionListeners != null) {
            for (final SizeListener listener : selectionListeners) {
                listener.onSizeChanged(selEnd, selEnd);
            }
        }

        // Listeners run before the base class handles the change.
        super.onSelectionChanged(selStart, selEnd);
    }

    public void setFontWeight(final FontWeight fontWeight) {
        FontManager.setFontWeight(this, fontWeight);
    }

    public void setTypefaceStyle(final int style) {
        FontManager.setFontStyle(this, style);
    }
}
