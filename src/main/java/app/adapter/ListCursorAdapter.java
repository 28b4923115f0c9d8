package app.adapter;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Creates items of type <T> on the fly when the adapter requests a getItem(position).
 * Optimized for a list where we get items directly from a Cursor.
 */
public abstract class ListCursorAdapter<T, VH extends RecyclerView.ViewHolder> extends CursorRecyclerAdapter<VH>
{
	public List<T> items;
	/**
	 * Initializes resources with no Cursor yet.
	 */
	public ListCursorAdapter(Context context)
	{
		super(context, null, null);
		resetItems(null);
	}

	//---------------------------------------------------------------------------------------------

	@Override
	public Cursor swapCursor(Cursor cursor)
	{
		// lazily create the observer
		if (changeObserver == null)
		{
			// The Handler binds to the looper of the thread that first swaps a cursor, so change
			// callbacks run there.
			changeObserver = new ChangeObserver(new Handler());
		}

		Cursor prevCursor = this.cursor;
		// The base swap clears the id cache and notifies observers; the item cache is reset right
		// after to match the new row count.
		super.swapCursor(cursor);
		resetItems(cursor);
		// The observer moves from the old cursor to the new one, and the old cursor is returned so
		// the caller can close it.
		if (prevCursor != null && prevCursor != cursor)
		{
			prevCursor.unregisterContentObserver(changeObserver);
			if (cursor != null)
				cursor.registerContentObserver(changeObserver);
			return prevCursor;
		}
		else if (cursor != null && prevCursor != cursor)
		{
			cursor.registerContentObserver(changeObserver);
		}
		// Null is returned when there is no distinct old cursor, so changeCursor has nothing to
		// close.
		return null;
	}

	public T getItem(int position)
	{
		if (cursor == null)
			return null;
		// Moving the cursor first also positions it for readItem below.
		if (!cursor.moveToPosition(position))
		{
			throw new IllegalStateException("couldn't move cursor to position " + position);
		}
		T item = null;
		if (cursor != null)
		{
			if (items == null)
				items = new ArrayList<>(cursor.getCount());
			// The list is padded with nulls up to the position so set() below is in range, e.g.
			// size 2 and position 4 adds three nulls.
			if (items.size() > position)
				item = items.get(position);
			else
				while (items.size() <= position)
					items.add(null);
		}
		else
		{
			items = null;
		}
		// A null slot means the row was not read yet; readItem is called at most once per position
		// until the cache resets.
		if (item == null)
		{
			item = readItem(cursor);
			items.set(position, item);
		}
		return item;
	}

	public final void resetItems(Cursor cursor)
	{
		if (cursor != null)
			items = new ArrayList<>(cursor.getCount());
		else
			items = null;
	}

	/**
	 * Binds the item at given position to the view holder.
	 */
	public abstract void bindItem(VH viewHolder, int position, T item);

	/**
	 * Reads the object from current cursor position.
	 *
	 * @return Object of type <T> representing a row entry in the cursor.
	 */
	public abstract T readItem(Cursor cursor);

	public static void refreshItems(ListCursorAdapter inst, Cursor cursor)
	{
		inst.resetItems(cursor);
	}

	public ChangeObserver changeObserver;

	public class ChangeObserver extends ContentObserver
	{
		public ChangeObserver(Handler handler)
		{
			super(handler);
		}

		@Override
		public boolean deliverSelfNotifications()
		{
			return false;
		}

		@Override
		public void onChange(boolean selfChange)
		{
			// Any content change discards all cached items; rows are read again from the cursor on
			// next access.
			refreshItems(ListCursorAdapter.this, cursor);
		}
	}

}
