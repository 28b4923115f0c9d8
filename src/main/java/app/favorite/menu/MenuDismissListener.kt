/*
 * When the dialog is dismissed, removes the tip from favorites and refreshes the favorite
 * fragment's listener, but only if the fragment still has a context and the tip has not been
 * visited.
 */
package app.favorite.menu

import android.content.DialogInterface
import app.course.model.Tip
import app.activity.mapping.FavoriteUtils
import app.tip.DismissDialogListener
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class MenuDismissListener(
    val favoriteFragment: FavoriteFragment,
    val tip: Tip
) : DismissDialogListener() {
    override fun onDismiss(di: DialogInterface?) {
        if (favoriteFragment.context != null && !tip.isVisited) {
            FavoriteUtils.removeFavorite(tip, favoriteFragment.context!!, false)
            favoriteFragment.listener?.update()
        }
    }
}
