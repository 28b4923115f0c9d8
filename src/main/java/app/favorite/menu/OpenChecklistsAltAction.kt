/*
 * Behaves like OpenChecklistsAction: when invoked, FavoriteFragment.openList shows the
 * "checklists" list for this favorite fragment inside the given menu.
 */
package app.favorite.menu

import android.content.Context
import app.activity.MenuDialogChildFragment
import app.course.model.Checklist
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class OpenChecklistsAltAction(
    val menu: MenuDialogChildFragment,
    val favoriteFragment: FavoriteFragment,
    artifact: Checklist
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        FavoriteFragment.openList(favoriteFragment, menu, "checklists")
    }
}
