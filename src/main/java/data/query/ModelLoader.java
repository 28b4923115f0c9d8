package data.query;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import app.data.ExceptionAwareLoader;
import app.data.LoadCallbacks;
import com.core.model.IDbRecord;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Loads records by id through a loader and reports them to a {@link ResultCallback}.
 *
 * @param <E> the record type.
 */
public class ModelLoader<E extends IDbRecord> {
    /*
     * Ids of the records waiting to be loaded.
     */
    public final ConcurrentLinkedQueue<Long> pendingIds;

    /**
     * The model class and uri used to build the query of the loader.
     */
    public final Class<E> modelClass;
    public final Uri uri;
    public final int loaderId;

    public final ResultCallback<ArrayList<E>> callback;

    public String[] projection;

    public String[] excludedColumns;

    public ModelLoader(int loaderId, Class<E> modelClass, Uri uri, ResultCallback<ArrayList<E>> callback) {
        this.pendingIds = new ConcurrentLinkedQueue<>();
        this.loaderId = loaderId;
        this.modelClass = modelClass;
        this.uri = uri;
        this.callback = callback;
    }

    /**
     * Queues a record id for loading. Creates the loader if it does not exist yet,
     * otherwise makes the existing loader load again when needed.
     *
     * @param context the calling context
     * @param manager the loader manager that holds the {@value loaderId} loader.
     * @param id      the record id will be set as the load request condition.
     */
    public synchronized void enqueue(Context context, androidx.loader.app.LoaderManager manager, long id) {
        // The id is queued before the loader is checked so a running load can still pick it up
        // from the queue.
        pendingIds.add(id);

        androidx.loader.content.Loader loader = manager.getLoader(loaderId);

        if (null != loader) {
            // An existing loader is told to load again unless these states say it needs no new
            // request. A load under way is not forced, since that would drop the ids it has
            // taken; the id is then read by that load or by the one onLoadFinished starts.
            if (!loader.isAbandoned() && !loader.isReset() && loader.isStarted()
                    && !(loader instanceof AsyncQueryLoader && ((AsyncQueryLoader) loader).loading)) {
                loader.forceLoad();
            }
        } else {
            // No loader with this id yet; one is created and takes the queued ids on its first
            // load.
            manager.initLoader(loaderId, null, new LoaderCallbacks(context));
        }
    }

    /**
     * Forwards load results and errors to the {@link ResultCallback}.
     */
    public class LoaderCallbacks extends LoadCallbacks {
        public final Context context;

        public LoaderCallbacks(Context context) {
            this.context = context;
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onLoadSuccess(androidx.loader.content.Loader loader, Object data) {
            callback.onSuccess(loader.getId(), (ArrayList<E>) data);
        }

        @Override
        public void onLoadError(androidx.loader.content.Loader loader, Exception e) {
            callback.onFailure(loader.getId(), e);
        }

        @Override
        public void onLoadFinished(androidx.loader.content.Loader loader, Object data) {
            super.onLoadFinished(loader, data);

            // After results are delivered the loader is told to load again when ids were
            // queued during the previous load.
            if (!pendingIds.isEmpty()) {
                loader.onContentChanged();
            }
        }

        @Override
        public androidx.loader.content.Loader<ArrayList<E>> onCreateLoader(int id, Bundle args) {
            // The background loader keeps only a weak reference to this ModelLoader, so it does
            // not keep it alive.
            return new AsyncQueryLoader<>(context, ModelLoader.this);
        }

        @Override
        public void onLoaderReset(androidx.loader.content.Loader loader) {
            // ignore
        }
    }

    /**
     * Loads the queued records one by one by their id.
     *
     * @param <E> the record type
     */
    public static class AsyncQueryLoader<E extends IDbRecord> extends ExceptionAwareLoader {
        public final WeakReference<ModelLoader<E>> loaderRef;
        public final QueryBuilder<E> query;
        /** True from the start of a load until its result is delivered. */
        public volatile boolean loading;

        public AsyncQueryLoader(Context context, ModelLoader<E> loader) {
            super(context);
            this.loaderRef = new WeakReference<>(loader);
            this.query = new QueryBuilder<>(loader.modelClass, loader.uri);
            query.setProjection(loader.projection);
            query.setExcludedColumns(loader.excludedColumns);
        }

        @Override
        protected void onForceLoad() {
            loading = true;
            super.onForceLoad();
        }

        @Override
        public void deliverResult(Object data) {
            loading = false;
            super.deliverResult(data);
        }

        @Override
        public ArrayList<E> loadInBackground() {
            ArrayList<E> result = new ArrayList<>();
            // If the ModelLoader has been collected, an empty list is returned.
            ModelLoader<E> callback = loaderRef.get();

            if (null != callback) {
                // Drains the shared queue; ids added while this runs are loaded in the same pass.
                while (!callback.pendingIds.isEmpty()) {
                    Long id = callback.pendingIds.poll();
                    if (null != id) {
                        // The where clause is reset on each id so conditions do not pile up.
                        query.where = null;
                        query.whereEqual("_id", id);

                        // A missing record adds a null entry, so the list keeps one entry per
                        // polled id.
                        result.add(query.queryFirst(getContext()));
                    }
                }

            }

            return result;
        }
    }
}
