// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2.source;

/** Media that a player can be prepared with. */
public interface MediaSource {
}
