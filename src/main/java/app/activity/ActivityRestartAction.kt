/*
 * Adapter that, when a dialog calls it, starts the given intent from the handler's host activity.
 */
package app.activity

import android.content.DialogInterface
import android.content.Intent

class ActivityRestartAction(private val activity: ShowcaseIntentHandler<*>, private val intent: Intent) : (DialogInterface) -> Unit {

    override fun invoke(dialog: DialogInterface) {
        activity.host.startActivity(intent)
    }

}
