/*
 * Signals a failed value conversion, with an optional cause.
 */
package app.db.mapping;

public class SerialConversionException extends SerialException {
	public SerialConversionException(String detailMessage) {
		super(detailMessage);
	}
	
	public SerialConversionException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
