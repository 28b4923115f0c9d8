package app.service2

import android.content.Context
import app.core.ContextHolder

class FileService(context: Context) : ContextHolder(context) {

    /** The default cache duration: the number of milliseconds to keep items in cache. */
    val cacheDurationMillis: Int = (60 * 60 * 1000)
}
