package app.data;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObservable;
import android.database.ContentObserver;
import android.net.Uri;

import java.lang.ref.WeakReference;

/**
 * Loader which observes a {@link Uri} through a {@link ContentResolver} and reloads if the
 * {@link Uri} has changed. Subclasses set {@link #hasException} and {@link #exception}, which
 * {@link LoadCallbacks} reports as a load error.
 * <p>
 * Note, that the URI is optional; if you pass <code>null</code> at construction, no URI is observed
 * until {@link #startObserving(ContentResolver, Uri)} is called.
 *
 * @param <D> type of data.
 */
public abstract class UriLoader<D> extends androidx.loader.content.AsyncTaskLoader<D> {
	
	/**
	 * Whether the last load failed. Default=<code>false</code>.
	 */
	public boolean hasException;
	/**
	 * Exception of the last failed load. Default=<code>null</code>.
	 */
	public Exception exception;
	public ContentResolver resolver;
	public Uri uri;
	public ContentObserver observer;
	public final Object lock = new Object();
	public final ContentObservable observable = new ContentObservable();
	/**
	 * Registered with the observable in the constructor so that dispatched changes reach the
	 * loader.
	 */
	public final ForceLoadContentObserver loaderObserver = new ForceLoadContentObserver();
	
	/**
	 * Creates a new URI loader.
	 * Call {@linkplain #startObserving(ContentResolver, Uri)} to enable
	 * the loader observe a new URI. The reference to the URI will be
	 * updated then.
	 *
	 * @param uri     URI to observe; if you pass <code>null</code>, no
	 *                URI is observed.
	 * @param context Context to attach the loader to.
	 */
	public UriLoader(final Context context, final Uri uri) {
		super(context);
		observable.registerObserver(loaderObserver);
		if (uri != null) {
			startObserving(context.getContentResolver(), uri);
		}
	}
	
	/**
	 * Enables the loader to observe a given URI for changes.
	 *
	 * @param resolver Resolver to observe changes in.
	 * @param uri      URI to observe.
	 */
	public void startObserving(final ContentResolver resolver, final Uri uri) {
		// Shares the lock with dispatchChange so uri and resolver are not swapped in the middle of
		// a notify.
		synchronized (this.lock) {
			this.uri = uri;
			// Any earlier registration is dropped before the same observer is registered on the
			// new URI, so it is never registered twice.
			if (this.resolver != null && this.observer != null) {
				this.resolver.unregisterContentObserver(this.observer);
			}
			if (this.observer == null) {
				observer = new ChangeObserver(this);
			}
			this.resolver = resolver;
			// Descendant URIs also trigger, because notifyForDescendants is true.
			this.resolver.registerContentObserver(this.uri, true, this.observer);
		}
	}
	
	@Override
	public void onStartLoading() {
		forceLoad();
	}
	
	@Override
	public void onReset() {
		super.onReset();
		// Other observers are detached on reset while the loader's own stays registered; observer
		// is nulled so a later startObserving creates a fresh one.
		observable.unregisterAll();
		observable.registerObserver(loaderObserver);
		if (observer != null) {
			resolver.unregisterContentObserver(observer);
			observer = null;
		}
	}
	
	/**
	 * Dispatches a change to the loader's observer; on a self change, the observed URI
	 * is also notified through the resolver.
	 *
	 * @param selfChange Is this a self-change notification? (from {@link ContentObserver#onChange(boolean)}.
	 */
	public void dispatchChange(final boolean selfChange) {
		synchronized (this.lock) {
			observable.dispatchChange(selfChange, null);
			// Only self changes are forwarded to the resolver; ChangeObserver always passes false,
			// so external changes never echo back.
			if (this.uri != null && selfChange) {
				resolver.notifyChange(uri, observer);
			}
		}
	}
	
	public static class ChangeObserver extends ContentObserver {
		
		/**
		 * Weak, so the registration with the resolver does not keep a discarded loader alive.
		 */
		public final WeakReference<UriLoader> loaderRef;
		
		public ChangeObserver(final UriLoader loader) {
			// No handler: changes are delivered on the notifying thread.
			super(null);
			this.loaderRef = new WeakReference<UriLoader>(loader);
		}
		
		@Override
		public boolean deliverSelfNotifications() {
			// Self notifications are ignored, which avoids looping on notifyChange made from
			// dispatchChange.
			return false;
		}
		
		@Override
		public void onChange(final boolean selfChange) {
			UriLoader loader = loaderRef.get();
			if (loader != null)
				loader.dispatchChange(false);
		}
	}
	
}
