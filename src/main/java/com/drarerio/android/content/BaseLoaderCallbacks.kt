package com.drarerio.android.content

/** Loader callbacks that split results into success and error, under the name the quiz screens use. */
typealias BaseLoaderCallbacks<T> = app.data.LoadCallbacks<T>
