/*
 * Resolves a message key to an Android string resource by trying four lookups in a fixed order
 * (exact name, lower case, "message_" plus lower case, then the leading-M rewrite) and formats the
 * first one found with the given arguments. For the key "M100" the names tried are M100, m100,
 * message_m100 and message_100.
 */
package error.messages;

import android.content.Context;

import error.messages.lookup.ExactResourceLookup;
import error.messages.lookup.LowerCaseResourceLookup;
import error.messages.lookup.PatternResourceLookup;
import error.messages.lookup.PrefixedResourceLookup;
import error.messages.lookup.ResourceLookup;

import java.util.ArrayList;

public class DefaultMessageProvider implements MessageProvider {

	public final ArrayList<ResourceLookup> resolvers;

	public DefaultMessageProvider() {
		resolvers = new ArrayList<ResourceLookup>(4);
		resolvers.add(new ExactResourceLookup());
		resolvers.add(new LowerCaseResourceLookup());
		resolvers.add(new PrefixedResourceLookup());
		resolvers.add(new PatternResourceLookup());
	}

	@Override
	public CharSequence formatKey(Context context, String key, Object... args) {
		CharSequence errorMsg = null;
		int id = 0;
		String packageName = context.getApplicationInfo().packageName;
		for (ResourceLookup resolver : resolvers) {
			id = resolver.findResourceId(context, packageName, key);
			// getIdentifier returns 0 for a missing name, so only a positive id stops the search
			// early.
			if (id > 0) {
				break;
			}
		}
		// When no lookup succeeds, id holds the last lookup's result, 0 for a missing name, and
		// null is returned.
		if (id != 0) {
			errorMsg = formatResource(context, id, args);
		}
		return errorMsg;
	}

	@Override
	public CharSequence formatResource(Context context, int resId, Object... args) {
		CharSequence errorMsg = null;
		// Without arguments getText keeps any styled text; with them getString formats and returns
		// a plain String.
		if (args == null || args.length == 0) {
			errorMsg = context.getText(resId);
		} else {
			errorMsg = context.getString(resId, args);
		}
		return errorMsg;
	}

}
