package app.core

import android.content.Context

/** Base of the *Service helpers: holds the context they work in. */
open class ContextHolder(val context: Context)
