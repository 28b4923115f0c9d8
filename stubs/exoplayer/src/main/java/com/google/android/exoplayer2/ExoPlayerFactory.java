// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

public class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(DefaultRenderersFactory renderersFactory,
            DefaultTrackSelector trackSelector, DefaultLoadControl loadControl) {
        // Arguments ignored, unlike ExoPlayer.
        return new SimpleExoPlayer();
    }
}
