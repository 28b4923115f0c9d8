/*
 * Draws the image as usual and then, while the update flag is set, a red dot over its top right
 * corner; setUpdate stores the flag and requests a redraw.
 */
package com.pelneria.android.surge9.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Icon of a showcase; with setUpdate(true) it marks that an update is available with a dot in its
 * top right corner.
 */
class IconView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    /**
     * Created once, not on every draw.
     */
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.RED }
    private var update = false

    fun setUpdate(update: Boolean) {
        // Redraws only when the flag actually changes.
        if (this.update != update) {
            this.update = update
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (update) {
            // E.g. a 48 x 48 view gives radius 4.8 and a centre at (43.2, 4.8), so the dot touches
            // the top and right edges.
            val radius = minOf(width, height) / 10f
            canvas.drawCircle(width - radius, radius, radius, dotPaint)
        }
    }
}
