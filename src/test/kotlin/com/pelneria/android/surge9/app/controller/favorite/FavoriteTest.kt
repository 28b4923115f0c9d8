/*
 * A Robolectric test of the favorites flow from the home screen. A course row's options sheet adds
 * the course to the favorites; the started services run, and the test waits until the stored
 * favorites are non-empty. The sheet is then reopened to see that the removal is offered. Last,
 * the bottom bar's favorites dialog opens the course into its "favorite" child fragment.
 */
package com.pelneria.android.surge9.app.controller.favorite

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.activity.mapping.FavoriteUtils
import app.controller.courses.CourseSectionsFragment
import app.controller.courses.CoursesFragment
import app.reinforce.OptionsSheetFragment
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.Home
import testsupport.Jobs
import testsupport.Screens
import testsupport.Ui

/** A course made a favorite from its row's options is listed under the bottom bar's favorites and opens from there. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest {
    @Test
    fun courseAddedFromItsRowIsListedAndOpens() {
        val home = Home.start()
        // The course list is only reliable once loading has finished, so the "Courses" click waits
        // for it.
        Jobs.until { home.loadIsFinished }
        Ui.click(home.window.decorView, "Courses")
        val courses = Ui.fragments(home.supportFragmentManager).filterIsInstance<CoursesFragment>().single().recyclerView
        // Taps the row's extraInfo view and returns the options sheet. single() fails if no sheet
        // opened or an earlier one is still attached, so each sheet must be gone before the next
        // call.
        fun options(): OptionsSheetFragment {
            Ui.tapRow(courses, Ui.rowOf(courses, "Product course"), R.id.extraInfo)
            return Ui.fragments(home.supportFragmentManager).filterIsInstance<OptionsSheetFragment>().single()
        }
        var sheet = options().requireView().findViewById<RecyclerView>(R.id.recyclerView)
        Ui.tapRow(sheet, Ui.rowOf(sheet, home.getString(R.string.action_add_to_favorites)))
        // Adding only starts services; running them and then polling the stored favorites makes
        // the write visible before the sheet is reopened.
        Screens.runStartedServices()
        Jobs.until { FavoriteUtils.FavoritedItems(home).all.isNotEmpty() }

        // the row's options now offer the removal
        val again = options()
        sheet = again.requireView().findViewById(R.id.recyclerView)
        // Only the lookup of the removal row matters here; its result is not used.
        Ui.rowOf(sheet, home.getString(R.string.action_remove_from_favorites))
        // Dismissed so the favorites dialog opened next is the last dialog.
        again.dismiss()

        home.findViewById<android.view.View>(R.id.my_favorites).performClick()
        val favorites = Ui.dialogs(home).last()
        Ui.click(Ui.dialogView(favorites), "Product course")
        // The course opens inside the favorites dialog's child fragment, tagged "favorite", as its
        // current fragment.
        val list = favorites.childFragmentManager.findFragmentByTag("favorite") as FavoriteFragment
        assertTrue(list.currentFragment is CourseSectionsFragment)
    }
}
