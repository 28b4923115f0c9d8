package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.leaderboard.SingleLeaderboardFragment;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * RecyclerView.Adapter for easily mapping arbitrary JSON data to RecyclerView.
 * Optimized for a list where we get items directly from a JSONArray.
 */
public abstract class JsonArrayAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
   public JSONArray jsonArray;

   public List<T> items;

   /**
    * Creates the adapter for the given JSON array, which can be {@code null}.
    */
   public JsonArrayAdapter(Context context, JSONArray jsonArray)
   {
      this.jsonArray = jsonArray;
      setData(jsonArray);
   }

   //---------------------------------------------------------------------------------------------

   @Override
   public int getItemCount()
   {
      return jsonArray != null ? jsonArray.length() : 0;
   }

   @Override
   public void onBindViewHolder(VH holder, int position)
   {
      T item = null;
      if (jsonArray != null && items != null)
      {
         try
         {
            // Items are built lazily and cached per position; a null entry means the row has not
            // been parsed yet.
            if (items.size() > position)
               item = items.get(position);
            if (item == null)
            {
               if (items.size() > position)
                  item = readItem(position);
               else
               {
                  // Pads the list with nulls so set() below is in range when the array grew after
                  // setData.
                  while (items.size() <= position)
                     items.add(null);
                  item = readItem(position);
               }
               items.set(position, item);
            }
         }
         catch (JSONException jsonExc)
         {
            // A malformed entry is rethrown unchecked because onBindViewHolder cannot declare
            // JSONException.
            throw new IllegalArgumentException("Cannot get data at given position (" + position + ").", jsonExc);
         }
      }
      // Binding is delegated to the leaderboard fragment, so this adapter only works as a
      // LeaderboardAdapter with LeaderboardHolder.
      SingleLeaderboardFragment.LeaderboardAdapter leaderboardAdapter = (SingleLeaderboardFragment.LeaderboardAdapter)this;
      SingleLeaderboardFragment.LeaderboardHolder leaderboardHolder = (SingleLeaderboardFragment.LeaderboardHolder)holder;
      // When the array or cache is null, the item passed is null and the fragment must handle it.
      leaderboardAdapter.fragment.bindViewHolder(leaderboardHolder, item, leaderboardAdapter.userId);
   }

   /**
    * Reads the object from JSON array at given position.
    *
    * @return Object of type <T> representing a JSON entry in the array.
    */
   public abstract T readItem(int position) throws JSONException;

   //---------------------------------------------------------------------------------------------

   public final void setData(JSONArray jsonArray)
   {
      this.jsonArray = jsonArray;
      if (jsonArray == null)
         items = null;
      else
      {
         // One null per element gives a cache the same size as the array, with every entry still
         // unparsed.
         items = new ArrayList<>(jsonArray.length());
         for (int i = 0; i < jsonArray.length(); ++i)
            items.add(null);
      }
      notifyDataSetChanged();
   }
}
