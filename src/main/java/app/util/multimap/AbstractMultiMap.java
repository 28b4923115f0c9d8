package app.util.multimap;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * A basic multi-map implementation that is backed by collections.
 */
public abstract class AbstractMultiMap<K, V, C extends Collection<V>> implements Map<K, C> {

	/**
	 * The wrapped collection map.
	 */
	public final Map<K, C> lists;

	/**
	 * Instantiates a new AbstractMultiMap.
	 */
	public AbstractMultiMap() {
		super();
		// newMap runs during construction, before subclass fields are initialised, so
		// implementations must not depend on their own fields.
		lists = newMap();
	}

	/**
	 * Instantiates a new Map of K:C.
	 * 
	 * @return The new backing map
	 */
	public abstract Map<K, C> newMap();

	/**
	 * Instantiates a new Collection<V>.
	 * 
	 * @return The new Collection<V>
	 */
	public abstract C newCollection();

	/**
	 * Adds the value to the collection identified by the specified key.
	 * 
	 * @param key The key for the target collection
	 * @param value The value
	 */
	public void add(K key, V value) {
		C collection = getOrCreate(key);
		collection.add(value);
	}

	/**
	 * Returns the collection for the specified key, creating and storing a new one if there is none.
	 * 
	 * @param key The key
	 * 
	 * @return The collection for the key
	 */
	public C getOrCreate(K key) {
		// A key mapped explicitly to null is treated as absent and replaced by a fresh collection.
		C collection = lists.containsKey(key) ? lists.get(key) : null;
		if (collection == null) {
			collection = newCollection();
			lists.put(key, collection);
		}
		return collection;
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
		// Values here are whole collections, so a per-element search cannot go through the Map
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
		// Views returned here are live views of the backing map; changes through them write
		// through.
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
		// Replaces the whole collection for the key; values previously added under it are dropped
		// from the map.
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
		// An emptied collection stays mapped, so containsKey remains true after its last value is
		// removed.
		Collection<V> collection = lists.get(key);
		if (collection != null) {
			return collection.remove(value);
		}

		return false;
	}

}
