package app.data;

import android.content.Context;

/**
 * Loader which keeps the exception of a failed load in {@link #loadException}, so that
 * {@link LoadCallbacks} can report it as a load error. Unlike {@link UriLoader}, it does
 * not observe a URI.
 *
 * @param <T> type of data.
 */
public abstract class ExceptionAwareLoader<T> extends androidx.loader.content.AsyncTaskLoader<T> {
	
	/**
	 * Exception of the last load. Default = <code>null</code>; cleared by {@link #d()}.
	 */
	public Exception loadException;
	
	/**
	 * Creates a new exception aware loader.
	 *
	 * @param context Context to attach the loader to.
	 */
	public ExceptionAwareLoader(final Context context) {
		super(context);
	}
	
	@Override
	public void forceLoad() {
		// The exception is cleared before delegating, so a new load never reports the previous
		// failure.
		loadException = null;
		super.forceLoad();
	}
	
	@Override
	public void onStartLoading() {
		// Delegates to d(), so this path also resets loadException.
		forceLoad();
	}
	
}
