/*
 * Holds a file and a progress callback as a request body, yet reports no headers or content type,
 * says it has no body, and writes nothing when asked to write.
 */
package app.net.body;

import app.transfer.ProgressCallback;

import java.io.File;
import java.io.OutputStream;
import java.util.HashMap;

public class FileRequestBody
        implements RequestBody {

    public final File file;
    public final ProgressCallback listener;

    public FileRequestBody(final File file, final ProgressCallback listener) {
        this.file = file;
        this.listener = listener;
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public boolean hasBody() {
        // Reporting false keeps this consistent with the empty writeTo below.
        return false;
    }

    @Override
    public void writeTo(final OutputStream os) {
    }

}
