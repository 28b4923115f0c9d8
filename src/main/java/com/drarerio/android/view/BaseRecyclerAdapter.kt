package com.drarerio.android.view

/** The name some screens take the object list adapter by. */
typealias BaseRecyclerAdapter<T, VH> = app.adapter.ObjectListAdapter<T, VH>
