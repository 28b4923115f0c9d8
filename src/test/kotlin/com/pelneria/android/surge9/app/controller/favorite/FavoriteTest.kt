package com.pelneria.android.surge9.app.controller.favorite

import app.actions.ShowcaseStore
import app.activity.mapping.FavoriteUtils
import app.checklist.locked.ChecklistViewFragment
import com.pelneria.android.surge9.content.service.local.SaveFavoriteIntentService
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** A checklist made a favorite (as its options sheet does) is listed under the bottom bar's favorites and opens from there. */
@RunWith(RobolectricTestRunner::class)
class FavoriteTest {
    @Test
    fun savedFavoriteIsListedAndOpens() {
        val home = Home.start()
        Jobs.until { home.loadIsFinished }
        FavoriteUtils.toggleFavorite(ShowcaseStore.getInstance(home)!!.getChecklist(501)!!, home)
        val save = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        Robolectric.buildService(SaveFavoriteIntentService::class.java, save).create().startCommand(0, 1)
        Jobs.until { FavoriteUtils.FavoritedItems(home).all.isNotEmpty() }

        home.findViewById<android.view.View>(R.id.my_favorites).performClick()
        val favorites = Ui.dialogs(home).single()
        Ui.click(Ui.dialogView(favorites), "First call checklist")
        val list = favorites.childFragmentManager.findFragmentByTag("favorite") as FavoriteFragment
        assertTrue(list.currentFragment is ChecklistViewFragment)
    }
}
