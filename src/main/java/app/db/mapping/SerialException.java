/*
 * Unchecked base exception for the serialization errors in this package.
 */
package app.db.mapping;

public class SerialException extends RuntimeException {
	public SerialException(String detailMessage) {
		super(detailMessage);
	}
	
	public SerialException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
