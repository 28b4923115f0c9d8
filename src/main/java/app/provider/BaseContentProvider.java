package app.provider;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteQueryBuilder;
import android.database.sqlite.SQLiteTransactionListener;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import app.data.ProviderAuthorities;
import data.query.WhereClause;
import support.text.TextBuilder;
import net.rentarex.CollectionUtils;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

/**
 * Provides basic provider functionality including managing (matching) resource types and base types.
 * This class has a table-type approach where any data is backed by table and changes can be detected
 * with table specificity. For most apps, subclassing with tables and an
 * <code>SQLiteOpenHelper</code> is sufficient.
 *
 * In {@link #registerTables(List)}, you register the tables you want to expose.
 * <p>
 * Subclasses may override any method or use this class' implementations of them.
 *
 * @param <SQLITE> Database type.
 */
@SuppressWarnings("unchecked")
public abstract class BaseContentProvider<SQLITE extends SQLiteOpenHelper> extends ContentProvider {
	
	/**
	 * Tag for logging purposes.
	 */
	public static final String logTag = BaseContentProvider.class.getSimpleName();
	/**
	 * List of tables.
	 */
	public final List<TableSpec> tables;
	/**
	 * Matcher we use for our <code>uri</code>.
	 */
	public final UriMatcher uriMatcher;
	/**
	 * Database helper. Initialized in {@link #onCreate()}.
	 */
	public SQLITE database;
	/**
	 * Total number of match codes of all registered tables.
	 */
	public int matchCodesPerTable = 0;
	/**
	 * Authority which can be set via subclass constructor; else, read from the manifest.
	 */
	public String authority;
	/**
	 * Resolved from the subclass's type argument, so subclasses must bind SQLITE to a concrete
	 * class.
	 */
	public final Class<SQLITE> helperClass;
	/**
	 * Preselected name for the database. By default, this name equals the database name given in {@linkplain #database}.
	 * It is used to delete the database in {@linkplain #delete(Uri, String, String[])}.
	 * <p>
	 * Could be set via subclass constructor; otherwise, initialized from SQLite helper instance at {@linkplain #onCreate()}.
	 */
	public String databaseName;
	public SQLiteTransactionListener transactionListener;
	
	public BaseContentProvider() {
		this(null, null);
	}
	
	/**
	 * @param authority Authority of the provider; if empty, it is read from the manifest.
	 * @param databaseName The name of the database to manage (e.g. to delete it).
	 */
	public BaseContentProvider(final String authority, final String databaseName) {
		this.authority = authority;
		this.databaseName = databaseName;
		this.tables = new ArrayList<TableSpec>();
		this.uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		// Runs before onCreate, so getClass() resolves the concrete subclass here.
		this.helperClass = (Class<SQLITE>) CollectionUtils.getTypeArgument(getClass(), BaseContentProvider.class);
	}
	
	/**
	 * Appends a Unicode collation to the given column.
	 *
	 * @param column Column to collate.
	 * @return Column with collation.
	 */
	public String withUnicodeCollation(final String column) {
		return TextBuilder.concat(column, " COLLATE UNICODE");
	}
	
	/**
	 * Adds URIs which correspond to the particular table. Lists are matched by
	 * <code>tableIndex * codesPerTable</code>, single entries (the table path with "/#")
	 * by <code>tableIndex * codesPerTable + 1</code>.<br>
	 * Sub-classes may override whether to handle/simplify single items, for example.
	 *
	 * @param matcher Matcher to inject paths to.
	 * @param tableIndex Index in the number of tables.
	 * @param table Table configuration.
	 *
	 * @see BaseContentProvider#getMatchCodesPerTable()
	 */
	public void addTableUris(final UriMatcher matcher, final int tableIndex, final TableSpec table) {
		// With 2 codes per table, table 3 gets 6 for its list and 7 for a single row; subclasses
		// changing getMatchCodesPerTable must add matching URIs.
		matcher.addURI(this.authority, table.path, getMatchCodesPerTable() * tableIndex + 0);
		matcher.addURI(this.authority, table.path + "/#", getMatchCodesPerTable() * tableIndex + 1);
	}
	
	/**
	 * To build a query leveraging the {@link UriMatcher} results,
	 * this method adds a "where" statement for single entries.
	 *
	 * @param builder   Builder object to add where statement to.
	 * @param uri       Request uri.
	 * @param matchCode Match code within the table (1 for a single entry).
	 */
	public void applyIdFilter(final SQLiteQueryBuilder builder, final Uri uri, final int matchCode) {
		// The last path segment is appended unquoted; UriMatcher's "#" pattern only matches
		// digits.
		if (matchCode == 1)
			builder.appendWhere(TextBuilder.newBuilder("_id = ").append(uri.getLastPathSegment()).toString());
	}
	
	/**
	 * To select a row leveraging the {@link UriMatcher} results, this method adds a "where" statement
	 * for single entries.
	 *
	 * @param where     Aggregated selection.
	 * @param uri       Request uri.
	 * @param matchCode Match code within the table (1 for a single entry).
	 */
	public void applyIdSelection(final WhereClause where, final Uri uri, final int matchCode) {
		// Long.valueOf throws NumberFormatException if the segment is not numeric.
		if (matchCode == 1)
			where.andEquals("_id", Long.valueOf(uri.getLastPathSegment()));
	}
	
	/**
	 * Applies the given batch in a single transaction.
	 */
	@Override
	public ContentProviderResult[] applyBatch(final ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
		final SQLiteDatabase db = database.getWritableDatabase();
		
		// Start a new transaction
		if (transactionListener != null) {
			// The listener, if set, sees begin, commit and rollback for the whole batch.
			db.beginTransactionWithListener(transactionListener);
		} else {
			db.beginTransaction();
		}
		
		try {
			// The single-row operations run inside this transaction, so tables with
			// notifyInTransaction false send no notifications for the batch.
			final ContentProviderResult[] results = super.applyBatch(operations);
			// Mark the current transaction as successful
			db.setTransactionSuccessful();
			
			return results;
		} catch (final OperationApplicationException e) {
			Log.e(logTag, "Cannot apply batch.", e);
			// endTransaction in finally then rolls back, since setTransactionSuccessful was not
			// reached.
			throw e;
		} finally { // Regardless of an exception is thrown or not, we want to end the transaction
			db.endTransaction();
		}
	}
	
	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDatabase();
		int count;
		
		String uriAuthority = uri.getAuthority();
		// Only a URI for this authority with no path deletes the whole database; every other URI
		// goes through the matcher.
		if (uriAuthority != null && uriAuthority.equals(authority) && CollectionUtils.isEmpty(uri.getPathSegments())) {
			// Drop the whole database if no table is given.
			if (getContext() != null) {
				// Close the existing connection before deleting the database.
				database.close();
				getContext().deleteDatabase(databaseName);
				// A new helper is needed because the old one was closed; db still refers to the
				// earlier connection.
				database = createHelper();
			}
			// Reports one deleted item for the whole database.
			count = 1;
			notifyChanged(db, uri, null);
		} else {
			int matchCode = uriMatcher.match(uri);
			if (matchCode >= 0) {
				// Example with 2 codes per table: code 5 gives table 2, case 1, which is a single
				// row.
				int tableNum = matchCode / getMatchCodesPerTable();
				int which_case = matchCode % getMatchCodesPerTable();
				if (tableNum >= 0 && tableNum < tables.size()) {
					TableSpec table = tables.get(tableNum);
					WhereClause where = new WhereClause(null, selection, selectionArgs);
					applyIdSelection(where, uri, which_case);
					count = db.delete(table.table, where.toSql(), where.getArgs());
					notifyChanged(db, uri, table);
				} else {
					count = unmatchedDeleteResult();
				}
			} else
				throw new IllegalArgumentException("Uri does not match any pattern.");
		}
		return count;
	}
	
	/**
	 * Returns the number of match codes needed per table, given by the different uri patterns.
	 *
	 * @return Number of match codes per table.
	 */
	public int getMatchCodesPerTable() {
		return 2; // LIST, SINGLE
	}
	
	/**
	 * Result of a call to {@linkplain #delete(Uri, String, String[])}
	 * which maps to the "else" branch (aka. is unhandled by this
	 * base implementation).
	 *
	 * @return Result.
	 */
	public int unmatchedDeleteResult() {
		throw new IllegalArgumentException();
	}
	
	@Override
	public String getType(final Uri uri) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		long id;
		int matchCode = uriMatcher.match(uri);
		TableSpec table = null;
		if (matchCode >= 0) {
			int tableNum = matchCode / getMatchCodesPerTable();
			if (tableNum >= 0 && tableNum < tables.size()) {
				table = tables.get(tableNum);
				id = db.insert(table.table, null, values);
			} else {
				// Default throws; subclasses may return an id for extra match codes.
				id = unmatchedInsertId();
			}
			// table is null in the unmatched branch, so notifyChanged always notifies.
			notifyChanged(db, uri, table);
		} else
			throw new IllegalArgumentException("Uri does not match any pattern.");
		return ContentUris.withAppendedId(uri, id);
	}
	
	/**
	 * Returns the inserted <code>id</code> for a match code that maps to no registered table,
	 * for use in {@link #insert(Uri, ContentValues)} in the <code>else</code> branch.
	 * By default, a {@linkplain IllegalArgumentException} is thrown.
	 *
	 * @return Inserted id / affected row.
	 */
	public long unmatchedInsertId() {
		throw new IllegalArgumentException();
	}
	
	@Override
	public boolean onCreate() {
		// The helper must exist before databaseName falls back to its name.
		database = createHelper();
		if (TextUtils.isEmpty(databaseName)) {
			databaseName = database.getDatabaseName();
		}
		if (TextUtils.isEmpty(authority)) {
			// Requires the provider to be declared in the manifest, otherwise
			// IllegalArgumentException.
			this.authority = ProviderAuthorities.getAuthority(getContext(), getClass());
		}

		registerTables(tables);
		int tableNum = tables.size();
		// This field holds the total code count and is not read by the matching, which calls
		// getMatchCodesPerTable() instead.
		matchCodesPerTable = getMatchCodesPerTable() * tableNum;
		
		// Add valid uris
		if (tableNum > 0) {
			for (int idx = 0; idx < tableNum; idx++) {
				final TableSpec table = tables.get(idx);
				// Table order in the list fixes the match codes, so reordering registerTables
				// changes which code maps to which table.
				addTableUris(uriMatcher, idx, table);
			}
		}
		onProviderReady();
		return true;
	}
	
	/**
	 * At the end of {@link #onCreate()}, this method is called to
	 * perform some initialization by subclasses.
	 */
	public void onProviderReady() {
	}
	
	/**
	 * Creates database helper through its public constructor taking a context.
	 *
	 * @return Newly created database.
	 */
	public final SQLITE createHelper() {
		try {
			// The helper needs a public constructor taking only a Context.
			return helperClass.getConstructor(Context.class).newInstance(getContext());
		} catch (final NoSuchMethodException | IllegalAccessException e) {
			throw new RuntimeException("Please provide public constructor with context.", e);
		} catch (final InstantiationException | InvocationTargetException e) {
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Registers the tables which can be queried by the content provider and their specific configurations.
	 * <p>
	 * You may override this method and add tables to the given list.
	 *
	 * @param tables List of tables to configure.
	 */
	public void registerTables(final List<TableSpec> tables) {
	}
	
	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		SQLiteDatabase db = database.getReadableDatabase();
		TableSpec table = null;

		Cursor result;
		int matchCode = uriMatcher.match(uri);
		if (matchCode >= 0) {
			int tableNum = matchCode / getMatchCodesPerTable();
			int which_case = matchCode % getMatchCodesPerTable();
			if (tableNum >= 0 && tableNum < tables.size()) {
				table = tables.get(tableNum);
				SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
				queryBuilder.setTables(table.table);
				applyIdFilter(queryBuilder, uri, which_case);
				// An empty sort order falls back to the table default, which may be null.
				String sortOrderToUse = TextUtils.isEmpty(sortOrder) ? table.defaultSortOrder : sortOrder;
				final String[] newProjection;
				
				// Add aggregate function around columns if requested.
				if (uri.getQueryParameterNames().size() > 0) {
					if (projection != null) {
						newProjection = new String[projection.length];
						
						for (int i = 0; i < projection.length; i++) {
							// aggr_alias=max,col --> max(col) AS alias
							// aggr_column=max --> max(column) AS column
							String aggregateInfo = uri.getQueryParameter("aggr_" + projection[i]);
							if (aggregateInfo != null && aggregateInfo.length() > 0) {
								String[] aggregateSplit = aggregateInfo.split(",");
								if (aggregateSplit.length >= 1) {
									String function = aggregateSplit[0];
									String columnName = projection[i];
									String columnToBeAggregated = (aggregateSplit.length >= 2) ? aggregateSplit[1] : projection[i];
									// Function and column must be letters, digits, '_' or '.', so
									// text from the URI cannot inject other SQL.
									if (!isSqlIdentifier(function) || !isSqlIdentifier(columnToBeAggregated))
										throw new IllegalArgumentException("Invalid aggregate for column " + columnName + ".");
									newProjection[i] = function + "(" + columnToBeAggregated + ") AS " + columnName;
								} else {
									newProjection[i] = projection[i];
								}
							} else {
								newProjection[i] = projection[i];
							}
						}
					} else {
						newProjection = null;
					}
				} else {
					newProjection = projection;
				}
				String groupBy = uri.getQueryParameter("aggr_group_by");
				if (!TextUtils.isEmpty(groupBy)) {
					// The -1 limit keeps trailing empty entries, so "a," is rejected rather than
					// silently accepted.
					for (String groupColumn : groupBy.split(",", -1)) {
						if (!isSqlIdentifier(groupColumn.trim()))
							throw new IllegalArgumentException("Invalid group-by column.");
					}
				}
				result = queryBuilder.query(db, newProjection, selection, selectionArgs, groupBy, null, sortOrderToUse);
			} else {
				result = unmatchedQueryCursor();
			}
			// register for change with Uri parameter.
			if (table == null || table.notifyOnChange) {
				if (getContext() != null)
					result.setNotificationUri(getContext().getContentResolver(), uri);
			}
			return result;
		} else
			throw new IllegalArgumentException("Uri does not match any pattern.");
	}
	
	/**
	 * Returns the cursor for a match code that maps to no registered table, for use in
	 * {@link #query(Uri, String[], String, String[], String)} in the <code>else</code> branch.
	 * By default, a {@linkplain IllegalArgumentException} is thrown.
	 *
	 * @return A non-null cursor.
	 */
	public Cursor unmatchedQueryCursor() {
		throw new IllegalArgumentException();
	}
	
	/**
	 * Empty names are rejected; dots are allowed for table.column forms.
	 */
	private static boolean isSqlIdentifier(final String name) {
		if (TextUtils.isEmpty(name))
			return false;
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_' || c == '.'))
				return false;
		}
		return true;
	}
	
	@Override
	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		SQLiteDatabase db = database.getWritableDatabase();
		int count;
		int matchCode = uriMatcher.match(uri);
		TableSpec table = null;
		if (matchCode >= 0) {
			int tableNum = matchCode / getMatchCodesPerTable();
			int which_case = matchCode % getMatchCodesPerTable();
			if (tableNum >= 0 && tableNum < tables.size()) {
				table = tables.get(tableNum);
				WhereClause where = new WhereClause(null, selection, selectionArgs);
				applyIdSelection(where, uri, which_case);
				count = db.update(table.table, values, where.toSql(), where.getArgs());
			} else {
				// Default throws; subclasses may handle codes outside the registered tables.
				count = unmatchedUpdateResult();
			}
			notifyChanged(db, uri, table);
		} else
			throw new IllegalArgumentException("Uri does not match any pattern.");
		return count;
	}
	
	/**
	 * Returns the number of updated rows for a match code that maps to no registered table,
	 * for use in {@link #update(Uri, ContentValues, String, String[])} in the
	 * <code>else</code> branch. By default, a {@linkplain IllegalArgumentException} is thrown.
	 *
	 * @return Number of affected rows.
	 */
	public int unmatchedUpdateResult() {
		throw new IllegalArgumentException();
	}
	
	/**
	 * Notifies any observer of given <code>uri</code>; the notification is not
	 * performed if a transaction is active and the given <code>table</code>
	 * does not notify in transactions.
	 *
	 * @param db    Database to check for active transaction.
	 * @param uri   Uri to pass to any registered listener.
	 * @param table Table configuration.
	 */
	public final void notifyChanged(final SQLiteDatabase db, final Uri uri, final TableSpec table) {
		if (getContext() != null) {
			// && binds tighter than ||, so a null table always notifies, and otherwise
			// notifyOnChange must hold and either no transaction is active or the table notifies
			// inside one.
			if (table == null || table.notifyOnChange && (!db.inTransaction() || table.notifyInTransaction)) {
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
	}
	
	/**
	 * Sets the transaction listener.
	 */
	public void setTransactionListener(final SQLiteTransactionListener transactionListener) {
		this.transactionListener = transactionListener;
	}
}
