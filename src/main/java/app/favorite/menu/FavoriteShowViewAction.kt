/*
 * Shows the favorite fragment's current child view, then asks its listener to update; any null
 * link in either chain skips that step.
 */
package app.favorite.menu

import android.view.View
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class FavoriteShowViewAction(
    val favoriteFragment: FavoriteFragment
) : () -> Unit {
    override fun invoke(): Unit {
        favoriteFragment.currentFragment?.view?.visibility = View.VISIBLE
        favoriteFragment.listener?.update()
    }
}
