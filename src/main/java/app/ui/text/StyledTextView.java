/*
 * Wraps a CustomTextView inside an AnimatingView so that text can be styled and sized as one unit.
 * applyFont stores the FontAttr and applies it through TextHelper at a given scale. setFontScale
 * reapplies the stored FontAttr at a new scale and does nothing until applyFont has run. The other
 * setters pass straight through to the inner text view.
 */
package app.ui.text;

import android.content.Context;
import android.graphics.Typeface;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.RelativeLayout;

import com.drarerio.android.widget.CustomTextView;
import com.drarerio.product.player.data.constant.TextAlignment;
import com.drarerio.product.player.data.model.FontAttr;
import com.drarerio.product.player.widget.AnimatingView;

/** View created to wrap up related methods for setting up a text view. */
public class StyledTextView extends AnimatingView implements FontScalable {

    /** The actual text view that will display the text. */
    public final CustomTextView textView;

    /** The font settings. */
    public FontAttr fontAttr;

    public StyledTextView(Context context) {
        super(context);

        textView = new CustomTextView(context);
        // Drops the extra font padding and keeps a fixed 4-pixel padding on every side.
        textView.setIncludeFontPadding(false);
        textView.setPadding(4, 4, 4, 4);

        addView(textView);
    }

    /** Applies the given font settings. */
    public void applyFont(final FontAttr fontAttr, float scale) {
        this.fontAttr = fontAttr;
        TextHelper.applyFont(getContext(), textView, fontAttr, true, scale);
    }

    @Override
    public View getShadowView() {
        return textView;
    }

    @Override
    public void setAlpha(float alpha) {
        // Alpha goes to both the container and the text view, so the text fades along with it.
        super.setAlpha(alpha);

        textView.setAlpha(alpha);
    }

    @Override
    public void setFontScale(final float scale) {
        if (textView != null && fontAttr != null) {
            TextHelper.applyFont(getContext(), textView, fontAttr, true, scale);
        }
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.height = height;
        textView.setLayoutParams(params);
    }

    public void setMovementMethod(ScrollingMovementMethod movementMethod) {
        textView.setMovementMethod(movementMethod);
    }

    public void setText(final CharSequence text) {
        textView.setText(text);
    }

    /**
     * The alignment is applied through TextHelper rather than directly on the view.
     */
    public void setTextAlign(com.drarerio.product.player.data.constant.TextAlignment textAlign) {
        TextHelper.applyAlignment(textView, textAlign);
    }

    public void setTextColor(final int color) {
        textView.setTextColor(color);
    }

    public void setTypeface(Typeface typeface) {
        textView.setTypeface(typeface);
    }

    @Override
    public void setWidth(int width) {
        // Only the inner text view's width changes here, whereas setHeight also calls super.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        params.width = width;
        textView.setLayoutParams(params);
    }
}
