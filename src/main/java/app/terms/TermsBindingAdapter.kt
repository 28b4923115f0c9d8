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
    }
}
