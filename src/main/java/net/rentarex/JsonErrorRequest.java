/*
 * Turns JSON error bodies into ApiExceptions that carry the server's message and code, while
 * successful bodies are still parsed as generic JSON by ObjectRequest. checkResponse calls
 * handleErrorResponse for any status other than 200 or 201, and every path through it ends in a
 * throw.
 */
package net.rentarex;

import android.text.TextUtils;

import app.net.body.RequestBody;
import app.net.error.ApiException;
import app.net.error.ErrorType;
import app.db.mapping.JsonMapper;
import app.util.text.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieStore;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Supports performing HTTP request which requires to parse the response error and use it to do some action.
 */
public class JsonErrorRequest extends ObjectRequest {
    public JsonErrorRequest(CookieStore cookieStore) {
        super(cookieStore);
    }

    /**
     * Parses potential error messages into an {@link ApiException}.
     */
    @Override
    public void handleErrorResponse(int statusCode, InputStream responseStream, RequestBody requestBody) throws ApiException, IOException {
        String errorType = null;
        String errorDetail = null;
        Exception sourceEx = null;

        // With no body only the status code is reported.
        if (responseStream == null) {
            throw new ApiException(statusCode, sourceEx);
        }

        String responseString = null;
        try {
            responseString = StringUtils.readStream(responseStream);
            JSONObject response = new JSONObject(responseString);
            // A body without an "error" member is read flat: message and code become the exception
            // text and code, and detail, when present, is wrapped as the cause. That ApiException
            // is not a JSONException, so it passes the catch below unchanged.
            if (response.isNull("error")) {
                if (!response.isNull("detail")) {
                    sourceEx = new Exception(JsonMapper.getStringOrNull(response, "detail"));
                }
                throw new ApiException(statusCode, JsonMapper.getStringOrNull(response, "message"), JsonMapper.getStringOrNull(response, "code"), sourceEx, new Object[0]);
            }
            // A present "error" that is not an object makes getJSONObject throw, which is reported
            // as RESPONSE_INVALID_FORMAT together with the raw body.
            JSONObject error = response.getJSONObject("error");
            if (!error.isNull("errors")) {
                JSONArray errors = error.optJSONArray("errors");
                if (errors != null) {
                    int errorLength = errors.length();
                    // Takes the first entry with a non-empty code or detail; e.g. [{},
                    // {"code":"X","detail":"bad"}] skips the empty object and yields code X,
                    // detail bad. If no entry qualifies, both values end up empty or null.
                    for (int i = 0; i < errorLength; i++) {
                        JSONObject errorObj = errors.optJSONObject(i);
                        if (errorObj != null) {
                            errorType = JsonMapper.getStringOrNull(errorObj, "code");
                            errorDetail = JsonMapper.getStringOrNull(errorObj, "detail");
                            if(TextUtils.isEmpty(errorType) && TextUtils.isEmpty(errorDetail)){
                                continue;
                            }else{
                                break;
                            }
                        }
                    }
                }
            }
        } catch (JSONException jsonex) {
            // We were not able to parse the JSON successfully;
            // throw an exception with details about the actual response content.
            throw new ApiException(ErrorType.RESPONSE_INVALID_FORMAT,
                    "Error response cannot be accessed or is not in expected format.",
                    new Exception("Response: " + responseString, jsonex));
        }
        // Reached only when "error" is an object; an absent or empty "errors" list leaves both
        // detail and code null.
        throw new ApiException(statusCode, errorDetail, errorType, null, new Object[0]);
    }
}
