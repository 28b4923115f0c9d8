/*
 * Context wrapper around either a FragmentActivity or a Fragment; each constructor sets one host
 * and leaves the other null. Every method checks the activity first and falls back to the
 * fragment, or to the fragment's activity for the package manager. It returns null, -1 or does
 * nothing when no host applies. This lets fragment managers, activity-for-result launches,
 * permission checks and package manager lookups come from whichever host owns the wrapper.
 */
package d.f.a.support;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public class PermissionContextWrapper extends ContextWrapper {

    public final FragmentActivity activity;

    public final Fragment fragment;

    public PermissionContextWrapper(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        this.fragment = null;
    }

    /**
     * requireContext throws IllegalStateException if the fragment is not attached, so build this
     * only after attachment.
     */
    public PermissionContextWrapper(Fragment fragment) {
        super(fragment.requireContext());
        this.activity = null;
        this.fragment = fragment;
    }

    public FragmentManager getFragmentManager() {
        FragmentActivity activity = this.activity;
        if (activity != null) {
            return activity.getSupportFragmentManager();
        }
        Fragment fragment = this.fragment;
        if (fragment != null) {
            // Returns the manager the fragment belongs to, not its child manager.
            return fragment.getFragmentManager();
        }
        return null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        FragmentActivity activity = this.activity;
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            return;
        }
        Fragment fragment = this.fragment;
        if (fragment != null) {
            // Starting through the fragment routes the result to the fragment's onActivityResult.
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    // android.content.ContextWrapper
    public int checkSelfPermission(String permission) {
        // With a host the check goes through ContextCompat on this wrapper; -1 is
        // PackageManager.PERMISSION_DENIED.
        if (this.activity != null || this.fragment != null) {
            return androidx.core.content.ContextCompat.checkSelfPermission(this, permission);
        }
        return -1;
    }

    @Override
    // android.content.ContextWrapper
    public PackageManager getPackageManager() {
        // A fragment not yet attached has no activity, which yields a null PackageManager.
        Activity hostActivity;
        FragmentActivity activity = this.activity;
        PackageManager packageManager = null;
        if (activity != null) {
            hostActivity = activity;
        } else {
            Fragment fragment = this.fragment;
            hostActivity = fragment != null ? fragment.getActivity() : null;
        }
        if (hostActivity != null) {
            packageManager = hostActivity.getPackageManager();
        }
        return packageManager;
    }
}
