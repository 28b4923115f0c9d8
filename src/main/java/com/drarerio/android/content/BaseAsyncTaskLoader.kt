package com.drarerio.android.content

/** The loader that keeps the exception of a failed load, under the name the quiz screens use. */
typealias BaseAsyncTaskLoader<T> = app.data.ExceptionAwareLoader<T>
