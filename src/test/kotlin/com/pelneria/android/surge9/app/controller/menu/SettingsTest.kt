/*
 * Robolectric tests of the home screen's settings dialog. Each test starts the home, opens
 * settings from the bottom bar and finds later dialogs as the last entry of Ui.dialogs, so every
 * dialog must be dismissed or closed before the next one is looked up. Server-side effects are
 * awaited with Jobs.until on the stored current user. Outside apps for picking images and sending
 * mail are faked by registering resolve infos with the shadow package manager, and their results
 * are fed back through the shadow activity.
 */
package com.pelneria.android.surge9.app.controller.menu

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import app.activity.mapping.AppSettings
import app.login.ChangePasswordDialog
import app.onboarding.MenuBoardingDialogFragment
import app.reinforce.InputDialogFragment
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.swissvbs.asco.reinforce.R
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import testsupport.Home
import testsupport.Jobs
import testsupport.Taps
import testsupport.Ui

/** The home screen's settings entry: change password reached, log out done, the profile it keeps and shows, its rows. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    @Test
    fun settingsReachesPasswordAndLogsOut() {
        val home = Home.start()
        home.findViewById<android.view.View>(R.id.settings).performClick()
        // single() checks that settings is the only dialog open.
        val settings = Ui.dialogs(home).single() as SettingsDialogFragment
        Ui.click(Ui.dialogView(settings), "Change password")
        // Dismissed so the logout confirmation is the last dialog after the sign-out click.
        Ui.dialogs(home).filterIsInstance<ChangePasswordDialog>().single().dismiss()

        Ui.dialogView(settings).findViewById<android.view.View>(R.id.sign_out).performClick()
        // Confirming in the dialog starts the logout, which ends by starting the login activity.
        Ui.click(Ui.dialogView(Ui.dialogs(home).last()), home.getText(R.string.logout))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // peek does not consume the intent, so nextStartedActivity below still returns it.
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
        // an empty nickname: the Save shown is disabled, a tap on it leaves the dialog open
        input.findViewById<EditText>(R.id.editText).setText("")
        Taps.tap(Ui.find(input, home.getText(R.string.save))!!)
        // The input dialog still being the last one shows the tap did not save and close it.
        assertTrue(Ui.dialogs(home).last() is InputDialogFragment)
        input.findViewById<EditText>(R.id.editText).setText("Annie")
        Ui.click(input, home.getText(R.string.save))
        // The nickname reaches the stored user only after the server call, so this polls.
        Jobs.until { AppSettings.getCurrentUser()?.nickname == "Annie" }
        // Idling lets the settings view refresh from the saved user before its label is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Annie", settings.findViewById<TextView>(R.id.aliasName).text.toString())
    }

    @Test
    fun profileShowsOrganizationAndUploadedPictureAndTheRowsOpen() {
        val home = Home.start()
        home.findViewById<View>(R.id.settings).performClick()
        val settings = Ui.dialogView(Ui.dialogs(home).single())
        assertNotNull(Ui.find(settings, "Example Sales Academy"))

        // the picture: picked in the gallery the pencil opens, uploaded, then shown
        val apps = shadowOf(home.packageManager)
        // Registers an outside activity for the intent so the package manager reports a handler
        // for it.
        fun app(intent: Intent) = apps.addResolveInfoForIntent(intent, ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "other.app"; name = "other.app.Main" } })
        app(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI))
        settings.findViewById<View>(R.id.userImagePencilImage).performClick()
        // An 8 by 8 RGB PNG written to the cache dir serves as the picked picture; its file URI is
        // the pick result.
        val picture = File(home.cacheDir, "me.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        // Answers the intent the pencil started for result with RESULT_OK and the file URI, as a
        // gallery would.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The picture shows only after the upload, so the wait is on the image view's drawable.
        Jobs.until { settings.findViewById<ImageView>(R.id.profilePic).drawable != null }
        assertNotNull(AppSettings.getCurrentUser()!!.avatar)
        assertNotNull(settings.findViewById<ImageView>(R.id.profilePic).drawable)

        // the showcase's e-mail template is for telling friends: "Share" writes it, "Provide feedback" doesn't show
        assertNull(Ui.find(settings, home.getText(R.string.provide_feedback)))
        // A mail handler must resolve before "Share" is tapped, or no send intent would be started
        // to inspect.
        app(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")))
        Ui.click(settings, home.getText(R.string.share))
        // The subject comes from the showcase's e-mail template.
        assertEquals("Sales Basics for you", shadowOf(home).nextStartedActivity.getStringExtra(Intent.EXTRA_SUBJECT))

        Ui.click(settings, home.getText(R.string.onboarding))
        val boarding = Ui.dialogs(home).last() as MenuBoardingDialogFragment
        // One page in the onboarding pager.
        assertEquals(1, boarding.requireView().findViewById<ViewPager>(R.id.showcases_view_pager).adapter!!.count)
    }
}
