package app.adapter

import android.content.Context
import android.database.Cursor
import androidx.recyclerview.widget.RecyclerView

/**
 * Cursor adapter whose rows are entities: the row at a position is turned into a T by
 * convertToObject and bound together with its holder.
 */
abstract class BaseEntityCursorRecyclerAdapter<T, VH : RecyclerView.ViewHolder>(context: Context) :
        CursorRecyclerAdapter<VH>(context, null, null) {

    abstract fun convertToObject(cursor: Cursor): T?

    abstract fun onBindViewHolder(holder: VH, position: Int, item: T)

    open fun getItem(position: Int): T? {
        val c = cursor ?: return null
        if (!c.moveToPosition(position)) {
            throw IllegalStateException("couldn't move cursor to position $position")
        }
        return convertToObject(c)
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        onBindViewHolder(holder, position, getItem(position)!!)
    }
}
