/*
 * Produces display text for one exception type, as registered in ErrorMessages.resolvers.
 */
package error.messages;

import android.content.Context;

public interface ThrowableMessageFormatter<E extends Throwable> {

	public CharSequence format(Context context, E error);

}
