/*
 * Behaves like OpenCoursesAction: when invoked, FavoriteFragment.openList shows the "courses" list
 * for this favorite fragment inside the given recycler menu fragment.
 */
package app.favorite.menu

import android.content.Context
import app.activity.MenuDialogChildRecyclerFragment
import app.course.model.LegacyCourse
import com.pelneria.android.surge9.app.controller.favorite.FavoriteFragment

class OpenCoursesAltAction(
    val menu: MenuDialogChildRecyclerFragment,
    val favoriteFragment: FavoriteFragment,
    artifact: LegacyCourse) : (Context) -> Unit {
    override fun invoke(context: Context) {
        FavoriteFragment.openList(favoriteFragment, menu, "courses")
    }
}
