// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A media cache in a folder, which it makes; nothing is written to it here. */
public class SimpleCache {
    private final File dir;
    private final LeastRecentlyUsedCacheEvictor evictor;

    public SimpleCache(File dir, LeastRecentlyUsedCacheEvictor evictor) {
        this.dir = dir;
        this.evictor = evictor;
        // ExoPlayer refuses two caches on one folder; this does not.
        dir.mkdirs();
    }

    /** Lets go of the folder; nothing is held open here. */
    public void release() {
    }
}
