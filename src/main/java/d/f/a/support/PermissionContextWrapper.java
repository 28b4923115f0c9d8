package d.f.a.support;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.fragment.app.Fragment;

import r.m.a.d_2;
import r.m.a.i;

/**
 * Exactly one of activity or fragment is set, depending on the constructor; every override
 * delegates to whichever is present.
 */
public class PermissionContextWrapper extends ContextWrapper {

    public final d_2 activity;

    public final Fragment fragment;

    public PermissionContextWrapper(d_2 activity) {
        super(activity);
        this.activity = activity;
        this.fragment = null;
    }

    public PermissionContextWrapper(Fragment fragment) {
        super(fragment.u());
        this.activity = null;
        this.fragment = fragment;
    }

    public i getFragmentManager() {
        d_2 activity = this.activity;
        if (activity != null) {
            return activity.m();
        }
        Fragment fragment = this.fragment;
        if (fragment != null) {
            return fragment.z();
        }
        // Null is reached only if the wrapper was built with a null activity.
        return null;
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        d_2 activity = this.activity;
        if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
            // The return keeps the request from also going through the fragment.
            return;
        }
        Fragment fragment = this.fragment;
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    // android.content.ContextWrapper
    public int checkSelfPermission(String permission) {
        // With no host, this reports denied (-1) instead of asking the base context.
        if (this.activity != null || this.fragment != null) {
            return r.h.k.a.a(this, permission);
        }
        return -1;
    }

    @Override
    // android.content.ContextWrapper
    public PackageManager getPackageManager() {
        // This resolves through the host activity, not the base context, so it returns null when
        // the fragment yields no activity.
        Activity hostActivity;
        d_2 activity = this.activity;
        PackageManager packageManager = null;
        if (activity != null) {
            hostActivity = activity;
        } else {
            Fragment fragment = this.fragment;
            hostActivity = fragment != null ? fragment.n() : null;
        }
        if (hostActivity != null) {
            packageManager = hostActivity.getPackageManager();
        }
        return packageManager;
    }
}
