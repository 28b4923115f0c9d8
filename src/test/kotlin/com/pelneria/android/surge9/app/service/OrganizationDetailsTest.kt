/*
 * A Robolectric test that logs in, starts the onboarding screen, checks that it started
 * GetOrganizationDetailsIntentService, and then runs the started services. AppSettings must then
 * hold a new organization object with id 46. After a showcase download, the home screen's
 * favourites label must show the organization's own term.
 */
package com.pelneria.android.surge9.app.service

import android.widget.TextView
import app.activity.mapping.AppSettings
import com.pelneria.android.surge9.app.controller.ReinforceMainActivity
import com.pelneria.android.surge9.app.controller.ReinforceShowcasesActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testsupport.Home
import testsupport.Screens

/** The organization's details are reloaded by the onboarding, and its terms rename texts on the home screen. */
@RunWith(RobolectricTestRunner::class)
class OrganizationDetailsTest {
    @Test fun organizationIsReloadedAndItsTermsApplied() {
        val context = Home.login()
        val atLogin = AppSettings.getCurrentOrganization()
        val onboarding = Robolectric.buildActivity(ReinforceShowcasesActivity::class.java).setup()
        // peekNextStartedService looks at the next started service without removing it, so
        // Screens.runStartedServices can still find the intent.
        assertEquals(GetOrganizationDetailsIntentService::class.java.name,
            shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService()!!.component!!.className)
        Screens.runStartedServices()
        // assertNotSame compares identity, so the reload must put a new object in place even if
        // its fields match the old one.
        assertNotSame(atLogin, AppSettings.getCurrentOrganization())
        assertEquals(46L, AppSettings.getCurrentOrganization()!!.id)
        onboarding.destroy()

        Home.download(context)
        val home = Robolectric.buildActivity(ReinforceMainActivity::class.java).setup()
        assertEquals("MY BOOKMARKS", home.get().findViewById<TextView>(R.id.my_favorites).text.toString())
        home.destroy()
    }
}
