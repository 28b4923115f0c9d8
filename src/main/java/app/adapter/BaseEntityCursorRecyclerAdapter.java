/*
 * Binds a cursor-backed recycler list with typed objects. Each bind looks up its row through
 * getItem, which moves the cursor and lets the subclass map the current row with convertToObject.
 */
package app.adapter;

import android.content.Context;
import android.database.Cursor;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A cursor adapter whose rows are mapped to entity objects; each row is bound with its object.
 */
public abstract class BaseEntityCursorRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends CursorRecyclerAdapter<VH> {

    public BaseEntityCursorRecyclerAdapter(Context context) {
        // Starts with no cursor, so every getItem returns null until the superclass is given one.
        super(context, null, null);
    }

    /** Maps the cursor's current row. */
    public abstract T convertToObject(Cursor cursor);

    public abstract void onBindViewHolder(VH holder, int position, T item);

    /** The object of the row at the position, or null without a cursor. */
    public T getItem(int position) {
        // A position the cursor can't move to also yields null, and the bind call then receives
        // that null item.
        if (cursor == null || !cursor.moveToPosition(position)) {
            return null;
        }
        return convertToObject(cursor);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolder(holder, position, getItem(position));
    }
}
