/*
 * Exception carrying an HTTP status, with CollectionUtils' message for it as text.
 */
package app.net.error;

import net.rentarex.CollectionUtils;

public class StatusCodeException
        extends Exception {

    public final int statusCode;

    public StatusCodeException(final int status) {
        super(CollectionUtils.getStatusMessage(status), null);
        this.statusCode = status;
    }

}
