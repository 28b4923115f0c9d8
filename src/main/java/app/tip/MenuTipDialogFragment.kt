/*
 * A menu dialog that takes its title from a string resource and fills its content area with a
 * TipsFragment, using the common menu layout.
 */
package app.tip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.activity.BaseMenuDialogFragment
import com.pelneria.android.surge9.app.controller.tip.TipsFragment
import com.swissvbs.asco.reinforce.R
import r.z.v

class MenuTipDialogFragment : BaseMenuDialogFragment() {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When there is no context, the title is set from null.
        setTitle(context?.let { v.a(it, R.string.past_tips) })

        val fragmentManager = childFragmentManager
        val fragment = TipsFragment()

        // Runs on every onViewCreated with no back stack entry, so a recreated view gets a new
        // TipsFragment under the tag favorite.
        fragmentManager.beginTransaction()
            .replace(R.id.fragmentArea, fragment, "favorite")
            .commit()

    }

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_dialog_menu_common, container, false)
    }

    companion object {
        fun newInstance(): MenuTipDialogFragment {
            return MenuTipDialogFragment()
        }
    }
}
