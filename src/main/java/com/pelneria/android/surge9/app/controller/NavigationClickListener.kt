/*
 * Opens one of the main screen's menu dialogs on click, chosen by the index fixed at construction;
 * ReinforceMainActivity creates one listener per menu button. The favorites and team entries do
 * nothing until the activity's loadIsFinished flag is set, and the team entry also needs a network
 * connection.
 */
package com.pelneria.android.surge9.app.controller

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import app.progress.ConfirmDialog
import app.favorite.menu.MenuFavoriteDialogFragment
import app.login.MenuInfoDialogFragment
import com.pelneria.android.surge9.app.controller.menu.SettingsDialogFragment
import com.pelneria.android.surge9.app.controller.myteam.MyTeamDialogFragment
import com.pelneria.android.surge9.app.controller.showcase.ShowcasesDialogFragment
import com.swissvbs.asco.reinforce.R

class NavigationClickListener @JvmOverloads constructor(private val which: Int, activity: ReinforceMainActivity) :
    View.OnClickListener {
    private val activity: ReinforceMainActivity

    init {
        this.activity = activity
    }

    override fun onClick(view: View) {
        // The indices map as 0 about, 1 favorites, 2 team, 3 showcases and 4 settings; any other
        // index throws on the first click, not at construction.
        when (which) {
            0 -> MenuInfoDialogFragment()
                .show(activity.supportFragmentManager, "about")

            // A click before loading finishes is dropped without feedback.
            1 -> if (activity.loadIsFinished) {
                MenuFavoriteDialogFragment.create()
                    .show(activity.supportFragmentManager, "my_favorites")
            }

            2 -> if (activity.loadIsFinished) {
                // If this device is offline, warn user
                val connMgr = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                val networkInfo = connMgr?.activeNetworkInfo
                // The device counts as online only when a connectivity manager exists and reports
                // an active network that is connected or connecting. With no active network,
                // activeNetworkInfo is null and the offline message is shown instead.
                val isConnected =
                    connMgr != null && networkInfo != null && networkInfo.isConnectedOrConnecting
                if (isConnected) {
                    MyTeamDialogFragment.newInstance()
                        .show(activity.supportFragmentManager, "my_team");
                } else {
                    ConfirmDialog.MessageDialog(activity)
                        .setTitle(R.string.message_b003_title)
                        .setMessage(R.string.message_b003)
                        .addNeutralChoice(R.string.ok, null)
                        .requestShow(activity.supportFragmentManager)
                }
            }

            3 -> ShowcasesDialogFragment.newInstance()
                .show(activity.supportFragmentManager, "showcases")

            4 -> SettingsDialogFragment.newInstance()
                .show(activity.supportFragmentManager, "settings")

            else -> throw NullPointerException()
        }
    }


}
