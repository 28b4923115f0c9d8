/*
 * Sets clipToOutline once at construction; the outline comes from the background, so without a
 * background there is no outline and nothing is clipped.
 */
package com.pelneria.android.surge9.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container of a menu dialog's content: the child is clipped to this view's outline (the shape of
 * its background), so it does not draw over rounded corners.
 */
class ClipChildView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    init {
        clipToOutline = true
    }
}
