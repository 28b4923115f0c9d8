package app.terms

import android.util.TypedValue
import android.view.View
import android.widget.TextView

class TermsBindingAdapter {
    companion object {
        /**
         * Text wrapped in RawText is shown as is; any other text is looked up as a term and
         * replaced before display.
         */
        fun setTermText(view: TextView, text: CharSequence) {
            if (text is RawText) view.text = text
            else view.text = TermsManager.getInstance(view.context).getText(text.toString())
        }


        fun setTermContentDescription(view: View, contentDescription: CharSequence) {
            if (contentDescription is RawText) view.contentDescription = contentDescription
            else view.contentDescription = TermsManager.getInstance(view.context).getText(contentDescription.toString())
        }

        /**
         * The size is always taken in scaled pixels, so it follows the user's font scale.
         */
        fun setTextSize(view: TextView, size: Float) = view.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)

        /** The names the generated bindings use: INSTANCE and companion are this object. */
        @JvmField val INSTANCE = this
        @JvmField val companion = this

        /** Term text for a text view; a null text clears it. */
        fun setText(view: TextView, text: CharSequence?) {
            if (text == null) view.text = null else setTermText(view, text)
        }

        fun bindText(view: TextView, text: CharSequence?) = setText(view, text)

        /** A text view shows the term text; any other view gets it as its content description. */
        fun applyTermText(view: View, text: CharSequence?) =
            if (view is TextView) setText(view, text) else setContentDescription(view, text)

        fun applyTerms(view: View, text: CharSequence?) = applyTermText(view, text)

        fun setContentDescription(view: View, text: CharSequence?) {
            if (text == null) view.contentDescription = null else setTermContentDescription(view, text)
        }

        /** The bound value is a text size in scaled pixels. */
        fun setProgressText(view: TextView, size: Float) = setTextSize(view, size)
    }
}
