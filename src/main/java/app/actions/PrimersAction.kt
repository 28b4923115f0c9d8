/*
 * Behaves like PrimerOpenAction: calling it shows the primers menu dialog fragment for the stored
 * item id.
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.lock.LockUnlocker
import app.primer.MenuPrimersDialogFragment

class PrimersAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        val fragment = MenuPrimersDialogFragment.newInstance(itemId)
        // The "primers" tag matches the one PrimerOpenAction uses.
        fragment.show(fragmentManager, "primers")
    }
}
