package app.adapter


/** The object list adapter under the name the list screens extend. */
typealias BaseRecyclerAdapter<T, VH> = ObjectListAdapter<T, VH>
