/*
 * Multi-map that keeps each key's values in an ArrayList, in the order they were added and with
 * duplicates allowed, while keys sit in an unordered HashMap.
 */
package app.util.multimap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListMultiMap<K, V> extends AbstractMultiMap<K, V, List<V>> {

	/**
	 * Instantiates a new ListMultiMap.
	 */
	public ListMultiMap() {
		super();
	}

	/**
	 * @see AbstractMultiMap#newMap()
	 */
	@Override
	public Map<K, List<V>> newMap() {
		return new HashMap<K, List<V>>();
	}

	/**
	 * @see AbstractMultiMap#newCollection()
	 */
	@Override
	public List<V> newCollection() {
		return new ArrayList<V>();
	}

}
