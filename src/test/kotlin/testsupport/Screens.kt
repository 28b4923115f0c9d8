package testsupport

import android.app.Activity
import android.app.Service
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Runs what the app started in the background, as the device would, until the screen settles. */
object Screens {
    /** Runs each started IntentService on this thread, then delivers what it broadcast. */
    fun runStartedServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        ShadowLooper.idleMainLooper()
        while (true) {
            val intent: Intent = app.nextStartedService ?: break
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<Service>
            val service = Robolectric.buildService(type, intent).create().get()
            type.getDeclaredMethod("onHandleIntent", Intent::class.java).apply { isAccessible = true }.invoke(service, intent)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Idles the main looper until [done] holds, giving loaders' background threads time (at most 20 s). */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "the screen did not settle" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /** The texts of every shown TextView in every window on screen (activities, dialogs, snackbars). */
    fun texts(): List<String> = shown().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /** Clicks the topmost shown view whose text is [text] (a button of a dialog, say). */
    fun click(text: String) {
        shown().filterIsInstance<TextView>().last { it.text.toString() == text }.performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun shown(): List<View> {
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        @Suppress("UNCHECKED_CAST")
        val roots = global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>
        val out = mutableListOf<View>()
        fun walk(view: View) {
            if (!view.isShown) return
            out.add(view)
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        // Windows of closed activities may linger (also from earlier tests): only live ones count.
        roots.filter { activityOf(it.context)?.run { !isFinishing && !isDestroyed } ?: true }.forEach(::walk)
        return out
    }

    private fun activityOf(context: Context): Activity? =
        context as? Activity ?: (context as? ContextWrapper)?.baseContext?.let(::activityOf)
}
