/*
 * A Filter that casts its source to CursorRecyclerAdapter. On the filtering thread it gets a
 * cursor from the adapter's FilterQueryProvider, or reuses the adapter's current cursor, and wraps
 * it with its row count. publishResults then passes any new non-null cursor to changeCursor, which
 * closes the previous one.
 */
package app.adapter;

import android.database.Cursor;
import android.widget.Filter;

public class CursorFilter extends Filter
{
   public interface CursorSource
   {
   }

   /**
    * Must really be a CursorRecyclerAdapter; every method casts it, so any other CursorSource
    * throws ClassCastException.
    */
   public final CursorSource adapter;

   public CursorFilter(CursorSource adapter) {
      this.adapter = adapter;
   }

   @Override
   public CharSequence convertResultToString(Object resultValue) {
      return ((CursorRecyclerAdapter)adapter).convertToString((Cursor) resultValue);
   }

   @Override
   public FilterResults performFiltering(CharSequence constraint) {
      Cursor cursor;
      CursorRecyclerAdapter crAdapter = (CursorRecyclerAdapter)adapter;
      // Without a provider the constraint is ignored and the unfiltered current cursor is
      // returned.
      if (crAdapter.filterQueryProvider != null) {
         cursor = crAdapter.filterQueryProvider.runQuery(constraint);
      }
      else {
         cursor = crAdapter.cursor;
      }

      FilterResults results = new FilterResults();
      if (cursor != null) {
         results.count = cursor.getCount();
         results.values = cursor;
      }
      else {
         results.count = 0;
         results.values = null;
      }
      return results;
   }

   @Override
   public void publishResults(CharSequence constraint, FilterResults results) {
      CursorRecyclerAdapter crAdapter = (CursorRecyclerAdapter)adapter;
      Cursor oldCursor = crAdapter.cursor;
      // A null result keeps the current cursor, and the same cursor is skipped so changeCursor
      // never closes the cursor it still displays.
      if (results.values != null && results.values != oldCursor) {
         crAdapter.changeCursor((Cursor)results.values);
      }
   }
}
