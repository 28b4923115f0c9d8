/*
 * Draws a short bar in the gap below each RecyclerView item except the last, centred horizontally
 * under that item's verticalDivider child. getItemOffsets reserves dividerHeight pixels under
 * every item, and onDraw paints into that gap with a paint coloured from resources.
 * computeLeftOffset supplies the bar's horizontal position.
 */
package app.widget.divider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.swissvbs.asco.reinforce.R

class DividerDecoration(context: Context) : RecyclerView.ItemDecoration() {

    private val paint = Paint()
    private val dividerWidth: Int
    private val dividerHeight: Int

    init {
        paint.run {
            color = ContextCompat.getColor(
                context,
                R.color.statistic_divider
            )
        }

        // Width is the bar's horizontal size; height is also the gap reserved under each item,
        // both in pixels.
        dividerWidth = context.resources.getDimensionPixelSize(R.dimen.statistics_quiz_result_divider_width)
        dividerHeight = context.resources.getDimensionPixelSize(R.dimen.statistics_quiz_result_divider_height)
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Reserves space under every item, the last one included, even though onDraw draws nothing
        // there.
        outRect.set(0, 0, 0, dividerHeight)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        // With zero or one item there is nothing to separate, so nothing is drawn.
        if (state.itemCount <= 1) {
            return
        }

        val paddingTop = parent.paddingTop
        val paddingBottom = parent.paddingBottom

        for (i in 0 until parent.childCount) {
            val view = parent.getChildAt(i)

            // Compares the adapter position, not the child index, because the visible children can
            // start at any adapter position.
            if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
                continue
            }

            // Expects every item layout to contain a verticalDivider view and to use margin layout
            // params.
            val verticalDivider = view.findViewById<View>(R.id.verticalDivider)
            val layoutParams = view.layoutParams as ViewGroup.MarginLayoutParams
            val top = view.bottom + layoutParams.bottomMargin + paddingTop
            val bottom = top + dividerHeight - paddingBottom
            // Centres the bar on verticalDivider: an offset of 200, a width of 10 and a
            // dividerWidth of 4 give left 203 and right 207.
            val left = computeLeftOffset(verticalDivider, parent) + verticalDivider.width / 2 - dividerWidth / 2
            val right = left + dividerWidth

            c.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
        }
    }

    // Sums the left positions of the view and its ancestors up to root (or the content view)
    private fun computeLeftOffset(view: View, root: View): Int {
        var offset = 0
        // Recursion stops at root or at the content view, and each ancestor passed before that is
        // cast to View.
        if (view !== root && view.id != android.R.id.content) {
            offset = view.left + computeLeftOffset(view.parent as View, root)
        }

        return offset
    }
}
