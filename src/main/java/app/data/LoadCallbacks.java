package app.data;

/**
 * Loader callbacks which report failed loads of {@link UriLoader} and
 * {@link ExceptionAwareLoader} as errors and any other result as success.
 */
public abstract class LoadCallbacks<T> implements androidx.loader.app.LoaderManager.LoaderCallbacks<T> {
	
	@SuppressWarnings("unchecked")
	@Override
	public void onLoadFinished(final androidx.loader.content.Loader<T> loader, final T result) {
		// UriLoader is checked first and uses hasException; an exception field alone does not mark
		// an error.
		if (loader instanceof UriLoader) {
			final UriLoader<T> l = ((UriLoader<T>) loader);
			if (l.hasException) onLoadError(loader, l.exception);
			else onLoadSuccess(loader, result);
		} else if (loader instanceof ExceptionAwareLoader) {
			final ExceptionAwareLoader<T> l = ((ExceptionAwareLoader<T>) loader);
			// For ExceptionAwareLoader a non-null exception is the error signal.
			if (l.loadException != null) onLoadError(loader, l.loadException);
			else onLoadSuccess(loader, result);
		} else {
			onLoadSuccess(loader, result);
		}
	}
	
	public abstract void onLoadSuccess(androidx.loader.content.Loader<T> loader, T result);
	
	public abstract void onLoadError(androidx.loader.content.Loader<T> loader, Exception exception);
}
