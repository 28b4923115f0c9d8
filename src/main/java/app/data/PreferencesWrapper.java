package app.data;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the shared preferences functionality. {@link #edit()} returns a
 * {@link SafeEditor}.
 */
public class PreferencesWrapper implements SharedPreferences {
	
	/**
	 * All standard reads delegate unchanged; only edit() and the typed helpers add behaviour.
	 */
	public final SharedPreferences prefs;
	
	/**
	 * Instantiates a new object which wraps the private shared preferences
	 * with the given name.
	 */
	public PreferencesWrapper(final Context context, final String name) {
		this.prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns a stored <code>Date</code>. If no date or a negative time is
	 * found, the default is returned.
	 *
	 * @param key          Key to get.
	 * @param defaultValue Default value to get back.
	 * @return Read date.
	 */
	public Date getDate(final String key, final Date defaultValue) {
		if (prefs.contains(key)) {
			// The -1 fallback is never used because contains() was checked; a stored negative time
			// is treated as absent and returns the default.
			long time = prefs.getLong(key, -1);
			if (time < 0) return defaultValue;
			return new Date(time);
		}
		return defaultValue;
	}
	
	/**
	 * Returns a JSON object with the given key or <code>null</code> if it cannot
	 * be found.
	 *
	 * @param key Key.
	 * @return JSON object.
	 * @throws JSONException Stored value is not a valid JSON object.
	 */
	public JSONObject getJsonObject(final String key) throws JSONException {
		String json = prefs.getString(key, null);
		// Absent keys give null; a stored string that is not a JSON object throws instead.
		return json != null ? new JSONObject(json) : null;
	}
	
	/**
	 * Returns a string with the given key or <code>null</code> if it does not
	 * exist.
	 *
	 * @param key key of the preference.
	 * @return read string or <code>null</code> if non-existant.
	 */
	public String getStringOrNull(final String key) {
		return prefs.getString(key, null);
	}
	
	@Override
	public boolean contains(final String key) {
		return prefs.contains(key);
	}
	
	@Override
	public SafeEditor edit() {
		// A new SafeEditor is made on each call, so null values remove keys.
		return new SafeEditor(prefs.edit());
	}
	
	@Override
	public Map<String, ?> getAll() {
		return prefs.getAll();
	}
	
	@Override
	public boolean getBoolean(final String key, final boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	@Override
	public float getFloat(final String key, final float defValue) {
		return prefs.getFloat(key, defValue);
	}
	
	@Override
	public int getInt(final String key, final int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	/**
	 * Returns a JSON array with the given key or <code>null</code> if it cannot
	 * be found.
	 *
	 * @param key Key.
	 * @return JSON array.
	 * @throws JSONException Stored value is not a valid JSON array.
	 */
	public JSONArray getJsonArray(final String key) throws JSONException {
		String json = prefs.getString(key, null);
		// Same as getJsonObject: absent gives null, an invalid array throws JSONException.
		return json != null ? new JSONArray(json) : null;
	}
	
	@Override
	public long getLong(final String key, final long defValue) {
		return prefs.getLong(key, defValue);
	}
	
	@Override
	public String getString(final String key, final String defValue) {
		return prefs.getString(key, defValue);
	}
	
	@Override
	public Set<String> getStringSet(final String key, final Set<String> defValues) {
		return prefs.getStringSet(key, defValues);
	}
	
	@Override
	public void registerOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
		prefs.registerOnSharedPreferenceChangeListener(listener);
	}
	
	@Override
	public void unregisterOnSharedPreferenceChangeListener(final OnSharedPreferenceChangeListener listener) {
		prefs.unregisterOnSharedPreferenceChangeListener(listener);
	}
	
}
