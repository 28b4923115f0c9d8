/*
 * Sends a JSON text as the request body. Either constructor stores the text once. writeTo encodes
 * it as UTF-8, matching the charset declared by getContentType.
 */
package app.net.body;

import android.text.TextUtils;

import java.io.BufferedWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.HashMap;

import org.json.JSONObject;

import app.process.Encodings;

public class JsonRequestBody
        implements RequestBody {

    public final String body;

    public JsonRequestBody(final JSONObject requestBody) {
        // A null object gives a null body, so hasBody then reports false.
        this.body = requestBody == null ? null : requestBody.toString();
    }

    public JsonRequestBody(final String requestBody) {
        this.body = requestBody;
    }

    @Override
    public void writeTo(final OutputStream os)
            throws IOException {
        // A null or empty body writes nothing, though an empty string still counts as a body for
        // hasBody.
        if (!TextUtils.isEmpty(this.body)) {
            final BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(os, Encodings.UTF8));
            bw.write(this.body);
            bw.flush();
            // Closing the writer also closes the stream passed in by the caller.
            bw.close();
        }
    }

    @Override
    public HashMap<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public boolean hasBody() {
        return this.body != null;
    }

}
