/*
 * Holds the current LocationProvider weakly, so registering it does not keep it from being
 * collected.
 */
package app.cache

import app.location.provider.LocationProvider
import java.lang.ref.WeakReference

/**
 * Keeps a weak reference to the current listener.
 */
object ListenerRegistry {
  var listener: WeakReference<LocationProvider> = WeakReference(null)
    private set

  fun setListener(iListener: LocationProvider) {
    listener = WeakReference(iListener)
  }

  fun clearListener(iListener: LocationProvider) {
    val value = listener.get()
    // A replaced caller leaves the newer listener in place.
    if (value != null && value == iListener) {
      listener.clear()
    }
  }
}
