package testsupport

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import org.robolectric.shadows.ShadowLooper

/** Finds and taps views the way a user picks them: by their text. */
object Ui {
    fun find(root: View, text: CharSequence): View? {
        if (root is TextView && root.isShown && root.text.toString() == text.toString()) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) find(root.getChildAt(i), text)?.let { return it }
        return null
    }

    fun click(root: View, text: CharSequence) {
        val view = find(root, text) ?: throw AssertionError("no view shows \"$text\"")
        var target: View? = view
        while (target != null && !target.hasOnClickListeners()) target = target.parent as? View
        (target ?: view).performClick()
        ShadowLooper.idleMainLooper()
    }

    /** The dialogs showing on [activity], its child fragments' included. */
    fun dialogs(activity: FragmentActivity): List<DialogFragment> {
        fun of(fm: FragmentManager): List<DialogFragment> = fm.fragments.flatMap {
            (if (it is DialogFragment && it.dialog?.isShowing == true) listOf(it) else emptyList()) + of(it.childFragmentManager)
        }
        ShadowLooper.idleMainLooper()
        return of(activity.supportFragmentManager)
    }

    fun dialogView(dialog: DialogFragment): View = dialog.dialog!!.window!!.decorView
}
