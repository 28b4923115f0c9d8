/*
 * Gives Java callers a static entry point that only forwards the context to TipViewModel's
 * tip-ready notification.
 */
package app.mastery

import android.content.Context

/** Lets the home screen pick up a rebuilt tip queue: its due tip pops up, or the daily tip shows. */
object TipReminderHelper {

    @JvmStatic
    fun refresh(context: Context) {
        TipViewModel.notifyTipReady(context)
    }
}
