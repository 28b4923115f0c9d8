package app.util.multimap;

import java.util.HashMap;

/**
 * A bi-directional map implementation.
 * 
 * @param <V1> The first value type
 * @param <V2> The second value type
 */
public class BiMap<V1, V2> {

	/**
	 * A map of V1-to-V2 values.
	 */
	public final HashMap<V1, V2> forward;

	/**
	 * A map of V2-to-V1 values.
	 */
	public final HashMap<V2, V1> inverse;

	/**
	 * Instantiates a new BiMap
	 */
	public BiMap() {
		// put and removeByValue keep forward and inverse consistent.
		super();
		this.forward = new HashMap<V1, V2>();
		this.inverse = new HashMap<V2, V1>();
	}

	public void put(V1 key, V2 value) {
		V2 old = forward.put(key, value);
		if (old != null) {
			inverse.remove(old);
		}
		inverse.put(value, key);
	}

	public V2 get(V1 key) {
		return forward.get(key);
	}

	public V1 removeByValue(V2 value) {
		V1 key = inverse.remove(value);
		forward.remove(key);
		return key;
	}
}
