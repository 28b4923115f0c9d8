package app.cache.service

import android.content.Context
import android.net.Uri

/**
 * Service that will provide access to cache items contained in a cache.
 */
abstract class CacheItemService(context: Context, entityName: String) : ContentProviderService(context) {
  val entityContentUri = appendEntityPath(baseContentUri, entityName)

  companion object {
    fun buildEntityUri(context: Context, entityName: String): Uri {
      return appendEntityPath(getBaseUri(context), entityName)
    }

    private fun appendEntityPath(baseContentUri: Uri, entityName: String): Uri {
      // appendPath encodes the entity name as a single path segment.
      return baseContentUri.buildUpon().appendPath(entityName).build()
    }
  }
}
