/*
 * Maps each key to a JSONArray and hands every Map operation straight to a HashMap. The add method
 * appends one item to a key's array and creates the array on first use.
 */
package app.util.multimap;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

public class JsonArrayMap<K> implements Map<K, JSONArray> {

	/**
	 * Public backing map, so direct changes to it are the same as changes made through this map.
	 */
	public final Map<K, JSONArray> entries;
	
	/**
	 * Instantiates a new JsonArrayMap.
	 */
	public JsonArrayMap() {
		super();
		entries = new HashMap<K, JSONArray>();
	}

	/**
	 * Convenience method. Adds an entry to this JsonArrayMap.
	 * 
	 * @param key The K lookup key
	 * @param entry The entry to add
	 * @return The JsonArrayMap for chaining
	 */
	public JsonArrayMap<K> add(K key, Object entry) {
		JSONArray array;
		if (entries.containsKey(key)) {
			array = entries.get(key);
		} else {
			array = new JSONArray();
			entries.put(key, array);
		}
		
		// Appends at the end, so items keep the order of the add calls for that key; the stored
		// array is changed in place, so an array already fetched with get sees the new item.
		array.put(entry);
		return this;
	}

	@Override
	public void clear() { entries.clear();	}

	@Override
	public boolean containsKey(Object key) {
		return entries.containsKey(key);
	}

	@Override
	public boolean containsValue(Object value) {
		// Always throws, so lookups must go by key.
		throw new UnsupportedOperationException(
				"containsValue(Object) is not supported."
		);
	}

	@Override
	public Set<java.util.Map.Entry<K, JSONArray>> entrySet() {
		return entries.entrySet();
	}

	@Override
	public JSONArray get(Object key) {
		return entries.get(key);
	}

	@Override
	public boolean isEmpty() {
		return entries.isEmpty();
	}

	@Override
	public Set<K> keySet() {
		return entries.keySet();
	}

	@Override
	public JSONArray put(K key, JSONArray value) {
		// Replaces the key's whole array, while add appends to it.
		return entries.put(key, value);
	}

	@Override
	public void putAll(Map<? extends K, ? extends JSONArray> map) {
		entries.putAll(map);
	}

	@Override
	public JSONArray remove(Object key) {
		return entries.remove(key);
	}

	@Override
	public int size() {
		return entries.size();
	}

	@Override
	public Collection<JSONArray> values() {
		return entries.values();
	}

}
