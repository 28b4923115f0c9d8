/*
 * Builds and runs content-provider queries, updates, inserts and deletes against one uri for a
 * model class, keeping the filter, column choice, sort order, limit and offset as mutable state on
 * the builder. Every operation turns the where tree into SQL text and a flat argument array
 * through WhereClause.toSql and getArgs, then calls the ContentResolver or builds a
 * ContentProviderOperation. Columns come from resolveColumns, which caches its array until
 * setProjection or setExcludedColumns clears the cache. Sort order, limit and offset are folded
 * into the one sort-order string handed to the provider by buildSortAndLimit.
 */
package data.query;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import app.db.mapping.DbMapper;
import app.db.serialize.cursor.CursorConstructor;
import com.core.model.IDbRecord;
import net.rentarex.CollectionUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * SQL query select builder strategy.
 */
public class QueryBuilder<E> {
    /*
     * 仅记录字段名
     */
    public String[] projection;
    /*
     * 仅记录字段名
     */
    public String[] excludedColumns;

    /**
     * Holds the array built by resolveColumns. Only setProjection and setExcludedColumns reset it
     * to null, so assigning projection or excludedColumns directly keeps the old cached array.
     */
    public String[] columnsCache;

    public Class<E> modelClass;

    /**
     * Terms are joined with ", " by buildSortAndLimit. Both orderBy methods clear the list before
     * adding, so they replace the sort order rather than extend it.
     */
    public final ArrayList<String> orderBy;

    /**
     * Null means no LIMIT is written. Offset is written only when limit is non-null.
     */
    public Integer limit;

    public Integer offset;

    public Uri uri;

    /**
     * Null means no selection and no arguments. whereEqual, where and whereGroup create it on
     * first use.
     */
    public WhereClause where;

    /**
     * Create query for {@value modelClass}.
     *
     * @param modelClass the model class binding to the the table
     * @param uri        the content table uri
     */
    @SuppressWarnings("unused")
    public QueryBuilder(Class<E> modelClass, Uri uri) {
        this.modelClass = modelClass;
        this.uri = uri;
        this.orderBy = new ArrayList<>();
    }

    /**
     * @param columns a collection of column names that columns to be
     *               retrieved.
     * @return the query builder itself
     */
    public QueryBuilder<E> setProjection(String... columns) {
        this.projection = columns;
        // Clearing the cache makes the next resolveColumns rebuild from the new projection.
        this.columnsCache = null;

        return this;
    }

    public QueryBuilder<E> setExcludedColumns(String... columns) {
        this.excludedColumns = columns;
        // Reset for the same reason as in setProjection: the cached columns depend on the
        // exclusions.
        this.columnsCache = null;

        return this;
    }

    /**
     * 移除排序
     */
    public QueryBuilder<E> clearOrder() {
        orderBy.clear();
        return this;
    }

    public int delete2(Context context) {
        // With no where clause, both selection and args stay null, and the delete is sent for the
        // whole uri.
        String[] whereArgs = null;
        String whereClause = null;
        if (null != where) {
            whereClause = where.toSql();
            whereArgs = where.getArgs();
        }

        int rows = 0;

        ContentResolver contentResolver = context.getContentResolver();
        rows = contentResolver.delete(uri, whereClause, whereArgs);

        return rows;
    }

    public int updateValues(Context context, ContentValues values) {
        String[] whereArgs = null;
        String whereClause = null;
        if (null != where) {
            whereClause = where.toSql();
            whereArgs = where.getArgs();
        }

        ContentResolver contentResolver = context.getContentResolver();

        return contentResolver.update(uri, values, whereClause, whereArgs);
    }

    /**
     * 更新整个记录。
     *
     * @param context the calling context.
     * @param model   the updated values.
     *
     * @return the affected row.
     */
    public int update(Context context, E model) {
        int rows = 0;

        ContentResolver contentResolver = context.getContentResolver();
        // DbMapper is handed the resolved column list, so the projection and exclusions take part
        // in building the written values.
        ContentValues values = DbMapper.toContentValues(model, resolveColumns());
        String whereClause = null;

        if (null != where) {
            whereClause = where.toSql();
        }

        String[] whereArgs = null;
        if (null != where) {
            whereArgs = where.getArgs();
        }

        rows = contentResolver.update(uri, values, whereClause, whereArgs);

        return rows;
    }

    public Uri insert2(Context context, E model) {
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = DbMapper.toContentValues(model, resolveColumns());

        return contentResolver.insert(uri, values);
    }

    public Cursor queryCursor(Context context) {
        // The scalar readers, queryFirst, queryAll and queryAs all go through here, so they share
        // the current where, order, limit and offset. The caller owns the returned cursor and must
        // close it.
        return query2(context, uri, resolveColumns(), where, orderBy, limit, offset);
    }

    public long queryLongScalar(Context context) {
        // Returns 0 when there is no row or the first column is SQL NULL.
        return queryLong(context, 0L);
    }

    public Long queryLong(Context context, Long fallbackValue) {
        Long result = fallbackValue;

        Cursor cursor = queryCursor(context);
        if (null != cursor) {
            // Only column 0 of the first row is read and later rows are ignored. The fallback is
            // kept when there is no row or the value is NULL.
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                result = cursor.getLong(0);
            }
            cursor.close();
        }

        return result;
    }

    public String queryString(Context context) {
        String result = null;

        Cursor cursor = queryCursor(context);
        if (null != cursor) {
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                result = cursor.getString(0);
            }

            cursor.close();
        }

        return result;
    }

    public Integer queryInteger(Context context,
                                @SuppressWarnings("SameParameterValue") Integer fallbackValue) {
        Integer result = fallbackValue;

        Cursor cursor = queryCursor(context);
        if (null != cursor) {
            if (cursor.moveToNext() && !cursor.isNull(0)) {
                result = cursor.getInt(0);
            }
            cursor.close();
        }

        return result;
    }

    /**
     * Get record's id column of query result.
     *
     * @param context the calling context.
     *
     * @return the id of query result.
     */
    public List<Long> queryIds(Context context) {
        // Reads only _id but keeps the builder's filter, order, limit and offset. A NULL id is
        // kept as a null element, not skipped.
        Cursor cursor = query2(context, uri, new String[] { "_id" }, where,
                               orderBy, limit, offset);
        List<Long> ids = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                ids.add(cursor.isNull(0) ? null : cursor.getLong(0));
            }

            cursor.close();
        }

        return ids;
    }


    /**
     * Query the first row from the cursor.
     *
     * @param context the calling context.
     *
     * @return the first row of the cursor, or null if the cursor is empty.
     */
    @SuppressWarnings("unused")
    public E queryFirst(Context context) {
        // The builder's own limit is applied as set. ModelLoader's AsyncQueryLoader calls this
        // once per queued id and may add the null result for a missing row to its list.
        Cursor cursor = queryCursor(context);
        E rec = null;

        if (null != cursor) {
            if (cursor.moveToNext()) {
                rec = DbMapper.readObject(cursor, modelClass);
            }

            cursor.close();
        }

        return rec;
    }

    /**
     * Query all rows from the cursor.
     *
     * @param context the calling context.
     *
     * @return the empty array if the cursor is empty or all rows from the cursor.
     */
    @SuppressWarnings("unused")
    public ArrayList<E> queryAll(Context context) {
        Cursor cursor = queryCursor(context);
        // The list is created before the query, so a null cursor still yields an empty list.
        ArrayList<E> rec = new ArrayList<>();

        if (null != cursor) {
            while (cursor.moveToNext()) {
                rec.add(DbMapper.readObject(cursor, modelClass));
            }

            cursor.close();
        }

        return rec;
    }

    /**
     * Query all rows from the cursor as {@link CursorConstructor} or {@link IDbRecord} instances,
     * or otherwise as the value of the first column.
     *
     * @return the rows, or null if the query returned no cursor.
     */
    public <RESULT> List<RESULT> queryAs(Context context,
                                         final Class<RESULT> resultCls) {
        Cursor cursor = queryCursor(context);
        // Unlike queryAll, a null cursor yields null here, not an empty list.
        List<RESULT> rec = null;

        if (null != cursor) {
            rec = new ArrayList<>();

            // CursorConstructor is checked first, so a type that is assignable to both is built
            // with newInstanceFromCursor.
            if (CursorConstructor.class.isAssignableFrom(resultCls)) {
                while (cursor.moveToNext()) {
                    rec.add(CursorConstructor.newInstanceFromCursor(cursor, resultCls));
                }
            } else if (IDbRecord.class.isAssignableFrom(resultCls)) {
                while (cursor.moveToNext()) {
                    rec.add(DbMapper.readObject(cursor, resultCls));
                }
            } else {
                RESULT ret;
                while (cursor.moveToNext()) {
                    // Any other type reads only column 0 of each row, and SQL NULL becomes a null
                    // element.
                    ret = cursor.isNull(0) ? null : DbMapper.readColumn(cursor, 0, resultCls);
                    rec.add(ret);
                }
            }

            cursor.close();
        }

        return rec;
    }

    public androidx.loader.content.CursorLoader createLoader(Context context) {
        String[] wheres = null;
        String filter = null;

        if (null != where) {
            filter = where.toSql();
            wheres = where.getArgs();
        }

        // The selection, columns and sort string are computed once, when the loader is built.
        // Later changes to this builder do not reach the returned loader.
        return new androidx.loader.content.CursorLoader(context, uri, resolveColumns(), filter, wheres, buildSortAndLimit(orderBy, limit, offset));
    }

    /**
     * Static so that callers can supply their own column list, as queryIds, count2 and exists do.
     */
    public static Cursor query2(Context context, Uri uri, String[] columns,
                                WhereClause where, ArrayList<String> orderBy, Integer limit, Integer offset) {
        String[] wheres = null;
        String filter = null;

        if (null != where) {
            filter = where.toSql();
            wheres = where.getArgs();
        }

        ContentResolver contentResolver = context.getContentResolver();

        return contentResolver.query(uri, columns, filter, wheres, buildSortAndLimit(orderBy, limit, offset));
    }

    /**
     * Get count of records in the result cursor.
     *
     * @param context the calling context.
     *
     * @return Count of Records.
     */
    public int count2(Context context) {
        int count = 0;

        // Null order, limit and offset are passed so that they do not apply to the aggregate. A
        // null cursor or no row gives 0.
        Cursor cursor = query2(context, uri, new String[] { "count(1)" }, where,
                               null, null, null);
        if (null != cursor) {
            if (cursor.moveToNext()) {
                count = cursor.getInt(0);
            }

            cursor.close();
        }

        return count;
    }

    public boolean exists(Context context) {
        boolean exists = false;

        // The result is true only when the count in the first row is above zero. A null cursor
        // gives false.
        Cursor cursor = query2(context, uri, new String[] { "Count(1)" }, where,
                               null, null, null);
        if (null != cursor) {
            if (cursor.moveToNext() && cursor.getInt(0) > 0) {
                exists = true;
            }

            cursor.close();
        }

        return exists;
    }


    public ContentProviderOperation buildInsert(E model) {
        return buildInsertValues(DbMapper.toContentValues(model,
                                                          resolveColumns()));
    }

    public ContentProviderOperation buildInsertValues(ContentValues values) {
        return ContentProviderOperation.newInsert(uri).withValues(values)
                .build();
    }

    public ContentProviderOperation buildDelete() {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newDelete(uri);

        if (null != where) {
            // Without a where clause, the operation carries no selection.
            builder.withSelection(where.toSql(), where.getArgs());
        }

        return builder.build();
    }

    public ContentProviderOperation buildUpdate(ContentValues values) {
        ContentProviderOperation.Builder builder = ContentProviderOperation
                .newUpdate(uri).withValues(values);

        if (null != where) {
            builder.withSelection(where.toSql(), where.getArgs());
        }

        return builder.build();
    }

    /**
     * Each call ANDs one equality onto the top-level clause. AsyncQueryLoader sets where to null
     * before each call, so conditions from earlier ids do not accumulate.
     */
    public QueryBuilder<E> whereEqual(String fieldName, Object value) {
        if (null == where) {
            where = new WhereClause();
        }

        where.andEquals(fieldName, value);

        return this;
    }

    public QueryBuilder<E> where(String conditionSQL) {
        // An empty array, not null, is passed, so no arguments are added.
        return where(conditionSQL, new String[] {});
    }

    /**
     * The first call makes the condition the root selection. Later calls add it as an AND child,
     * which toSql wraps in parentheses.
     */
    public QueryBuilder<E> where(String conditionSQL, String... args) {
        if (null == where) {
            where = new WhereClause(null, conditionSQL, args);
        } else {
            where.addNestedClause(true, conditionSQL, args);
        }

        return this;
    }

    /**
     * addChild flattens the given clause into SQL text and arguments at this moment, so later
     * edits to that clause are not seen.
     */
    public QueryBuilder<E> whereGroup(WhereClause where) {
        if (null == this.where) {
            // An empty root is created so the group becomes its only child. toSql then gives " ("
            // + group + ")", with a leading space.
            this.where = new WhereClause(null, null);
            this.where.addChild(where);
        } else {
            this.where.addChild(where);
        }

        return this;
    }

    /**
     * Replaces the sort order with a single field.
     *
     * @param field      the column to sort by.
     * @param descending true to sort descending, false to sort ascending.
     *
     * @return the query builder self.
     */
    public QueryBuilder<E> orderBy(String field, boolean descending) {
        orderBy.clear();
        // For example, orderBy("title", true) stores "title DESC".
        orderBy.add(new StringBuilder().append(field).append(descending ? " DESC" : " ASC").toString());

        return this;
    }

    /**
     * Replaces the sort order with the given SQL order text, e.g. "title ASC".
     */
    public QueryBuilder<E> orderBy(String sortOrder) {
        orderBy.clear();
        orderBy.add(sortOrder);
        return this;
    }

    /**
     * Limit rows be affect/retrieve when update/query.
     *
     * @param rows the affect/retrieve rows number.
     *
     * @return the query builder self.
     */
    public QueryBuilder<E> limit(int rows) {
        limit = rows;
        // Any offset is cleared, so an offset must be set after calling this.
        offset = null;

        return this;
    }

    /**
     * Resolve columns
     */
    public final String[] resolveColumns() {
        String[] columns = columnsCache;

        if (columns == null) {

            String[] projection = this.projection;
            String[] excluded = excludedColumns;
            Set<String> columnSet;

            // An empty projection is treated the same as null, so all of the model's columns are
            // used.
            if ((projection == null) || (projection.length == 0)) {
                /*
                 * use full columns.
                 */
                columnSet = DbMapper.getColumnNameSet(modelClass);
            } else {
                // A LinkedHashSet keeps the projection order and collapses duplicates. For
                // example, {a, b, a} becomes {a, b}.
                columnSet = new LinkedHashSet<>();
                Collections.addAll(columnSet, projection);
            }

            // Excluded names are removed from whichever set was chosen. For example, projection
            // {a, b, c} with excluded {b} gives {a, c}, and unknown names are ignored.
            if ((excluded != null) && (excluded.length > 0)) {
                for (String s : excluded) {
                    columnSet.remove(s);
                }
            }

            columns = new String[columnSet.size()];

            int pos = 0;
            for (String field : columnSet) {
                columns[pos++] = field;
            }

            columnsCache = columns;
        }

        return columns;
    }

    /**
     * For example, orderBy ["title DESC"], limit 10 and offset 20 give "title DESC LIMIT 10 OFFSET
     * 20". Limit 5 alone gives "LIMIT 5", and an offset without a limit is dropped.
     */
    public static String buildSortAndLimit(ArrayList<String> orderBy, Integer limit, Integer offset) {
        StringBuilder builder = new StringBuilder();

        if (CollectionUtils.isNotEmpty(orderBy)) {
            builder.append(TextUtils.join(", ", orderBy));
        }

        if (limit != null) {
            if (builder.length() > 0) {
                builder.append(" ");
            }

            builder.append("LIMIT ");
            builder.append(limit);

            if (offset != null) {
                builder.append(" OFFSET ");
                builder.append(offset);
            }
        }

        // Null rather than an empty string, so the resolver is given no sort order at all.
        return (builder.length() == 0) ? null : builder.toString();
    }
}
