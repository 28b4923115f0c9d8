package com.pelneria.android.surge9.app.controller.menu

import android.widget.EditText
import android.widget.TextView
import app.activity.mapping.AppSettings
import app.login.ChangePasswordDialog
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Ui

/** The home screen's settings entry: change password reached, log out done, and the profile it keeps. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsReachesPasswordAndLogsOut() {
        val home = Home.start()
        home.findViewById<android.view.View>(R.id.settings).performClick()
        val settings = Ui.dialogs(home).single() as SettingsDialogFragment
        Ui.click(Ui.dialogView(settings), "Change password")
        Ui.dialogs(home).filterIsInstance<ChangePasswordDialog>().single().dismiss()

        Ui.dialogView(settings).findViewById<android.view.View>(R.id.sign_out).performClick()
        Ui.click(Ui.dialogView(Ui.dialogs(home).last()), home.getText(R.string.logout))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        Jobs.until { app.peekNextStartedActivity() != null }
        assertNull(AppSettings.getCurrentUser())
        assertEquals(LoginActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }

    @Test
    fun nicknameIsSavedOnTheServer() {
        val home = Home.start()
        home.findViewById<android.view.View>(R.id.settings).performClick()
        val settings = Ui.dialogView(Ui.dialogs(home).single())
        settings.findViewById<android.view.View>(R.id.aliasPencilImage).performClick()
        val input = Ui.dialogView(Ui.dialogs(home).last())
        input.findViewById<EditText>(R.id.editText).setText("Annie")
        Ui.click(input, home.getText(R.string.save))
        Jobs.until { AppSettings.getCurrentUser()?.nickname == "Annie" }
        ShadowLooper.idleMainLooper()
        assertEquals("Annie", settings.findViewById<TextView>(R.id.aliasName).text.toString())
    }
}
