/*
 * Bridges subclasses to BaseContentProvider's table registration: registerTables lets the subclass
 * fill a fresh EntityItem list, then appends those items in the same order to the tables the base
 * provider is collecting.
 */
package app.platform.android.database

import android.database.sqlite.SQLiteOpenHelper
import app.provider.BaseContentProvider
import app.provider.TableSpec

/**
 * A [BaseContentProvider] whose tables are given as [EntityItem]s; the authority is read from the
 * manifest.
 */
abstract class BaseDatabaseContentProvider<T : SQLiteOpenHelper> : BaseContentProvider<T>() {

    /** Adds the tables to expose; their order fixes the URI match codes. */
    abstract fun onCreateEntityItems(entityItems: MutableList<EntityItem>)

    override fun registerTables(tables: MutableList<TableSpec>) {
        val entityItems = ArrayList<EntityItem>()
        onCreateEntityItems(entityItems)
        tables.addAll(entityItems)
    }
}
