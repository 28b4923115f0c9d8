/*
 * Builds a multipart/form-data body from an ordered map of named parts and streams it out. The
 * constructor copies the form params, addPart adds more, and writeTo walks the parts in map order.
 * For each part it writes a boundary line, a Content-Disposition header and the content, then
 * finishes with the closing boundary. getContentType carries the same boundary so the receiver can
 * split the parts. File parts are streamed in 4 KB chunks, with progress and failures reported to
 * the optional listener.
 */
package app.net.body;

import android.text.TextUtils;
import android.util.Log;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.process.Encodings;
import app.transfer.FileCallback;

public class MultipartRequestBody
        implements RequestBody {


    // Constants --------------------------------------------------------------------------------

    private static final java.nio.charset.Charset ENCODING = Encodings.UTF8;


    // Members ----------------------------------------------------------------------------------

    public final String boundary;
    public final LinkedHashMap<String, String> headers;
    public final LinkedHashMap<String, Object> parts;
    /**
     * Optional; when set, it hears progress and errors for File parts only, not for byte-array or
     * text parts.
     */
    public FileCallback<File> listener;


    // Constructor ------------------------------------------------------------------------------

    public MultipartRequestBody(final Map<String, Object> formParams,
                                final String boundary) {

        // Without a given boundary the current time in hex is used, e.g. 1700000000000 ms gives
        // the boundary 18bcfe56800.
        this.boundary = TextUtils.isEmpty(boundary)
                ? Long.toHexString(System.currentTimeMillis())
                : boundary;

        this.headers = new LinkedHashMap<>();

        // getHeaders hands out this map, so the request asks for connection: close unless a caller
        // edits the public map.
        this.headers.put("connection", "close");

        this.parts = new LinkedHashMap<>();
        if (formParams != null) {
            // Copied so later changes to the caller's map do not reach this body; entries keep the
            // order in which the source map iterates.
            this.parts.putAll(formParams);
        }

    }


    // Public API -------------------------------------------------------------------------------

    @Override
    public HashMap<String, String> getHeaders() {
        return this.headers;
    }

    @Override
    public String getContentType() {
        return "multipart/form-data; boundary=" + this.boundary;
    }

    @Override
    public boolean hasBody() {
        // True once any key is present, even with a null value; writeTo skips null values, so such
        // a body may hold only the closing boundary.
        return this.parts.size() > 0;
    }

    @Override
    public void writeTo(final OutputStream out) throws IOException {
        // For an empty part map nothing is written, not even the closing boundary.
        if (this.parts == null
                || this.parts.size() <= 0)
            return;

        final DataOutputStream dos = new DataOutputStream(out);
        try {
            File f;
            FileInputStream fis;

            for (String key : this.parts.keySet()) {
                final Object value = this.parts.get(key);
                if (value == null)
                    continue;

                if (value instanceof File) {
                    f = (File) value;
                    fis = null;
                    // Length is read before streaming so every progress callback reports bytes
                    // sent against the full file size.
                    final long fileLength = f.length();
                    long totalBytesRead = 0;
                    dos.writeBytes("--" + this.boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + f.getName() + "\"\r\n");
                    dos.writeBytes("Content-Type: " + URLConnection.guessContentTypeFromName(f.getName()) + "\r\n");
                    dos.writeBytes("\r\n");

                    int oneByte;
                    final byte[] buf = new byte[4096];
                    try {
                        fis = new FileInputStream(f);

                        // read returns -1 at end of file; each chunk of up to 4096 bytes is copied
                        // and the running total reported, e.g. a 10000-byte file reports 4096,
                        // 8192, then 10000.
                        while ((oneByte = fis.read(buf)) > 0) {
                            dos.write(buf, 0, oneByte);
                            totalBytesRead += oneByte;

                            if (this.listener != null) {
                                this.listener.onProgress(f, totalBytesRead, fileLength);
                            }

                        }
                    } catch (Exception ex) {
                        // The listener learns of the failure first, then the exception is
                        // rethrown, so writing stops before the closing boundary.
                        if (this.listener != null) {
                            this.listener.onError(f, ex);
                        }
                        throw ex;
                    } finally {
                        // fis stays null if opening failed, so only an opened stream is closed; a
                        // close failure is logged rather than thrown.
                        if (fis != null) {
                            try {
                                fis.close();
                            } catch (IOException ex) {
                                Log.e("b", "Cannot close input file.", ex);
                            }
                        }
                    }

                    // Ends the file content with a line break before the next boundary line.
                    dos.writeBytes("\r\n");
                } else if (value instanceof FilePart) {
                    // add a file part in a byte array
                    final FilePart filePart = (FilePart) value;
                    dos.writeBytes("--" + this.boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; filename=\"" + filePart.fileName + "\"\r\n");
                    // Byte-array parts always use a generic binary type instead of guessing from
                    // the file name.
                    dos.writeBytes("Content-Type: " + "application/octet-stream" + "\r\n");
                    dos.writeBytes("\r\n");
                    dos.write(filePart.bytes);
                    dos.writeBytes("\r\n");
                } else if (value instanceof String
                        || value instanceof Long
                        || value instanceof Integer
                        || value instanceof Double
                        || value instanceof Float
                        || value instanceof Character
                        || value instanceof JSONObject
                        || value instanceof JSONArray) {
                    dos.writeBytes("--" + this.boundary + "\r\n");
                    dos.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
                    // Scalar and JSON values are sent as their toString text in UTF-8 after a
                    // blank line, with no Content-Type line.
                    dos.write(("\r\n" + value.toString() + "\r\n").getBytes(ENCODING));
                } else {
                    // Any other value type stops writing partway, after earlier parts have already
                    // gone to the stream.
                    throw new UnsupportedOperationException("Not implemented.");
                }
            }
            // end param
            dos.writeBytes("--" + this.boundary + "--\r\n");
            dos.flush();
        } finally {
            try {
                // Closing the DataOutputStream also closes the caller's stream, and this happens
                // even when a part failed.
                dos.close();
            } catch (Exception ex) {
                Log.e("b", "Cannot close Data Output Stream.", ex);
            }
        }
    }


    /**
     * Reusing a key replaces that part's value but keeps its original position; returns this for
     * chaining.
     */
    public MultipartRequestBody addPart(final String key, final Object value) {
        this.parts.put(key, value);
        return this;
    }

}
