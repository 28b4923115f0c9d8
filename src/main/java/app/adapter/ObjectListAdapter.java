package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView.Adapter based on a list of objects.
 */
public abstract class ObjectListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
   public final Context context;

   public List<T> items;

   public ObjectListAdapter(Context context) {
      // Starts with an empty mutable list so getItemCount is 0 and items can be added in place.
      this(context, new ArrayList<T>());
   }

   public ObjectListAdapter(Context context, List<T> items) {
      this.context = context;
      this.items = items;
   }

   //---------------------------------------------------------------------------------------------

   @Override
   public int getItemCount() {
      return items == null ? 0 : items.size();
   }

   /**
    * Gets the Java object from items list for a given position.
    */
   public T getItem(int position) {
      // With a non-null list, an out-of-range position throws rather than returning null.
      return items == null ? null : items.get(position);
   }

   /**
    * Sets the adapter items.
    * @param items
    *       The new object items instead of the current items. The same object not copied.
    * @param sendChangeNotification
    *       If true, notification is sent to the views to redraw data.
    */
   public void setItems(List<T> items, boolean sendChangeNotification) {
      // The caller's list is held by reference, so later changes to it show up in the adapter.
      this.items = items;
      if (sendChangeNotification) {
         notifyDataSetChanged();
      }
   }
}
