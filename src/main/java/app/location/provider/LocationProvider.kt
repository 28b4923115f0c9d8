package app.location.provider

import android.location.Location

/**
 * Gives the device location that learning records are stamped with.
 */
interface LocationProvider {
    /** The newest fix known. */
    val lastLocation: Location?

    /** The fix kept from an earlier reading, without asking for a new one. */
    val cachedLocation: Location?
}
