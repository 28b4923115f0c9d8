package app.provider;

/**
 * Mapping from a path to a table including some options. Each path is matched
 * as a list of entries and, with "/#" appended, as a single entry
 * (e.g. /books/1). See {@link BaseContentProvider#getMatchCodesPerTable()}.
 */
public class TableSpec {
	
	public final String path;
	public final String table;
	public final String defaultSortOrder;
	public final boolean notifyOnChange;
	
	/**
	 * Only matters when notifyOnChange is true, since notifyChanged checks notifyOnChange first.
	 */
	public final boolean notifyInTransaction;
	
	/**
	 * Maps a path to spec with the given sort order and default notification configuration.
	 *
	 * @param path             Mapped path.
	 * @param table            Corresponding table.
	 * @param defaultSortOrder Sort order used if a query gives none.
	 */
	public TableSpec(final String path, final String table, final String defaultSortOrder) {
		this.path = path;
		this.table = table;
		this.defaultSortOrder = defaultSortOrder;
		// By default changes notify both normally and inside transactions.
		notifyInTransaction = notifyOnChange = true;
	}
	
	/**
	 * Maps a path to spec with the given sort order and specified notification configuration.
	 *
	 * @param path                Mapped path.
	 * @param table               Corresponding table.
	 * @param defaultSortOrder    Sort order used if a query gives none.
	 * @param notifyOnChange      Whether changes of the table notify a listener.
	 * @param notifyInTransaction Whether changes of the table notify a listener also while a transaction
	 *                            is active ({@link android.database.sqlite.SQLiteDatabase#inTransaction()}).
	 */
	public TableSpec(final String path, final String table, final String defaultSortOrder, final boolean notifyOnChange,
	                 final boolean notifyInTransaction) {
		this.path = path;
		this.table = table;
		this.defaultSortOrder = defaultSortOrder;
		this.notifyInTransaction = notifyInTransaction;
		this.notifyOnChange = notifyOnChange;
	}
	
	/**
	 * Maps a path to spec with no sort order and specified notification
	 * configuration.
	 *
	 * @param path           Mapped path.
	 * @param table          Corresponding table.
	 * @param notifyOnChange Whether changes of the table notify a listener.
	 */
	public TableSpec(final String path, final String table, final boolean notifyOnChange) {
		this.path = path;
		this.table = table;
		this.defaultSortOrder = null;
		// One flag sets both, so disabling notification also disables it inside transactions.
		notifyInTransaction = this.notifyOnChange = notifyOnChange;
	}
	
	/**
	 * Maps a path to spec with no sort order and specified notification
	 * configuration.
	 *
	 * @param path                Mapped path.
	 * @param table               Corresponding table.
	 * @param notifyOnChange      Whether changes of the table notify a listener.
	 * @param notifyInTransaction Whether changes of the table notify a listener also while a transaction
	 *                            is active ({@link android.database.sqlite.SQLiteDatabase#inTransaction()}).
	 */
	public TableSpec(final String path, final String table, final boolean notifyOnChange, final boolean notifyInTransaction) {
		this.path = path;
		this.table = table;
		this.defaultSortOrder = null;
		this.notifyInTransaction = notifyInTransaction;
		this.notifyOnChange = notifyOnChange;
	}
	
}
