/*
 * Shows the team home page as a child fragment inside the bottom-bar sheet, using a single frame
 * layout as its container.
 */
package com.pelneria.android.surge9.app.controller.myteam

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.activity.BaseMenuDialogFragment
import app.controller.myteam.MyTeamHomeFragment
import app.ui.binding.FrameLayoutBinding
import com.swissvbs.asco.reinforce.R

/** The "my team" entry of the home screen's bottom bar: hosts the team's home page. */
class MyTeamDialogFragment : BaseMenuDialogFragment() {

    override fun onCreateChildView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        DataBindingUtil.inflate<FrameLayoutBinding>(inflater, R.layout.fragment_dialog_menu_my_team, container, false).root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The page is added only on first creation. After re-creation, the child fragment manager
        // restores it, so it is added just once.
        if (savedInstanceState == null) {
            showChildFragment(MyTeamHomeFragment.newInstance(), MyTeamHomeFragment.TAG)
        }
    }

    companion object {
        fun newInstance(): MyTeamDialogFragment = MyTeamDialogFragment()
    }
}
