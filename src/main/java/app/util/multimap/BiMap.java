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
		// Nothing here keeps forward and inverse consistent; callers must update both maps
		// together.
		super();
		this.forward = new HashMap<V1, V2>();
		this.inverse = new HashMap<V2, V1>();
	}

}
