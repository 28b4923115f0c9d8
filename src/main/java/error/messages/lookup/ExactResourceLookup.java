/*
 * Finds the string resource named exactly as the key, in the given package or the app's own when
 * none is given.
 */
package error.messages.lookup;

import android.content.Context;

public class ExactResourceLookup implements ResourceLookup {

	@Override
	public int findResourceId(Context context, String packageName, String key) {
		if (packageName == null) {
			packageName = context.getApplicationInfo().packageName;
		}
		return context.getResources().getIdentifier(key, "string", packageName);
	}

}
