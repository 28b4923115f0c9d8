/*
 * Playback state queries, seeking to a time optionally with a transition, and release.
 */
package app.gesture;

import com.pelneria.android.surge9.script.data.constant.TransitionType;

public interface PlaybackController {
	
	boolean isPlaying();
	
	boolean isPaused();
	
	boolean seek(long time);
	
	boolean seekWithTransition(long time, TransitionType transition);
	
	void release();

}
