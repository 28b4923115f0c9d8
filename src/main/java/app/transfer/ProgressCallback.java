package app.transfer;

/**
 * Defines a progress callback.
 */
public abstract class ProgressCallback
{
   /** The owner of this callback. */
   public final Object owner;

   /**
    * @param owner  Owner of this callback.
    */
   public ProgressCallback(Object owner) {
      // owner is fixed at construction and exposed publicly so receivers can tell which caller a
      // progress event belongs to.
      this.owner = owner;
   }

   /**
    * Called when more data has been processed.
    */
	public abstract void onProgress(long done, long total);

   /**
    * Called when the processing ends up with an error.
    */
	public abstract void onError(Exception exc);
}
