/*
 * Sends uncaught exceptions on to the handler that was the default when this object was created.
 */
package app.util2

import android.content.Context

/**
 * Catches uncaught java exceptions and forwards them to the [defaultHandler].
 */
class ExceptionForwarder(context: Context) : Thread.UncaughtExceptionHandler {

    /**
     * Captured once at construction. Kotlin's null check makes construction throw if no default
     * handler is set.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, ex: Throwable) {
        defaultHandler.uncaughtException(thread, ex)
    }

    companion object {
        private val TAG: String = ExceptionForwarder::class.java.simpleName
    }
}
