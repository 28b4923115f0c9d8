/*
 * Handles toolbar menu clicks for the web view dialog: the share item shares the dialog's current
 * resource, and other items are left unhandled.
 */
package app.resource.dialog

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.share.ShareUtils
import com.swissvbs.asco.reinforce.R

class ShareMenuItemListener(private val toolbar: Toolbar,
                            private val fragment: ResourceWebViewDialogFragment
) :
    Toolbar.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item?.itemId == R.id.menu_share) {
            fragment.resource?.let {
                ShareUtils.shareResource(
                    toolbar.context,
                    fragment,
                    fragment.childFragmentManager,
                    it)
            }
            // The share click counts as handled even when the resource is null and nothing is
            // shared.
            return true
        }

        return false
    }

}
