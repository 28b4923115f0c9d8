// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2.upstream;

/** Would be told about data transfers; the app passes none. */
public interface TransferListener {
}
