/*
 * Callable click handler that shows the primers menu dialog fragment for the stored item id,
 * tagged "primers".
 */
package app.actions

import android.content.Context
import androidx.fragment.app.FragmentManager
import app.lock.LockUnlocker
import app.primer.MenuPrimersDialogFragment

class PrimerOpenAction(
    lockUnlocker: LockUnlocker,
    context: Context,
    private val itemId: Long,
    private val fragmentManager: FragmentManager
) : (Context) -> Unit {

    override fun invoke(context: Context) {
        // The item id is the only value handed to the fragment factory.
        val fragment = MenuPrimersDialogFragment.newInstance(itemId)
        fragment.show(fragmentManager, "primers")
    }
}
