package app.cache.service

import android.content.Context
import android.net.Uri
import app.core.ContextHolder
import com.pelneria.android.surge9.propertymanager.provider.PropertyManagerProvider
import app.data.ProviderAuthorities

/**
 * Every service resolves the same provider authority, so all URIs share one root.
 */
open class ContentProviderService(context: Context) : ContextHolder(context) {
  /**
   * Gets the application's content provider authority.
   */
  val authority = ProviderAuthorities.getAuthority(context, PropertyManagerProvider::class.java)

  /**
   * Gets the base content uri.
   */
  val baseContentUri = parseBaseUri(authority)

  companion object {
    /**
     * Get the base URI.
     * @param context Context.
     * @return URI.
     */
    fun getBaseUri(context: Context): Uri {
      val authority = ProviderAuthorities.getAuthority(context, PropertyManagerProvider::class.java)
      return parseBaseUri(authority)
    }

    /**
     * Parse the URI from the authority.
     * @param authority Content provider authority
     * @return Base URI.
     */
    private fun parseBaseUri(authority: String): Uri {
      return Uri.parse("content://${authority}")
    }
  }
}
