/*
 * Registers itself as the location listener on ON_START and removes itself on ON_STOP, so updates
 * run only between those two events. Every fix, the last known one included, goes straight to
 * LocationPreferences.
 */
package com.pelneria.android.surge9.app.controller.impl

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.activity.BaseActivity
import app.location.prefs.LocationPreferences

/**
 * While the screen is started, follows the device location through the platform LocationManager
 * and keeps the newest fix in LocationPreferences, where learning records read it. Without the
 * permission it asks for it (BaseActivity.requestLocationPermission).
 */
class LocationObtainObserver(private val activity: BaseActivity) : LifecycleEventObserver, LocationListener {

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Without a LocationManager, no event does anything.
        val locationManager = activity.getSystemService(Context.LOCATION_SERVICE) as? LocationManager ?: return
        when (event) {
            Lifecycle.Event.ON_START -> {
                // Either fine or coarse permission is enough; it asks only when both are missing.
                if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestLocationPermission()
                    // Nothing registers after a grant until the next ON_START, because only this
                    // branch calls requestLocationUpdates.
                    return
                }
                // Only enabled providers are considered; with none, no updates are requested.
                val provider = locationManager.getBestProvider(Criteria(), true) ?: return
                // The cached fix is saved at once, before any new update arrives.
                locationManager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
                // Asks for updates no more often than every 60 000 ms and 50 m of movement.
                locationManager.requestLocationUpdates(provider, 60_000L, 50f, this)
            }
            Lifecycle.Event.ON_STOP -> locationManager.removeUpdates(this)
            else -> {}
        }
    }

    override fun onLocationChanged(location: Location) {
        LocationPreferences.saveLocation(activity, location)
    }
}
