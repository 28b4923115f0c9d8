package app.util.multimap;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * A map that indexes two keys and a single value.
 * 
 * @param <K1> The first index key
 * @param <K2> The second index key
 * @param <V> The value object
 */
public class DualKeyTable<K1 extends Comparable<K1>, K2, V> {

	/**
	 * Three indexes are kept together by put; writing to these public fields directly can leave
	 * them out of step.
	 */
	public final HashMap<K1, HashMap<K2, V>> rows;
	public final Set<androidx.core.util.Pair<K1, K2>> cells;
	public final HashMap<K2, Set<K1>> columns;

	/**
	 * Instantiates a new DualKeyTable.
	 */
	public DualKeyTable() {
		super();
		this.rows = new HashMap<K1, HashMap<K2, V>>();
		this.cells = new HashSet<androidx.core.util.Pair<K1, K2>>();
		this.columns = new HashMap<K2, Set<K1>>();
	}

	public V getByPair(androidx.core.util.Pair<K1, K2> index) {
		return get(index.first, index.second);
	}

	/**
	 * @param row->column Table index
	 */
	public V get(K1 row, K2 column) {
		HashMap<K2, V> rowSegment = rows.get(row);
		return rowSegment != null ? rowSegment.get(column) : null;
	}

	/**
	 * @param row->column Table index
	 */
	public void put(K1 row, K2 column, V data) {
		HashMap<K2, V> rowSegment = rows.get(row);
		if (rowSegment == null) {
			rowSegment = new HashMap<K2, V>();
			rows.put(row, rowSegment);
		}
		rowSegment.put(column, data);
		// Re-putting an existing row and column only replaces the value; cell and column sets
		// ignore the duplicate.
		cells.add(new androidx.core.util.Pair<K1, K2>(row, column));

		Set<K1> dataRows;
		if (columns.containsKey(column)) {
			dataRows = columns.get(column);
		} else {
			// Rows under a column are held in a TreeSet, so they iterate in natural order of K1.
			columns.put(column, dataRows = new TreeSet<K1>());
		}
		dataRows.add(row);
	}

	/**
	 * @param row->column Table index
	 */
	public boolean contains(K1 row, K2 column) {
		return rows.containsKey(row) && rows.get(row).containsKey(column);
	}

	/**
	 * Returns the number of indexes in the DualKeyTable.
	 */
	public int size() {
		// Counts distinct row and column pairs, not rows.
		return cells.size();
	}

}
