package app.data;

import android.content.SharedPreferences;

import net.rentarex.CollectionUtils;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * An editor wrapper that removes keys instead of writing them if the values
 * are either <code>null</code> or an empty string set.
 */
public class SafeEditor implements SharedPreferences.Editor {
	
	public final SharedPreferences.Editor delegate;
	public final SharedPreferences.Editor editor;
	
	/**
	 * Instantiates a new object which is based on the passed editor object.
	 */
	public SafeEditor(final SharedPreferences.Editor delegate) {
		this.delegate = delegate;
		this.editor = delegate;
	}
	
	/**
	 * Puts an object with the given key. If the object is null, the key is
	 * removed. Otherwise, the key is set.
	 *
	 * @param key    key of the object.
	 * @param object put object.
	 * @return reference to itself (fluent programming).
	 */
	public SafeEditor putJson(final String key, final JSONObject object) {
		// A null object removes the key, so a later getJsonObject returns null instead of failing
		// to parse.
		if (object == null)
			delegate.remove(key);
		else
			delegate.putString(key, object.toString());
		return this;
	}
	
	@Override
	public void apply() {
		delegate.apply();
	}
	
	@Override
	public SharedPreferences.Editor clear() {
		// Returns this wrapper rather than the delegate so chained calls keep the null-removal
		// rules.
		delegate.clear();
		return this;
	}
	
	@Override
	public boolean commit() {
		return delegate.commit();
	}
	
	@Override
	public SharedPreferences.Editor putBoolean(final String key, final boolean value) {
		// Primitive puts cannot be null, so they pass straight through while still returning the
		// wrapper for chaining.
		delegate.putBoolean(key, value);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor putFloat(final String key, final float value) {
		delegate.putFloat(key, value);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor putInt(final String key, final int value) {
		delegate.putInt(key, value);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor putLong(final String key, final long value) {
		delegate.putLong(key, value);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor putString(final String key, final String value) {
		// Unlike the plain editor, null removes the key; this matches putStringOrRemove.
		if (value == null)
			delegate.remove(key);
		else
			delegate.putString(key, value);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor putStringSet(final String key, final Set<String> values) {
		// Both null and empty sets remove the key, so an empty set is never stored and reads fall
		// back to the default.
		if (CollectionUtils.isEmpty(values))
			delegate.remove(key);
		else
			delegate.putStringSet(key, values);
		return this;
	}
	
	@Override
	public SharedPreferences.Editor remove(final String key) {
		delegate.remove(key);
		return this;
	}
	
	/**
	 * Puts an array object with the given key. If the array is null, the key is
	 * removed. Otherwise, the key is set.
	 *
	 * @param key   key of the array.
	 * @param array put array.
	 * @return reference to itself (fluent programming).
	 */
	public SafeEditor putJsonArray(final String key, final JSONArray array) {
		if (array == null)
			delegate.remove(key);
		else
			delegate.putString(key, array.toString());
		return this;
	}
	
	/**
	 * Puts a string with the given key. If value is <code>null</code>, the key
	 * is removed. Otherwise, the key is set.
	 *
	 * @param key   key of the string.
	 * @param value put value.
	 * @return reference to itself (fluent programming).
	 */
	public SafeEditor putStringOrRemove(final String key, final String value) {
		if (value == null)
			delegate.remove(key);
		else
			delegate.putString(key, value);
		return this;
	}
	
	/**
	 * Removes all given keys.
	 *
	 * @param keys keys to remove.
	 * @return reference to itself (fluent programming).
	 */
	public SafeEditor removeAll(final String... keys) {
		// Null or empty varargs are a no-op.
		if (keys != null && keys.length != 0) {
			for (final String key : keys) {
				delegate.remove(key);
			}
		}
		return this;
	}
	
}
