/*
 * Behaves like OpenPrimersAction: when invoked, FavoriteFragment.openList shows the "primers" list
 * for this favorite fragment inside the given menu fragment.
 */
package app.favorite.menu

import android.content.Context
import app.activity.MenuDialogChildFragment
import app.course.model.Primer
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class OpenPrimersAltAction(
    val menu: MenuDialogChildFragment,
    val favoriteFragment: FavoriteFragment,
    artifact: Primer
) : (Context) -> Unit {
    override fun invoke(context: Context) {
        FavoriteFragment.openList(favoriteFragment, menu, "primers")
    }
}
