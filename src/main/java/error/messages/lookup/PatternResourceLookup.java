/*
 * Rewrites a key that starts with M into "message_" plus the rest, so "M100" becomes
 * "message_100", then looks it up as a string resource; other keys pass unchanged.
 */
package error.messages.lookup;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternResourceLookup implements ResourceLookup {

	/**
	 * The ^ anchor matches only a leading M, and the rest is not lower-cased, so "M1A" becomes
	 * "message_1A".
	 */
	public final Pattern pattern = Pattern.compile("^M(.*)");

	public final String replacement = "message_$1";

	@Override
	public int findResourceId(Context context, String packageName, String key) {
		Matcher matcher = pattern.matcher(key);
		key = matcher.replaceAll(replacement);

		if (packageName == null) {
			packageName = context.getApplicationInfo().packageName;
		}
		return context.getResources().getIdentifier(key, "string", packageName);
	}

}
