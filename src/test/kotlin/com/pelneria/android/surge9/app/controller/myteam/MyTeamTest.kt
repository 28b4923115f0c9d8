/*
 * A Robolectric test of the "my team" dialog for a team manager. It waits until the team name and
 * at least one metric row have loaded. Renaming goes through the pencil's edit menu and an input
 * dialog, and the new name is checked on screen and in a fresh read of the teams endpoint. The
 * RecyclerView is then measured and laid out by hand, and a touch on its first row opens the
 * metrics fragment, tagged "team_metrics", in the dialog's child manager.
 */
package com.pelneria.android.surge9.app.controller.myteam

import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.PopupMenu
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.controller.myteam.MyTeamHomeFragment
import app.controller.myteam.MyTeamMetricsFragment
import app.reinforce.InputDialogFragment
import app.service2.ApiRequest
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs
import testsupport.Taps
import testsupport.Ui

/** A team manager's "my team": the team renamed on the server, its members' metrics opened. */
@RunWith(RobolectricTestRunner::class)
class MyTeamTest {
    @Test
    fun teamRenamedAndMetricsShown() {
        val home = Home.start()
        Jobs.until { home.loadIsFinished }
        home.findViewById<View>(R.id.my_team).performClick()
        val dialog = Ui.dialogs(home).single() as MyTeamDialogFragment
        val team = dialog.childFragmentManager.fragments.filterIsInstance<MyTeamHomeFragment>().single()
        val metrics = team.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // Both the name and at least one metric row must be loaded; a null adapter counts as zero
        // rows.
        Jobs.until { team.requireView().findViewById<TextView>(R.id.team_name).text.isNotEmpty() && (metrics.adapter?.itemCount ?: 0) > 0 }

        // the pencil's menu: "change team name"
        val pencil = team.requireView().findViewById<View>(R.id.aliasPencilImage)
        pencil.performClick()
        // A PopupMenu inflated from the same menu resource provides a real MenuItem with the
        // change-name id. It is passed straight to onMenuItemClick instead of tapping the shown
        // popup.
        team.onMenuItemClick(PopupMenu(home, pencil).apply { menuInflater.inflate(R.menu.my_team_edit, menu) }.menu.findItem(R.id.change_team_name))
        val input = Ui.dialogView(Ui.dialogs(home).last())
        // an empty name: the Save shown is disabled, a tap on it leaves the dialog open
        input.findViewById<EditText>(R.id.editText).setText("")
        Taps.tap(Ui.find(input, home.getText(R.string.save))!!)
        // The input dialog is still the last one, so the empty name was not saved.
        assertTrue(Ui.dialogs(home).last() is InputDialogFragment)
        input.findViewById<EditText>(R.id.editText).setText("Closers")
        Ui.click(input, home.getText(R.string.save))
        Jobs.until { team.requireView().findViewById<TextView>(R.id.team_name).text.toString() == "Closers" }
        // Reads the teams endpoint again so the check is on what the server returns, not on the
        // view.
        assertTrue(ApiRequest(home).getRequest("https://api.example/api/team/getTeams").toString().contains("Closers"))

        // a tap on the first metric
        metrics.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        metrics.layout(0, 0, 1000, 2000)
        val row = metrics.getChildAt(0)
        // A down and an up 50 ms apart, 5 px inside the row's top-left corner, make a tap
        // delivered as touch events.
        metrics.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, row.left + 5f, row.top + 5f, 0))
        metrics.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, row.left + 5f, row.top + 5f, 0))
        // The metrics fragment is added asynchronously, so the tag lookup is polled.
        Jobs.until { dialog.childFragmentManager.findFragmentByTag("team_metrics") != null }
        assertTrue(dialog.childFragmentManager.findFragmentByTag("team_metrics") is MyTeamMetricsFragment)
    }
}
