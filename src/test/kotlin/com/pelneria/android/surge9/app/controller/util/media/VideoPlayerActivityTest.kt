/*
 * Robolectric tests that build VideoPlayerActivity from the intent its own createIntent makes, run
 * it through setup, stop and start, and inspect the PlayerView found by R.id.playerView. One test
 * checks that a player is attached after setup and again after a stop and start. The other checks
 * that a position set before stopping is still there after the restart.
 */
package com.pelneria.android.surge9.app.controller.util.media

import com.google.android.exoplayer2.ui.PlayerView
import com.swissvbs.asco.reinforce.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A video opened as its callers open it gets a player while shown and releases it when stopped. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerActivityTest {
    @Test fun opensThePlayerForItsUrl() {
        val intent = VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "https://media.example/files/3/AC/clip.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val view = controller.get().findViewById<PlayerView>(R.id.playerView)
        assertNotNull(view.player)
        // Stop and then start act as leaving the screen and coming back. The assert after them
        // requires a player to be attached again on start, not only at setup.
        controller.stop()
        controller.start()
        assertNotNull(view.player)
        controller.stop().destroy()
    }

    @Test fun resumesWhereTheUserLeft() {
        val intent = VideoPlayerActivity.createIntent(RuntimeEnvironment.getApplication(), "https://media.example/files/3/AC/clip.mp4")
        val controller = Robolectric.buildActivity(VideoPlayerActivity::class.java, intent).setup()
        val view = controller.get().findViewById<PlayerView>(R.id.playerView)
        view.player!!.seekTo(0, 42_000L)  // the user leaves the video mid-way
        controller.stop()
        controller.start()
        // view.player is read again here because the player after the restart need not be the
        // instance that was seeked. Its position must still be 42 000 ms.
        assertEquals(42_000L, view.player!!.currentPosition)
        controller.stop().destroy()
    }
}
