/*
 * Runs one HTTP exchange per execute call and turns every failure into an ApiException, leaving
 * subclasses to decode a successful body through parseResponse. execute builds the query string
 * and opens the connection through CollectionUtils.openConnection with the method and the shared
 * headers map. It then applies the timeouts and the TLS protocol flags from NetworkConfig, and
 * streams the RequestBody. checkResponse then checks the status code and sends any non-success
 * body to the overridable handleErrorResponse; only after that is the possibly gzip-decoded stream
 * handed to parseResponse. The connection is always disconnected before execute returns, so
 * parseResponse must finish reading inside its own call.
 */
package net.rentarex;

import android.text.TextUtils;

import app.net.body.RequestBody;
import app.net.error.ApiException;
import app.net.error.ErrorType;
import app.net.error.StatusCodeException;
import app.net.method.HttpMethod;
import app.util.text.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.security.cert.CertificateNotYetValidException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;

/**
 * DT is the type parseResponse produces and execute returns; headers and both timeouts are shared
 * by every call made through one instance.
 */
public abstract class ApiRequest<DT> {
    /**
     * Sent on every request made by this instance; when the constructor receives a map it keeps
     * that same map, so addHeaders also changes the caller's map.
     */
    public final Map<String, String> headers;
    /**
     * Both timeouts are in milliseconds as URLConnection expects; null skips the setter so the
     * connection keeps its own values.
     */
    public Integer readTimeout;
    public Integer connectTimeout;

    public ApiRequest(CookieStore cookieStore, Map<String, String> headers) {
        if (headers == null) {
            this.headers = new HashMap<>();
        } else {
            this.headers = headers;
        }
        // Installs a cookie manager over the given store as the process-wide default handler,
        // accepting every cookie; each new request object replaces the previous default.
        CookieManager cookieManager = new CookieManager(cookieStore, CookiePolicy.ACCEPT_ALL);
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Merges into the instance map, overwriting equal keys; a null or empty map changes nothing,
     * and this is returned cast to the caller's subclass type so calls can chain.
     */
    public <SUB extends ApiRequest> SUB addHeaders(Map<String, String> headers) {
        if ((headers != null) && (headers.size() > 0)) {
            this.headers.putAll(headers);
        }
        return (SUB) this;
    }

    public DT execute(HttpMethod method, String uri) throws ApiException {
        return execute(method, uri, null, (RequestBody) null);
    }

    public DT execute(HttpMethod method, String uri, RequestBody body) throws ApiException {
        return execute(method, uri, null, body);
    }

    /**
     * Main entry point; the other overloads pass null parameters or a null body, and every failure
     * below surfaces as ApiException.
     */
    public DT execute(HttpMethod method, String uri, Map<String, String> parameters, RequestBody body) throws ApiException {
        String requestUri = uri;
        if ((parameters != null) && (parameters.size() > 0)) {
            StringBuilder sb = new StringBuilder(uri);
            int i = uri.lastIndexOf('?');
            int j = uri.lastIndexOf('&');
            // The first pair gets a leading '&' only when the URI already has a '?' followed by
            // something and does not end in '&'. Example: "a?x=1" gives i=1, j=-1, length 5, so
            // "&k=v" is added; "a?" and "a?x=1&" get "k=v" directly; "a" first gains "?".
            boolean isContainSpecialCharacters = (i >= 0 ? (i < uri.length() - 1 && j < uri.length() - 1) : false);
            if (i < 0) {
                sb.append("?");
            }
            for (Map.Entry<String, String> parameter : parameters.entrySet()) {
                String name = parameter.getKey();
                String value = parameter.getValue();
                // Names and values are inserted as given, so any URL escaping must already be
                // applied; every pair after the first is prefixed with '&'.
                sb.append(String.format(Locale.ENGLISH, (isContainSpecialCharacters ? "&%s=%s" : "%s=%s"), name, value));
                isContainSpecialCharacters = true;
            }
            requestUri = sb.toString();
        }
        URLConnection connection;
        try {
            connection = CollectionUtils.openConnection(requestUri, method, headers);
        } catch (IOException ex) {
            // Failing to open the connection maps to CONNECTION_ERROR before any timeout or body
            // handling.
            throw new ApiException(ErrorType.CONNECTION_ERROR, "Unable to process your request at this time.", ex);
        }
        if (connectTimeout != null) {
            connection.setConnectTimeout(connectTimeout);
        }
        if (readTimeout != null) {
            connection.setReadTimeout(readTimeout);
        }
        // Only HTTPS connections get the protocol-restricted socket factory, installed before
        // getOutputStream or getResponseCode, either of which starts the connection.
        if (connection instanceof HttpsURLConnection) {
            TlsSocketFactory.configure((HttpsURLConnection) connection, NetworkConfig.sslProtocols);
        }
        // Output is enabled only for a body that reports content; without one the request goes
        // straight to reading the response.
        if (body != null && body.hasBody()) {
            connection.setDoOutput(true);

            String contentType = body.getContentType();
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-type", contentType);
            }

            // Body-specific headers are added on top of those already on the connection; this
            // local name hides the instance headers field.
            HashMap<String, String> headers = body.getHeaders();
            if (headers != null && headers.size() > 0) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }

            // Catch order matters: main-thread network use, then connect or timeout failures, then
            // any other write error, each mapped to its own ErrorType.
            try {
                body.writeTo(connection.getOutputStream());
            } catch (android.os.NetworkOnMainThreadException ex) {
                throw new ApiException(ErrorType.REQUEST_NETWORK_ON_MAIN_THREAD, "Invalid request.", ex);
            } catch (java.net.ConnectException | java.net.SocketTimeoutException ex) {
                throw new ApiException(ErrorType.CONNECTION_TIMEOUT, "Unable to process your request at this time.", ex);
            } catch (java.lang.Exception ex) {
                throw new ApiException(ErrorType.REQUEST_INVALID_FORMAT, "Invalid request.", ex);
            }
        }
        try {
            // An IOException from the first status check triggers exactly one repeat; if that also
            // fails, the outer catches map it to CONNECTION_TIMEOUT or REQUEST_FAILED.
            try {
                checkResponse(connection, body);
            } catch (java.io.IOException ex) {
                checkResponse(connection, body);
            }

            try {
                // Decompresses when Content-Encoding mentions gzip; any IOException while opening
                // or parsing, timeouts included, is reported here as RESPONSE_INVALID_FORMAT
                // rather than by the outer catches.
                InputStream inputStream = (isGzipEncoded(connection)) ? new GZIPInputStream(connection.getInputStream()) : connection.getInputStream();
                return parseResponse(inputStream, connection.getContentLength(), body);
            } catch (java.io.IOException ex) {
                throw new ApiException(ErrorType.RESPONSE_INVALID_FORMAT, "Response cannot be accessed or is not in expected format.", ex);
            }
        } catch (java.net.ConnectException | java.net.SocketTimeoutException ex) {
            throw new ApiException(ErrorType.CONNECTION_TIMEOUT, "Unable to process your request at this time.", ex);
        } catch (java.io.IOException ex) {
            throw new ApiException(ErrorType.REQUEST_FAILED, "Unable to process your request at this time.", ex);
        } finally {
            // Runs on success and on every exception, so the stream given to parseResponse is
            // unusable once execute returns.
            if (connection instanceof HttpURLConnection) {
                ((HttpURLConnection) connection).disconnect();
            }
        }
    }

    /**
     * Default handling always throws: it reads the whole error body as text, falls back to a
     * generic message when the body is missing or empty, and carries the status both in the
     * exception and in a StatusCodeException cause. An IOException thrown from here becomes
     * ERROR_RESPONSE_INVALID_FORMAT in checkResponse.
     */
    public void handleErrorResponse(int httpStatusCode, InputStream responseStream, RequestBody requestBody) throws ApiException, IOException {
        String responseString = null;
        if (responseStream != null)
            responseString = StringUtils.readStream(responseStream);
        if (TextUtils.isEmpty(responseString))
            responseString = "Unable to process your request at this time.";
        throw new ApiException(httpStatusCode, responseString, null, new StatusCodeException(httpStatusCode), new Object[0]);
    }

    /**
     * Called only after checkResponse accepted a 200 or 201 status; contentLength is -1 when the
     * length is not known.
     */
    public abstract DT parseResponse(InputStream responseStream, int contentLength, RequestBody requestBody) throws ApiException, IOException;

    /**
     * Only HTTP(S) connections are checked; any other URLConnection passes through without a
     * status check.
     */
    public final void checkResponse(URLConnection connection, RequestBody requestBody) throws IOException, ApiException {
        if (connection instanceof HttpURLConnection) {
            int responseCode;
            try {
                responseCode = ((HttpURLConnection) connection).getResponseCode();
            } catch (SSLHandshakeException sslex) {
                // A handshake failure whose cause chain holds CertificateNotYetValidException
                // becomes CERT_NOT_YET_VALID; any other one is rethrown as an IOException for
                // execute to map.
                CertificateNotYetValidException cause = findCause(sslex, CertificateNotYetValidException.class);
                if (cause != null) {
                    throw new ApiException(ErrorType.CERT_NOT_YET_VALID, "There is a problem with security certificate.", cause);
                } else {
                    throw sslex;
                }
            }

            // Only 200 and 201 count as success, so for example a 204 takes the error path.
            if (responseCode != 200 && responseCode != 201) {
                InputStream errorStream = ((HttpURLConnection) connection).getErrorStream();
                // Without an error stream, or when an override of handleErrorResponse returns
                // instead of throwing, the final throw below reports the bare status code.
                if (errorStream != null) {
                    // Parse the error stream
                    if (isGzipEncoded(connection)) {
                        errorStream = new GZIPInputStream(errorStream);
                    }
                    try {
                        handleErrorResponse(responseCode, errorStream, requestBody);
                    } catch (IOException ioex) {
                        throw new ApiException(responseCode, ErrorType.ERROR_RESPONSE_INVALID_FORMAT, "Error response cannot be accessed or is not in expected format.", null, ioex);
                    }
                }
                throw new ApiException(responseCode, null, null, new StatusCodeException(responseCode), new Object[0]);
            }
        }
    }

    public final boolean isGzipEncoded(URLConnection connection) {
        String contentEncoding = connection.getContentEncoding();
        // Case-insensitive substring test, so both "gzip" and "x-gzip" match; a missing header
        // means the body is read as is.
        return (contentEncoding != null && contentEncoding.toLowerCase(Locale.ENGLISH).contains("gzip"));
    }

    /**
     * Walks the cause chain starting with throwable itself and returns the first instance of type,
     * or null when the chain ends without one.
     */
    public static <T extends Throwable> T findCause(Throwable throwable, Class<T> type) {
        if (throwable == null)
            return null;

        final Class<?> throwableCls = throwable.getClass();
        if (type.isAssignableFrom(throwableCls)) {
            return (T) throwable;
        }

        return findCause(throwable.getCause(), type);
    }
}
