/*
 * A callable action that removes its tip from favorites through FavoriteUtils, using the stored
 * context.
 */
package app.tip

import android.content.Context
import app.activity.mapping.FavoriteUtils
import app.course.model.Tip
import com.pelneria.android.surge9.app.controller.tip.TipsFragment

class TipSyncTask(private val context: Context, fragment: TipsFragment, private val item: Tip) : () -> Unit {
    override fun invoke() {
        FavoriteUtils.removeFavorite(item, context)
    }
}
