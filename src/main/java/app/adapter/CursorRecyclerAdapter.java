package app.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.widget.Filter;
import android.widget.FilterQueryProvider;
import android.widget.Filterable;

import androidx.recyclerview.widget.RecyclerView;

import androidx.collection.LongSparseArray;

/**
 * RecyclerView.Adapter which displays a Cursor.
 */
public abstract class CursorRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements
   Filterable, CursorFilter.CursorSource
{
   public final Context context;

   public int idColumnIndex;

   /** Column holding the id of the items. Defaults to "_id". */
   public String idColumn = BaseColumns._ID;

   public boolean dataValid;

   public Cursor cursor;

   public CursorFilter filter;

   public FilterQueryProvider filterQueryProvider;

   public final LongSparseArray<Integer> idToPosition = new LongSparseArray<>();

   /**
    * Initializes resources for the given cursor.
    * @param context
    *       Context.
    * @param cursor
    *       Optional Cursor, or {@code null}.
    * @param idColumn
    *       Id column name; if {@code null} or empty, "_id" is used.
    */
   public CursorRecyclerAdapter(Context context, Cursor cursor, String idColumn) {
      this.context = context;
      this.cursor = cursor;
      if (!TextUtils.isEmpty(idColumn)) {
         this.idColumn = idColumn;
      }
      dataValid = cursor != null;
      // Column index is resolved once per cursor; -1 means no cursor or no such column, and
      // getItemId then returns 0.
      idColumnIndex = dataValid ? cursor.getColumnIndex(this.idColumn) : -1;
   }

   //--- Implemented methods -----------------------------------------------------------------------------------------

   @Override
   public int getItemCount() {
      return cursor != null ? cursor.getCount() : 0;
   }

   @Override
   public void onBindViewHolder(VH viewHolder, int position) {
      // Positions are assumed valid for the current cursor; a stale position after a swap fails
      // loudly here instead of binding the wrong row.
      if (!cursor.moveToPosition(position)) {
         throw new IllegalStateException("couldn't move cursor to position " + position);
      }
      // Only ListCursorAdapter subclasses can be bound; any other subclass fails this cast at bind
      // time.
      ListCursorAdapter<Object, VH> listAdapter = (ListCursorAdapter<Object, VH>) this;
      listAdapter.bindItem(viewHolder, position, listAdapter.getItem(position));
   }

   /**
    * Changes the cursor used by the adapter to a new cursor and returns the old one.
    * <b>Allows to change the Cursor while the adapter is already set.</b>
    * @param newCursor
    *       The new Cursor to use; {@code null} if none.
    * @return The previous Cursor, or null if there was none.
    */
   public Cursor swapCursor(final Cursor newCursor) {
      // Swapping in the same cursor returns null so changeCursor never closes a cursor that is
      // still in use.
      if (newCursor == cursor) {
         return null;
      }
      // Cached id-to-position entries belong to the old cursor and must be dropped before the new
      // one is installed.
      idToPosition.clear();
      Cursor prevCursor = cursor;
      cursor = newCursor;
      if (newCursor != null) {
         idColumnIndex = newCursor.getColumnIndex(idColumn);
         dataValid = true;
         // notify the observers about the new cursor
         notifyDataSetChanged();
      }
      else {
         idColumnIndex = -1;
         dataValid = false;
         // notify the observers about the lack of a data set
         notifyDataSetChanged();
      }
      return prevCursor;
   }

   @Override
   public Filter getFilter() {
      if(filter == null) {
         filter = new CursorFilter(this);
      }
      return filter;
   }

   /**
    * Gets the id of the item at given position from the id column of the Cursor, or 0 if not available.
    */
   @Override
   public long getItemId(int position) {
      // Returns 0 when there is no cursor, the id column is missing, or the position is out of
      // range.
      if (dataValid && cursor != null && idColumnIndex >= 0 && cursor.moveToPosition(position)) {
         return cursor.getLong(idColumnIndex);
      }
      return 0;
   }

   //--- Main methods ------------------------------------------------------------------------------------------------

   /**
    * Changes the Cursor used by this adapter and closes the previous one.
    * @param newCursor
    *       The new Cursor.
    */
   public void changeCursor(final Cursor newCursor) {
      // The previous cursor is closed only after the swap, so the adapter never points at a closed
      // cursor.
      Cursor oldCursor = swapCursor(newCursor);
      if (oldCursor != null) {
         oldCursor.close();
      }
   }

   /**
    * Converts the cursor into a CharSequence.
    * @return the converted CharSequence. If the cursor is null, an empty string "" and not {@code null}.
    */
   public CharSequence convertToString(Cursor cursor) {
      return cursor == null ? "" : cursor.toString();
   }

   /**
    * Searches for the data position.
    * @return The position of the item or -1 if id not found in data.
    */
   public int findPositionById(final long id) {
      final Cursor c = cursor;
      if (c == null || c.getCount() == 0) {
         return -1;
      }
      // Positions are cached lazily; the cache size marks how many leading rows have already been
      // scanned.
      Integer pos = idToPosition.get(id, null);
      if (pos == null) {
         pos = -1;
         // Scanning only continues while unscanned rows remain, e.g. 3 cached of 10 rows resumes
         // at position 3.
         if (idToPosition.size() < c.getCount()) {
            final int originalPosition = c.getPosition();
            // continue caching positions from where the last search stopped
            c.moveToPosition(idToPosition.size());
            do {
               // Every row passed is cached, so later lookups of earlier ids are answered without
               // moving the cursor.
               idToPosition.put(c.getLong(idColumnIndex), Integer.valueOf(c.getPosition()));
               if (idColumnIndex >= 0 && c.getLong(idColumnIndex) == id) {
                  pos = c.getPosition();
                  break;
               }
            }
            while (c.moveToNext());
            // The cursor position is shared with binding, so it is put back to where the caller
            // left it.
            c.moveToPosition(originalPosition);
         }
      }
      return pos;
   }
}
