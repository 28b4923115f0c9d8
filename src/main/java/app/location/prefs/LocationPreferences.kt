/*
 * Stores one location's provider, coordinates and time, and rebuilds a Location from them;
 * accuracy, altitude and the other fields are not kept.
 */
package app.location.prefs

import android.content.Context
import android.location.Location

/**
 * The last known device location, kept in its own preferences file ("location").
 */
object LocationPreferences {

    private fun preferences(context: Context) = context.getSharedPreferences("location", Context.MODE_PRIVATE)

    fun saveLocation(context: Context, location: Location) {
        // SharedPreferences has no double type, so each coordinate is stored as its raw 64-bit
        // pattern and read back bit for bit; apply writes asynchronously.
        preferences(context).edit()
            .putString("provider", location.provider)
            .putLong("latitude", location.latitude.toRawBits())
            .putLong("longitude", location.longitude.toRawBits())
            .putLong("time", location.time)
            .apply()
    }

    /** Null until a location was saved. */
    @JvmStatic
    fun getLocationFromPreferences(context: Context): Location? {
        val preferences = preferences(context)
        // The latitude key marks a saved location; its presence decides between returning null and
        // rebuilding a fix.
        if (!preferences.contains("latitude")) return null
        return Location(preferences.getString("provider", null)).apply {
            latitude = Double.fromBits(preferences.getLong("latitude", 0L))
            longitude = Double.fromBits(preferences.getLong("longitude", 0L))
            time = preferences.getLong("time", 0L)
        }
    }
}
