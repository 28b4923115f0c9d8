// Stand-in for the Google Play services Tasks API: not the real library; written for this project from its call sites.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

/**
 * The result of a piece of work that the stand-ins finish at once. Listeners run on the main
 * thread: straight away when added there, otherwise posted to it.
 */
public class Task<TResult> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            // Runs at once on the main thread, whereas Play services always posts it.
            listener.onComplete(this);
        } else {
            new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        }
        return this;
    }

    /** The shortened name the app's code also calls; same as {@link #addOnCompleteListener}. */
    public Task<TResult> a(OnCompleteListener<TResult> listener) {
        return addOnCompleteListener(listener);
    }
}
