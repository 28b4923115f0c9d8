/*
 * Parses any successful JSON response with JsonMapper.readValue and returns the result as a plain
 * Object for callers to inspect.
 */
package net.rentarex;

import android.util.JsonReader;

import app.db.mapping.JsonMapper;

import java.io.IOException;
import java.net.CookieStore;

import org.json.JSONException;

/**
 * Supports performing HTTP request with expect response is an JSON object or array.
 */
public class ObjectRequest extends JsonRequest<Object> {
    public ObjectRequest(CookieStore cookieStore) {
        super(cookieStore);
    }

    @Override
    public Object parseJson(JsonReader mReader) throws IOException, JSONException {
        return JsonMapper.readValue(mReader);
    }
}
