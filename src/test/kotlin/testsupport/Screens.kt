/*
 * Drives Robolectric the way a device would for tests. runStartedServices pulls started services
 * one at a time from the shadow application's queue, builds each one and calls its onHandleIntent
 * directly, idling the main looper in between so broadcasts and posted work are delivered. Reading
 * the screen goes through shown(), which reflects into WindowManagerGlobal's list of root views
 * and walks every visible view. That is how texts(), click() and type() see activities, dialogs
 * and snackbars alike, and the later a view comes in that walk, the nearer the top it is taken to
 * be.
 */
package testsupport

import android.app.Service
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs the services the app started, as the device would, and reads what every window on screen shows. */
object Screens {
    /** Runs each started IntentService on this thread, then delivers what it broadcast. */
    fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Idling first lets work the test already posted start its services before the queue is
        // read.
        ShadowLooper.idleMainLooper()
        while (true) {
            // Each read takes the next queued start, and services started while another runs join
            // the queue, so the loop ends only when none are left.
            val intent: Intent = app.nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            val service = Robolectric.buildService(type, intent).create().get()
            // onHandleIntent is protected, so it is reached by reflection; getDeclaredMethod looks
            // only at the service's own class, so a service that inherits the method without
            // overriding it throws NoSuchMethodException here.
            type.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The texts of every shown TextView in every window on screen (activities, dialogs, snackbars). */
    fun texts(): List<String> = shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Clicks the topmost shown view whose text is [text] (a button of a dialog, say). */
    fun click(text: String) {
        // last picks the match latest in window and tree order and throws NoSuchElementException
        // when no shown view has the text; idling afterwards runs what the click posted.
        shown().filterIsInstance<TextView>().last { it.text.toString() == text }.performClick()
        ShadowLooper.idleMainLooper()
    }

    /** Types [text] into the topmost shown field whose hint is [hint]. */
    fun type(hint: String, text: String) =
        shown().filterIsInstance<EditText>().last { it.hint?.toString() == hint }.setText(text)

    private fun shown(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val out = mutableListOf<View>()
        fun walk(view: View) {
            // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
            // skipped whole.
            if (!view.isShown) return
            out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Windows stay until their activity is destroyed, even across tests: tests destroy what they start.
        roots.toList().forEach(::walk)
        return out
    }
}
