// Stand-in for the Google Play services Tasks API: not the real library; written for this project from its call sites.
package com.google.android.gms.tasks;

/** Told when a {@link Task} has finished, successfully or not. */
public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
