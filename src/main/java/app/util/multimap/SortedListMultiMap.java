/*
 * Multi-map with a List per key, ordered by key, adding no members.
 */
package app.util.multimap;

import java.util.List;

public class SortedListMultiMap<K extends Comparable<K>, V> extends AbstractSortedMultiMap<K, V, List<V>> {

}
