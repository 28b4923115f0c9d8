/*
 * Looks up "message_" plus the key lower-cased with English rules, so "E42" finds message_e42.
 */
package error.messages.lookup;

import android.content.Context;

import java.util.Locale;

public class PrefixedResourceLookup implements ResourceLookup {

	public final String prefix = "message_";

	@Override
	public int findResourceId(Context context, String packageName, String key) {
		if (packageName == null) {
			packageName = context.getApplicationInfo().packageName;
		}
		return context.getResources().getIdentifier(prefix + key.toLowerCase(Locale.ENGLISH), "string", packageName);
	}

}
