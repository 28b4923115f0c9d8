/*
 * Each override calls the base method and returns this through apply, so a chain such as
 * whereEqual(...).orderBy(...) still offers excludeColumns and selectList at its end. The
 * and-methods delegate to whereEqual and where.
 */
package data.query

import android.content.Context
import android.net.Uri

/**
 * A [QueryBuilder] over one entity table whose chained calls keep this type, with the names the
 * cache services use.
 */
class EntityQueryBuilder<E>(modelClass: Class<E>, uri: Uri) : QueryBuilder<E>(modelClass, uri) {

    override fun setProjection(vararg columns: String): EntityQueryBuilder<E> = apply { super.setProjection(*columns) }

    override fun whereEqual(fieldName: String, value: Any?): EntityQueryBuilder<E> = apply { super.whereEqual(fieldName, value) }

    override fun where(conditionSQL: String): EntityQueryBuilder<E> = apply { super.where(conditionSQL) }

    override fun whereGroup(where: WhereClause): EntityQueryBuilder<E> = apply { super.whereGroup(where) }

    override fun orderBy(field: String, descending: Boolean): EntityQueryBuilder<E> = apply { super.orderBy(field, descending) }

    /** Adds an equality condition, joined with AND. */
    fun andEquals(fieldName: String, value: Any?): EntityQueryBuilder<E> = whereEqual(fieldName, value)

    /** Adds a raw condition, joined with AND. */
    fun andWhere(conditionSQL: String): EntityQueryBuilder<E> = where(conditionSQL)

    /**
     * The named columns are passed to setExcludedColumns and left out when the query resolves its
     * columns.
     */
    fun excludeColumns(vararg columns: String): EntityQueryBuilder<E> = apply { setExcludedColumns(*columns) }

    /** Makes the next query resolve its columns again from the projection and exclusions. */
    fun resetColumnsCache(): EntityQueryBuilder<E> = apply { columnsCache = null }

    /**
     * Same as queryAll: the matching rows as entities.
     */
    fun selectList(context: Context): ArrayList<E> = queryAll(context)
}
