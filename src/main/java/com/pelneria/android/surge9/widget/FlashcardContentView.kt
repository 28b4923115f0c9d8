package com.pelneria.android.surge9.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Area of a flashcard that holds the card's content views.
 */
class FlashcardContentView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr)
