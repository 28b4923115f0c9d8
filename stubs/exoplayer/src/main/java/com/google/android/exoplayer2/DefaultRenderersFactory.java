// Stand-in for ExoPlayer 2.x: not the real library; written for this project from its call sites.
package com.google.android.exoplayer2;

import android.content.Context;

/** Would make the renderers for a player; there are none here, so it only keeps the context. */
public class DefaultRenderersFactory {
    private final Context context;

    public DefaultRenderersFactory(Context context) {
        this.context = context;
    }
}
