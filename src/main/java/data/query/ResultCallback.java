package data.query;

/**
 * @param <T> the result type that data load returns.
 */
public interface ResultCallback<T> {
    /** called when success the query request */
    void onSuccess(int loaderId, T items);

    /** called when fail the query request */
    void onFailure(int loaderId, Exception e);
}
