/*
 * Item decoration that adds a top offset above every row except the first.
 */
package app.font

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.swissvbs.asco.reinforce.R

/** Puts [spacing] pixels (default: the "space" dimension) between the items of a list. */
class SpacingItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    var spacing: Int = context.resources.getDimensionPixelSize(R.dimen.space)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Position 0 and NO_POSITION (-1) get no offset: with spacing 8, row 1 starts 8 px below
        // row 0.
        if (parent.getChildAdapterPosition(view) > 0) outRect.top = spacing
    }
}
