/*
 * Finds a string resource named by the key lower-cased, so "ERR_X" finds err_x.
 */
package error.messages.lookup;

import android.content.Context;

import java.util.Locale;

public class LowerCaseResourceLookup implements ResourceLookup {

	@Override
	public int findResourceId(Context context, String packageName, String key) {
		if (packageName == null) {
			packageName = context.getApplicationInfo().packageName;
		}
		// Locale.ENGLISH keeps casing independent of the device locale, so "I" becomes "i" even
		// under Turkish rules.
		return context.getResources().getIdentifier(key.toLowerCase(Locale.ENGLISH), "string", packageName);
	}

}
