/*
 * Stops a still-playing MediaPlayer on completion, then releases it; the player is unusable
 * afterwards.
 */
package app.ui.text;

import android.media.MediaPlayer;

public class CompletionListener implements MediaPlayer.OnCompletionListener {

	@Override
	public void onCompletion(MediaPlayer mp) {
        if(mp.isPlaying()) {
            mp.stop();
        }

        mp.release();
	}
}
