/*
 * Turns each JSON object of the array into a typed item through JsonMapper, using the item class
 * held by the leaderboard adapter subclass.
 */
package app.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import app.db.mapping.JsonMapper;
import app.leaderboard.SingleLeaderboardFragment;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * RecyclerView.Adapter for easily mapping arbitrary JSON data to RecyclerView.
 */
public abstract class JsonAdapter<T, VH extends RecyclerView.ViewHolder> extends JsonArrayAdapter<T, VH>
{
	public JsonAdapter(Context context)
	{
		// With a null array the parent sets items to null and reports zero rows until setData is
		// called.
		super(context, null);
	}

	@Override
	public T readItem(int position) throws JSONException
	{
		JSONObject jsonObj = jsonArray.getJSONObject(position);
		// Works only when this is a LeaderboardAdapter, which supplies the target class.
		SingleLeaderboardFragment.LeaderboardAdapter leaderboardAdapter = (SingleLeaderboardFragment.LeaderboardAdapter)this;
		return (T) JsonMapper.parseObject(jsonObj, leaderboardAdapter.itemClass);
	}
}
