/*
 * Contract for request bodies: content type, extra headers, whether anything is sent, and writing
 * it out.
 */
package app.net.body;

import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

public interface RequestBody {

    String getContentType();

    void writeTo(final OutputStream os)
            throws IOException;

    HashMap<String, String> getHeaders();

    boolean hasBody();

}
