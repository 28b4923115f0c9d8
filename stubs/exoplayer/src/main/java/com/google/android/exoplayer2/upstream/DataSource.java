// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2.upstream;

/** Where media bytes come from. */
public interface DataSource {
    /** Makes data sources of one kind. */
    interface Factory {
    }
}
