/*
 * Maps a message key to a string resource id; callers treat a positive id as found.
 */
package error.messages.lookup;

import android.content.Context;

public interface ResourceLookup {

	public int findResourceId(Context context, String packageName, String key);

}
