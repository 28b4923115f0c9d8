/*
 * Turns a message key or a string resource id into display text, formatted with optional
 * arguments.
 */
package error.messages;

import android.content.Context;

public interface MessageProvider {

	public CharSequence formatKey(Context context, String key, Object... args);

	public CharSequence formatResource(Context context, int resourceId, Object... args);

}
