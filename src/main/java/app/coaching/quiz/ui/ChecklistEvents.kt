/*
 * A Java-facing front for MilestonesDialogFragment: the broadcast's action name and intent, and a
 * dialog built from the items a received broadcast carried. A null list gives a dialog with no
 * items.
 */
package app.coaching.quiz.ui

import android.content.Intent
import android.os.Parcelable
import app.course.model.Trackable

/**
 * The broadcast that announces items newly completed or unlocked (checklists, decks, primers...)
 * and the dialog that lists them: MilestonesDialogFragment, under the name its callers use.
 */
object ChecklistEvents {

    /**
     * Read once, when the object is first used, and exposed as a plain static field for Java
     * callers.
     */
    @JvmField
    val ACTION_CHECKLIST_ITEM_REFRESHED: String = MilestonesDialogFragment.getActionName()

    /** The broadcast carrying the items under "items". */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun createIntent(items: Collection<*>): Intent =
        MilestonesDialogFragment.createIntent(ArrayList(items) as ArrayList<Trackable<*>>)

    /** The dialog listing the items a broadcast carried. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun from(items: ArrayList<Parcelable>?): MilestonesDialogFragment =
        MilestonesDialogFragment.newInstance((items ?: ArrayList()) as ArrayList<Trackable<*>>)
}
