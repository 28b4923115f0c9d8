/*
 * Text view that, when wrapWord is on and no ellipsize is set, rebuilds its text with explicit
 * line breaks so that lines get similar widths. setText records the caller's text in originalText.
 * onMeasure rewraps that text whenever the content width changes and the text is wider than it,
 * stores the result in wrappedText, and shows it through setDisplayText, which leaves originalText
 * and lastMeasuredWidth untouched. getText always returns originalText. SavedState carries both
 * texts through instance state, so a restored view can show the wrapped text directly.
 */
package com.drarerio.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.font.FontManager;
import app.font.FontStyleable;
import app.font.FontWeight;

import java.text.BreakIterator;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView that can re-wrap its text word by word so that the lines get a similar width.
 */
public class CustomTextView extends AppCompatTextView implements FontStyleable {

    /**
     * Adds both texts after the base view state; the constructors read them in the order
     * writeToParcel writes them.
     */
    public static class SavedState extends View.BaseSavedState {
        public CharSequence originalText;
        public CharSequence wrappedText;

        public SavedState(final Parcel source) {
            super(source);

            // Order must match writeToParcel: original first, then wrapped.
            this.originalText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            this.wrappedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        }

        public SavedState(final Parcel source, final ClassLoader loader) {
            super(source, loader);

            this.originalText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
            this.wrappedText = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        }

        public SavedState(final Parcelable superState) {
            // Used when saving; onSaveInstanceState fills in both texts afterwards.
            super(superState);
        }

        @Override
        public void writeToParcel(final Parcel dest, final int flags) {
            super.writeToParcel(dest, flags);

            TextUtils.writeToParcel(originalText, dest, flags);
            TextUtils.writeToParcel(wrappedText, dest, flags);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {

            @Override
            public SavedState createFromParcel(final Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState createFromParcel(final Parcel source, final ClassLoader loader) {
                // The loader-aware BaseSavedState constructor exists from API 24 (N); older
                // releases use the plain one.
                return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ? new SavedState(source, loader) : new SavedState(source);
            }

            @Override
            public SavedState[] newArray(final int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * This initializer runs after the super constructor, replacing any text the base class set
     * there with an empty string.
     */
    public CharSequence originalText = "";
    /**
     * Null whenever the original text is shown unchanged.
     */
    public CharSequence wrappedText;
    public boolean wrapWord = false;

    /**
     * Content width of the last rewrap pass. A value of 0 forces the next measure to rewrap.
     */
    public int lastMeasuredWidth = 0;

    public CustomTextView(final Context context) {
        super(context);
        FontManager.applyTextAppearance(this, null, 0, 0);
        init(context, null, 0);
    }

    public CustomTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        FontManager.applyTextAppearance(this, attrs, android.R.attr.textViewStyle, 0);
        init(context, attrs, android.R.attr.textViewStyle);
    }

    public CustomTextView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontManager.applyTextAppearance(this, attrs, defStyleAttr, 0);
        init(context, attrs, defStyleAttr);
    }

    public final void init(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);

        if (attrs != null) {
            // Because the field initializer cleared originalText after the base constructor
            // applied android:text, the attribute is read again and set here to restore it.
            final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, new int[]{android.R.attr.text}, defStyleAttr, 0);
            final CharSequence text = a.getText(0);
            if (!TextUtils.isEmpty(text)) setText(text);
            a.recycle();
        }
    }

    public boolean isWrapWord() {
        return wrapWord;
    }

    /**
     * Callers get the unwrapped text even while the view displays the inserted newlines.
     */
    @Override
    public CharSequence getText() {
        return originalText;
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Rewrapping happens only when wrapWord is on and ellipsize is null; otherwise the base
        // measure handles the text as it is.
        if (isWrapWord() && getEllipsize() == null) {
            final int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: a 400 px spec with 16 px padding on each side leaves 368 px for text.
            final int width = measuredWidth - getTotalPaddingStart() - getTotalPaddingEnd();

            // Comparing against the last width keeps the requestLayout below from looping: the
            // second measure at the same width skips the rewrap.
            if (width > 0 && lastMeasuredWidth != width) {
                lastMeasuredWidth = width;

                final CharSequence text = originalText;
                final Paint paint = getPaint();
                if (text != null) {
                    final String string = text.toString();
                    if (string.length() != 0) {
                        final float measuredTextWidth = paint.measureText(string);
                        // Rewraps only when the whole text is at least as wide as the space;
                        // otherwise any earlier wrap is undone.
                        if (!(measuredTextWidth < width)) {
                            // Replace regular spaces with non-breaking spaces so the
                            // word iterator does not break on them.
                            String result = string.replace(' ', '\u00A0');

                            final FontManager fontManager = FontManager.getInstance();
                            final BreakIterator words = fontManager.wordBreaker.createWordIterator(getResources());
                            words.setText(result);

                            int start = words.first();

                            final StringBuilder builder = new StringBuilder();
                            // target width of a line when the text is spread evenly over the needed lines
                            final float goal = measuredTextWidth / (int) Math.ceil(measuredTextWidth / width);
                            int lineWidth = 0;
                            // Set while inside a URL; newlines are then withheld so the address
                            // stays on one line.
                            boolean isUrl = false;

                            for (int end = words.next(); end != BreakIterator.DONE; start = end, end = words.next()) {
                                final String word = result.substring(start, end);
                                final float wordWidth = paint.measureText(word);

                                // Because the text's own spaces are now non-breaking, appending a
                                // regular space gives the base layout a place to break before the
                                // URL. It is skipped after a scheme or a newline.
                                if (word.startsWith("http") || word.startsWith("https") || word.startsWith("www.")) {
                                    if (!isUrl) {
                                        final String current = builder.toString();
                                        if (!current.endsWith("http://") && !current.endsWith("https://") && !current.endsWith("\n")) {
                                            builder.append(" ");
                                        }
                                    }
                                    isUrl = true;
                                } else if (isUrl) {
                                    // A whitespace-only segment ends the URL, and the appended
                                    // regular space again allows a break there.
                                    if (word.matches("^[\\s|\u00a0]*$")) {
                                        builder.append(" ");
                                        isUrl = false;    // try to split after last url part
                                    }
                                }

                                // A line break happens when the word alone is too wide, when the
                                // word would overflow the line, when the line already exceeds the
                                // goal, or at an explicit line break. With goal 333, a line at 340
                                // px breaks before even a narrow next word.
                                if (wordWidth > width || lineWidth + wordWidth > width || lineWidth > goal || isLineBreak(word)) {
                                    if (!isUrl) {          // make sure url all on one line
                                        builder.append("\n");
                                    }

                                    // Resets inside a URL too, even though no newline was added
                                    // there.
                                    lineWidth = 0;
                                }

                                // Line-break segments are not copied, since the newline was
                                // already appended above.
                                if (!isLineBreak(word)) {
                                    // Whitespace is dropped only at the start of a line (lineWidth
                                    // 0); between words it is kept.
                                    if (lineWidth > 0 || !word.matches("^[\\s|\u00a0]*$")) {     // prevent whitespace at start of new lines
                                        builder.append(word);
                                        lineWidth += wordWidth;
                                    }
                                }
                            }

                            // trim removes a leading newline added when the first word triggered a
                            // break, as well as trailing whitespace.
                            wrappedText = builder.toString().trim();
                            setDisplayText(wrappedText);
                            requestLayout();    // measure again with the text re-wrapped

                        } else if (wrappedText != null) {
                            // The text now fits, so the original is shown again and the stored
                            // wrap is dropped.
                            wrappedText = null;
                            setDisplayText(originalText);
                            requestLayout();
                        }
                    }
                }

            }
        }

        // Always runs, measuring whatever text is currently displayed.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onRestoreInstanceState(final Parcelable state) {
        if (state instanceof SavedState) {
            final SavedState savedState = (SavedState) state;
            originalText = savedState.originalText;
            wrappedText = savedState.wrappedText;
            // setText replaces originalText with the wrapped string, so the saved original is held
            // and then written back.
            if (isWrapWord() && wrappedText != null) {
                final CharSequence origText = originalText;
                setText(wrappedText);
                originalText = origText;
            }

            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Base state first, then both texts layered on top of it.
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState savedState = new SavedState(superState);

        savedState.originalText = originalText;
        savedState.wrappedText = wrappedText;

        return savedState;
    }

    public void setFontWeight(final FontWeight fontWeight) {
        FontManager.setFontWeight(this, fontWeight);
    }

    @Override
    public void setText(final CharSequence text, final TextView.BufferType type) {
        if (isWrapWord()) {
            // Setting the same text again while wrapping keeps showing the stored wrap instead of
            // resetting it.
            if (originalText != null && originalText.equals(text)) {
                if (wrappedText != null) {
                    super.setText(wrappedText, type);
                    return;
                }
            }
        }

        super.setText(text, type);
        // Takes the text back from the base view rather than from the argument.
        originalText = super.getText();
        // Zero makes the next onMeasure rewrap even if the width is unchanged.
        lastMeasuredWidth = 0;
    }

    public void setTypefaceStyle(final int style) {
        FontManager.setFontStyle(this, style);
    }

    public void setWrapWord(final boolean wrapWord) {
        this.wrapWord = wrapWord;
    }

    /**
     * True only for a segment that is exactly LF or CRLF.
     */
    public final boolean isLineBreak(final String text) {
        return "\n".equals(text) || "\r\n".equals(text);
    }

    /**
     * setText would overwrite originalText and reset lastMeasuredWidth, so both are saved and
     * restored. Keeping lastMeasuredWidth stops the following measure from rewrapping again.
     */
    public final void setDisplayText(final CharSequence text) {
        final CharSequence origText = originalText;
        final int origWidth = lastMeasuredWidth;
        setText(text);
        originalText = origText;
        lastMeasuredWidth = origWidth;
    }
}
