/*
 * Passes its arguments straight through to TableSpec's constructors and adds nothing, so it acts
 * exactly as a TableSpec under the type subclasses list.
 */
package app.platform.android.database

import app.provider.TableSpec

/**
 * A table a [BaseDatabaseContentProvider] exposes: its path, its table and whether its changes
 * notify listeners (also while a transaction is active).
 */
class EntityItem : TableSpec {
    constructor(path: String, table: String, notifyOnChange: Boolean) : super(path, table, notifyOnChange)

    constructor(path: String, table: String, notifyOnChange: Boolean, notifyInTransaction: Boolean) :
            super(path, table, notifyOnChange, notifyInTransaction)
}
