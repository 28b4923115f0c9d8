/*
 * Static factories only: every call returns a new Builder, so one caller's additions never reach
 * another's.
 */
package j.a.a.a.u0.m;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * The app's default image display options (kept in memory and on disk), as a builder callers extend.
 */
public final class DefaultImageOptions {
    private DefaultImageOptions() {}

    public static DisplayImageOptions.Builder builder() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true);
    }

    public static DisplayImageOptions.Builder builder(BitmapDisplayer displayer) {
        // The same caching defaults, with the given displayer set on top.
        return builder().displayer(displayer);
    }
}
