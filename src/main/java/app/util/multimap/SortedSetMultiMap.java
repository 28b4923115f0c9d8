/*
 * Multi-map that keeps each key's values sorted and free of duplicates in a TreeSet, while keys
 * keep the order they were first added through a LinkedHashMap.
 */
package app.util.multimap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeSet;

public class SortedSetMultiMap<K, V extends Comparable<V>> extends AbstractMultiMap<K, V, TreeSet<V>> {

	/**
	 * Instantiates a new SortedSetMultiMap.
	 */
	public SortedSetMultiMap() {
		super();
	}

	/**
	 * @see AbstractMultiMap#newMap()
	 */
	@Override
	public Map<K, TreeSet<V>> newMap() {
		return new LinkedHashMap<K, TreeSet<V>>();
	}

	/**
	 * @see AbstractMultiMap#newCollection()
	 */
	@Override
	public TreeSet<V> newCollection() {
		return new TreeSet<V>();
	}

}
