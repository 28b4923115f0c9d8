/*
 * Decodes JSON responses: parseResponse wraps the stream in a UTF-8 JsonReader and hands it to the
 * subclass's parseJson. parseJson must read the value completely before returning, because
 * ApiRequest.execute disconnects right afterwards. Error statuses never reach this code; they go
 * through handleErrorResponse first.
 */
package net.rentarex;

import android.util.JsonReader;
import android.util.Log;

import app.net.body.JsonRequestBody;
import app.net.body.RequestBody;
import app.net.error.ApiException;
import app.net.error.ErrorType;
import app.net.method.HttpMethod;
import app.process.Encodings;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieStore;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Supports performing HTTP request which requires to parse the response into a JSON format.</p>
 * <p>A suitable concrete JsonRequest should be utilized:</p>
 * <ol>
 * <li>
 * <p>{@link JsonErrorRequest}</p>
 * <p>When the error response should be parsed from its JSON body, then use this class to do request.</p>
 * </li>
 * <li>
 * <p>{@link ObjectRequest}</p>
 * <p>When the response only requires reading as a generic JSON value, then use this class to do request.</p>
 * </li>
 * <li>
 * <p>Your own concrete {@link JsonRequest}:</p>
 * <ol>
 * <li>
 * <p>Overrides {@link JsonRequest#parseJson(JsonReader)}: in this method, we use {@link JsonReader} to read your JSON.</p>
 * </li>
 * <li>
 * <p>Overrides {@link JsonRequest#handleErrorResponse(int, InputStream, RequestBody)}
 * 	(Optional): in case you want to handle the error response in different manner.</p>
 * </li>
 * </ol>
 * </li>
 * </ol>
 *
 * @param <RESPONSE> type of the parsed response
 */
public abstract class JsonRequest<RESPONSE> extends ApiRequest<RESPONSE> {
    public JsonRequest(CookieStore cookieStore, Map<String, String> headers) {
        super(cookieStore, headers);
    }

    public JsonRequest(CookieStore cookieStore) {
        super(cookieStore, null);
    }

    /**
     * Convenience overload for a JSON body with no query parameters.
     */
    public RESPONSE execute(HttpMethod method, String uri, JSONObject jsonBody) throws ApiException {
        JsonRequestBody requestBody = new JsonRequestBody(jsonBody);
        return execute(method, uri, null, requestBody);
    }

    @Override
    public RESPONSE parseResponse(InputStream responseStream, int contentLength, RequestBody body) throws IOException, ApiException {
        RESPONSE parsedObject = null;

        // A null stream or an empty body, which makes the reader throw EOFException, both yield
        // null instead of an error.
        if (responseStream != null) {
            JsonReader jsonReader = null;
            try {
                jsonReader = new JsonReader(new InputStreamReader(responseStream, Encodings.UTF8));
                parsedObject = parseJson(jsonReader);
            } catch (java.io.EOFException e) {
                // Do nothing: parsedObject is null.
            } catch (JSONException e) {
                // Malformed JSON becomes RESPONSE_INVALID_FORMAT; other IOExceptions propagate,
                // and execute maps them to the same ErrorType.
                throw new ApiException(ErrorType.RESPONSE_INVALID_FORMAT, "Response cannot be accessed or is not in expected format.", e);
            } finally {
                // Closing the reader also closes the response stream; a close failure is only
                // logged, so it cannot hide the parsed result or the original exception.
                if (jsonReader != null) {
                    try {
                        jsonReader.close();
                    } catch (java.lang.Exception e) {
                        Log.e("e", "Cannot close JsonReader.", e);
                    }
                }
            }
        }

        return parsedObject;
    }

    public abstract RESPONSE parseJson(JsonReader reader) throws IOException, JSONException;
}
