package app.transfer;

/**
 * A callback which defines a result of type <T>.
 */
public interface ResultCallback<T>
{
   /**
    * Receives the single result value; whether it may be null is up to the producer.
    */
   void accept(T result);
}
