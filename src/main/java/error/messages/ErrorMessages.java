/*
 * Turns an exception into display text. A null error gives the generic error text, an exception
 * whose exact class has a registered formatter uses it, an ApiException supplies its code, type,
 * message and arguments, and any other exception falls back to its own message. Key lookups and
 * resource formatting go through the replaceable static provider.
 */
package error.messages;

import android.content.Context;
import android.text.TextUtils;

import com.swissvbs.asco.reinforce.R;
import app.net.error.ApiException;
import app.net.error.ErrorType;

import java.util.concurrent.ConcurrentHashMap;

public class ErrorMessages {

	/**
	 * Keyed by exact exception class; ConcurrentHashMap lets formatters be registered and looked
	 * up from several threads.
	 */
	public static final ConcurrentHashMap<Class<? extends Throwable>, ThrowableMessageFormatter<? extends Throwable>> resolvers;

	static {
		resolvers = new ConcurrentHashMap<Class<? extends Throwable>, ThrowableMessageFormatter<? extends Throwable>>();
	}

	public static MessageProvider provider = new DefaultMessageProvider();

	/**
	 * A null argument is ignored and the current provider stays.
	 */
	public static void setProvider(MessageProvider provider) {
		if (provider != null) {
			ErrorMessages.provider = provider;
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static CharSequence getErrorMessage(Context context, Exception error) {
		// Reads the resource straight from the context, so a custom provider does not change this
		// text.
		if (error == null) {
			return context.getText(R.string.message_common_error);
		}
		// Exact class match only: a subclass of a registered exception falls through to the paths
		// below.
		if (resolvers.containsKey(error.getClass())) {
			ThrowableMessageFormatter formatter = resolvers.get(error.getClass());
			// Gives an empty string instead of null when the lookup yields no formatter.
			return formatter == null ? "" : formatter.format(context, error);
		}
		if (error instanceof ApiException) {
			ApiException apiError = (ApiException) error;
			return resolveMessage(context, apiError.errorCode, apiError.type, apiError.getMessage(), apiError.args);
		}
		return resolveMessage(context, null, null, error.getMessage());
	}

	// Tries the key's resource, then the web service message, then the error type's code,
	// and finally the plain message or the generic error text.
	public static CharSequence resolveMessage(Context context, String key, ErrorType errorType, String message, Object... args) {
		CharSequence errorMsg = null;
		if (!TextUtils.isEmpty(key)) {
			errorMsg = provider.formatKey(context, key, args);
			// formatKey returns null when no lookup finds the key, and then the raw message is
			// used.
			if (errorMsg == null) {
				errorMsg = message;
			}
		} else if (ErrorType.ERROR_FROM_WEB_SERVICE.equals(errorType)) {
			errorMsg = message;
		}
		// TextUtils.isEmpty covers both a null result and a resource that resolved to empty text;
		// errorType.code is used as a string resource id.
		if (TextUtils.isEmpty(errorMsg) && errorType != null) {
			errorMsg = provider.formatResource(context, errorType.code);
		}
		if (TextUtils.isEmpty(errorMsg)) {
			// For example, with no key or type and the message "timeout", the result is "timeout";
			// with no message either, it is the generic error text.
			errorMsg = TextUtils.isEmpty(message) ? provider.formatResource(context, R.string.message_common_error) : message;
		}
		return errorMsg;
	}

}
