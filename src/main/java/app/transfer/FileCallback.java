package app.transfer;

/**
 * Various callbacks related to a specific file.
 */
public interface FileCallback<FILE>
{
   /**
    * Called when more data of the file has been processed.
    */
   void onProgress(FILE file, long amountReceived, long total);

   /**
    * Called when the processing of the file ends up with an error.
    */
   void onError(FILE file, final Exception e);
}
