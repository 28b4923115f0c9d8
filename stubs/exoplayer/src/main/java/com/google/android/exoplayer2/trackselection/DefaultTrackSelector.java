// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2.trackselection;

/** Would choose the tracks a player renders; there are no tracks here. */
public class DefaultTrackSelector {
}
