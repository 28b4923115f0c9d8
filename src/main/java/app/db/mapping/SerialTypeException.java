/*
 * Serialization error raised for a type problem.
 */
package app.db.mapping;

public class SerialTypeException extends SerialException {
	public SerialTypeException(String detailMessage) {
		super(detailMessage);
	}
}
