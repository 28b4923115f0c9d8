/*
 * Resolves each colour through a new BrandingResolver per call and applies it according to the
 * view's class, skipping any code that resolves to no colour. The public names are aliases that
 * lead into three private helpers: tint for the one-code shape, background for the code-and-item
 * shape and text for the text-view shape. applyContainerTint walks a view tree looking for
 * progress bars.
 */
package app.branding

import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.course.model.Branded

/**
 * Binding adapters that colour views with the branding colour of a ColorCode (see BrandingResolver:
 * entity branding of the given item first, then the showcase's). A code with no branded colour
 * leaves the view as the layout styled it. The generated bindings reach this object as INSTANCE,
 * Companion or companion; each name takes the same three shapes of arguments:
 * (view, code) tints the view, (view, code, item) colours its background, and
 * (text view, text code, background code, item) colours the text and tints the background.
 */
object BrandingBindingAdapter {
    /**
     * Both fields point at the object itself, so calls through either name reach the same
     * functions.
     */
    @JvmField val Companion = this
    @JvmField val companion = this

    /**
     * Gives null when the code is null or when the resolver has no colour for it.
     */
    private fun color(view: View, code: ColorCode?, item: Branded?): Int? =
        code?.let { BrandingResolver(view.context, item).getColor(it) }

    private fun tint(view: View, code: ColorCode) {
        // Resolves with no item, so no entity's own branding is consulted.
        val c = color(view, code, null) ?: return
        val list = ColorStateList.valueOf(c)
        // Branch order matters. A SeekBar is a ProgressBar and is handled inside that branch, and
        // any view not matched falls back to tinting its background.
        when (view) {
            is SwipeRefreshLayout -> view.setColorSchemeColors(c)
            is ProgressBar -> {
                // Both tints are set, so the colour shows whether the bar is determinate or
                // indeterminate.
                view.progressTintList = list
                view.indeterminateTintList = list
                if (view is SeekBar) view.thumbTintList = list
            }
            is ImageView -> ImageViewCompat.setImageTintList(view, list)
            is TextView -> view.setTextColor(c)
            else -> ViewCompat.setBackgroundTintList(view, list)
        }
    }

    private fun background(view: View, code: ColorCode, item: Branded?) {
        val c = color(view, code, item) ?: return
        // A view without a background drawable has nothing to tint, so it gets a plain colour. A
        // view with a drawable keeps its shape and changes colour only through the tint list.
        if (view.background == null) view.setBackgroundColor(c)
        else ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(c))
    }

    private fun text(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) {
        // The text colour and the background colour are resolved separately, so a missing text
        // colour doesn't stop the background step.
        color(view, textCode, item)?.let { view.setTextColor(it) }
        // A null backgroundCode or a missing background drawable leaves the background untouched.
        if (view.background != null) color(view, backgroundCode, item)?.let {
            ViewCompat.setBackgroundTintList(view, ColorStateList.valueOf(it))
        }
    }

    fun apply(view: View, code: ColorCode) = tint(view, code)
    fun applyTint(view: View, code: ColorCode) = tint(view, code)
    fun applyColor(view: View, code: ColorCode) = tint(view, code)
    fun applyImageTint(view: ImageView, code: ColorCode) = tint(view, code)
    fun applyProgressTint(view: ProgressBar, code: ColorCode) = tint(view, code)
    fun applyStyle(view: View, code: ColorCode) = tint(view, code)
    fun setColors(view: View, code: ColorCode) = tint(view, code)

    /** Tints the progress bars inside a container (such as a ProgressContainerView). */
    fun applyContainerTint(view: View, code: ColorCode) {
        // Recurses depth first through nested groups. A ProgressBar is tinted, and any other leaf
        // view stays unchanged.
        if (view is ProgressBar) tint(view, code)
        else if (view is ViewGroup) for (i in 0 until view.childCount) applyContainerTint(view.getChildAt(i), code)
    }

    /**
     * These names overload the two-argument ones above, so the number of arguments picks the
     * helper.
     */
    fun apply(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun applyBackground(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun applyBackgroundColor(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun applyColor(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun applyStyle(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun applyViewColor(view: View, code: ColorCode, item: Branded?) = background(view, code, item)
    fun setColors(view: View, code: ColorCode, item: Branded?) = background(view, code, item)

    fun apply(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) =
        text(view, textCode, backgroundCode, item)
    fun applyStyle(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) =
        text(view, textCode, backgroundCode, item)
    fun applyTextColor(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) =
        text(view, textCode, backgroundCode, item)
    fun applyTextColors(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) =
        text(view, textCode, backgroundCode, item)
    fun setColors(view: TextView, textCode: ColorCode, backgroundCode: ColorCode?, item: Branded?) =
        text(view, textCode, backgroundCode, item)
}
