/*
 * Checks that the program starts with its own Application class and that the login activity shows
 * its login form. It then renders the window to a PNG file. Native graphics mode makes the draw
 * produce real pixels.
 */
package com.pelneria.android.surge9.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.pelneria.android.surge9.app.controller.user.LoginActivity
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import testsupport.StubBackend
import java.io.FileOutputStream

/** The program's start: the real Application, then the launcher; writes target/screen.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgramTest {
    @Test fun showsLoginScreen() {
        StubBackend.start()
        assertTrue(RuntimeEnvironment.getApplication() is Surge9Application)
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val form = activity.findViewById<View>(R.id.loginContainer)
        assertEquals(View.VISIBLE, form.visibility)
        val root = activity.window.decorView
        // coerceAtLeast(1) keeps each bitmap side above zero, since createBitmap throws for a zero
        // width or height.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, and the target directory must already
        // exist. PNG is lossless, so the quality value of 100 is ignored.
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
