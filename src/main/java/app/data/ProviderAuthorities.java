package app.data;

import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import support.text.TextBuilder;

import java.util.HashMap;

/**
 * Utilities for providers and their authorities. In order to avoid that every provider has to
 * implement a method returning its authority, this authority is read from the android manifest.
 * To make this efficient, we save the authorities in the {@link #authorityCache} map.
 */
public final class ProviderAuthorities {
	
	/**
	 * A plain HashMap without synchronization, keyed by provider class; entries are never removed.
	 */
	public static final HashMap<Class, String> authorityCache = new HashMap<Class, String>();
	
	/**
	 * Returns the authority of the given <code>provider</code>. The provider type has to be defined as a
	 * component in the android manifest file.
	 *
	 * @param context  Context to get provider from.
	 * @param provider Provider class type.
	 * @return Authority of the provider.
	 */
	public static <T extends ContentProvider> String getAuthority(final Context context, final Class<T> provider) {
		// containsKey is checked rather than a null result, so a cached null authority is also
		// returned without a new lookup.
		if (authorityCache.containsKey(provider))
			return authorityCache.get(provider);
		ComponentName componentName = new ComponentName(context.getPackageName(), provider.getName());
		
		ProviderInfo providerInfo;
		try {
			// Flags 0 request no extra metadata; only the authority is needed.
			providerInfo = context.getPackageManager().getProviderInfo(componentName, 0);
		} catch (PackageManager.NameNotFoundException e) {
			// A provider absent from the manifest is a programming error, so it is rethrown
			// unchecked with the component name.
			throw new IllegalArgumentException(TextBuilder.newBuilder("Cannot get provider information: ")
					.append(componentName.flattenToShortString()).toString(), e);
		}
		
		String authority = providerInfo.authority;
		authorityCache.put(provider, authority);
		return authority;
	}
}
