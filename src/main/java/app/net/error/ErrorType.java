/*
 * Categorises request failures. Each constant pairs a FrameAnimationInfo message resource id with
 * any HTTP status codes that select it. Each constant's constructor registers its status codes
 * into the shared byStatusCode table while the enum initialises. Once any constant is used, 408,
 * 401 and 500 therefore resolve to the timeout, unauthorized and internal-error types.
 * ApiException looks statuses up there.
 */
package app.net.error;

import android.util.SparseArray;

import java.net.HttpURLConnection;

import app.util.res.FrameAnimationInfo;

public enum  ErrorType {

    UNKNOWN(
        FrameAnimationInfo.message_common_error
    ),

    NO_INTERNET_CONNECTION(
        FrameAnimationInfo.message_no_internet_connection
    ),

    CONNECTION_ERROR(
        FrameAnimationInfo.message_server_is_busy
    ),

    CONNECTION_TIMEOUT(
        FrameAnimationInfo.message_connection_timed_out,
        HttpURLConnection.HTTP_CLIENT_TIMEOUT
    ),

    CERT_NOT_YET_VALID(
        FrameAnimationInfo.message_security_certificate_problem
    ),

    REQUEST_FAILED(
        FrameAnimationInfo.message_common_error
    ),

    REQUEST_INVALID_FORMAT(
        FrameAnimationInfo.message_common_error
    ),

    RESPONSE_STATUS_CODE_NOT_OK(
        FrameAnimationInfo.message_server_is_busy
    ),

    RESPONSE_STATUS_CODE_UNAUTHORIZED(
        FrameAnimationInfo.message_unauthorized_request,
        HttpURLConnection.HTTP_UNAUTHORIZED
    ),

    RESPONSE_STATUS_CODE_INTERNAL_ERROR(
        FrameAnimationInfo.message_internal_server_error,
        HttpURLConnection.HTTP_INTERNAL_ERROR
    ),

    RESPONSE_INVALID_FORMAT(
        FrameAnimationInfo.message_common_error
    ),

    ERROR_RESPONSE_INVALID_FORMAT(
        FrameAnimationInfo.message_common_error
    ),

    REQUEST_NETWORK_ON_MAIN_THREAD(
        FrameAnimationInfo.message_common_error
    ),

    ERROR_FROM_WEB_SERVICE(
        FrameAnimationInfo.message_common_error
    ),

    ;

    /**
     * Holds the message resource id, not an HTTP status.
     */
    public final int code;

    /**
     * Built lazily in registerStatusCodes because enum constructors run before static field
     * initialisers; an initialiser here would reset the table after the constants had registered.
     */
    public static SparseArray<ErrorType> byStatusCode;

    ErrorType(final int code, final Integer... statusCodes) {
        this.code = code;
        registerStatusCodes(this, statusCodes);
    }


    /**
     * A later registration of the same status overwrites the earlier one; an empty array, as
     * passed by constants without statuses, only ensures the table exists.
     */
    public synchronized static void registerStatusCodes(final ErrorType errorType, final Integer[] statusCodes) {
        if (byStatusCode == null) {
            byStatusCode = new SparseArray<>();
        }
        if (statusCodes != null && statusCodes.length > 0) {
            for (final Integer sc : statusCodes) {
                byStatusCode.put(sc, errorType);
            }
        }
    }



}
