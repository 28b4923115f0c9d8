/*
 * Exception carrying an error category, an optional service error code, format arguments and an
 * HTTP status. The constructors chain into two base forms. Forms taking a status resolve the
 * category through ErrorType's status table and, when no message is given, use CollectionUtils'
 * text for that status. Forms without a status leave the default of 500. toString joins message,
 * status, type and whichever of code and args are present.
 */
package app.net.error;

import net.rentarex.CollectionUtils;
import app.util.text.StringUtils;

public class ApiException
        extends Exception {

    public final ErrorType type;
    public final String errorCode;
    public final Object[] args;
    /**
     * The default applies only to constructors that take no status.
     */
    public int statusCode = 500;

    public ApiException(final String message, final String apiErrorCode, final Throwable cause, final Object... args) {
        this(ErrorType.ERROR_FROM_WEB_SERVICE, message, apiErrorCode, cause, args);
    }

    public ApiException(final ErrorType type, final String message) {
        this(type, message, null, null);
    }

    public ApiException(final ErrorType type, final String message, final Throwable cause) {
        this(type, message, null, cause);
    }

    public ApiException(final int status, final Throwable cause) {
        this(status, null, null, cause, new Object[0]);
    }

    public ApiException(final int status, final String message, final String errorCode, final Throwable cause, final Object... args) {
        // Unregistered statuses fall back to RESPONSE_STATUS_CODE_NOT_OK, e.g. 401 resolves to
        // RESPONSE_STATUS_CODE_UNAUTHORIZED while 404 gets the fallback.
        this(status, ErrorType.byStatusCode.get(status) == null ? ErrorType.RESPONSE_STATUS_CODE_NOT_OK : ErrorType.byStatusCode.get(status), message, errorCode, cause, args);
    }

    public ApiException(final int status, final ErrorType type, final String message, final String errorCode, final Throwable cause, final Object... args) {
        // A null message is replaced by CollectionUtils.getStatusMessage for the status.
        super(message == null ? CollectionUtils.getStatusMessage(status) : message, cause);
        this.statusCode = status;
        this.type = type;
        this.errorCode = errorCode;
        this.args = args;
    }

    public ApiException(final ErrorType type, final String message, final String errorCode, final Throwable cause, final Object... args) {
        super(message, cause);
        this.errorCode = errorCode;
        this.type = type;
        this.args = args;
    }

    @Override
    public String toString() {
        // Code and Args entries are passed as null when their fields are null.
        return StringUtils.joinWithFilter(", ", true,
                super.toString(),
                "Status: " + this.statusCode,
                "Type: " + this.type.toString(),
                this.errorCode == null ? null : "Code: " + this.errorCode,
                this.args == null ? null : "Args: [ " + StringUtils.joinWithFilter(", ", true, this.args) + " ]"
        );
    }

}
