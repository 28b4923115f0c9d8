package app.util.multimap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Keys are kept in natural order by a TreeMap, so they must be mutually Comparable unless the map
 * stays empty.
 */
public abstract class AbstractSortedMultiMap<K, V, C extends Collection<V>> implements Map<K, C> {

	/**
	 * The wrapped collection map.
	 */
	public final SortedMap<K, C> lists;

	/**
	 * Instantiates a new AbstractSortedMultiMap.
	 */
	public AbstractSortedMultiMap() {
		super();
		// A TreeMap throws on a null key, so null keys are rejected by every key operation.
		lists = new TreeMap<K, C>();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void clear() {
		lists.clear();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean containsKey(Object key) {
		return lists.containsKey(key);
	}

	/**
	 * Unsupported - maps interface only. {@inheritDoc}
	 */
	@Override
	public boolean containsValue(Object value) {
		// Values are whole collections, so a per-element search is not offered through the Map
		// contract.
		throw new UnsupportedOperationException(
				"containsValue(Object) is not supported. " +
				"Please use containsValue(key, value) instead."
		);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<java.util.Map.Entry<K, C>> entrySet() {
		return lists.entrySet();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public C get(Object key) {
		return lists.get(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isEmpty() {
		return lists.isEmpty();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Set<K> keySet() {
		return lists.keySet();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public C put(K key, C value) {
		// Collections are supplied by the caller; this class never creates them.
		return lists.put(key, value);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void putAll(Map<? extends K, ? extends C> map) {
		lists.putAll(map);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public C remove(Object key) {
		return lists.remove(key);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int size() {
		return lists.size();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<C> values() {
		return lists.values();
	}

	/**
	 * Convenience method. Locates the specified value in the specified key
	 * collection and removes it.
	 * 
	 * @param key The key
	 * @param value The value
	 * 
	 * @return True if the value was removed, false otherwise
	 */
	@Override
	public boolean remove(Object key, Object value) {
		// An emptied collection stays mapped under its key after its last value is removed.
		Collection<V> collection = lists.get(key);
		if (collection != null) {
			return collection.remove(value);
		}

		return false;
	}

}
