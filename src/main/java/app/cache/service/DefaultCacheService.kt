/*
 * A service that adds nothing to the ContentProviderService behavior it extends.
 */
package app.cache.service

import android.content.Context

internal class DefaultCacheService(context: Context) : ContentProviderService(context)
