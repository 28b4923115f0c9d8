// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2;

/** Would decide how much media to buffer; nothing is buffered here. */
public class DefaultLoadControl {
}
