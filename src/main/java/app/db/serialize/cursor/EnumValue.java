package app.db.serialize.cursor;

/**
 * A parent interface to create class for enum-value.
 */
public interface EnumValue<T extends Enum<?>, V> {
	/**
	 * Returns the enum constant paired with the value.
	 */
	T getEnum();
	V getValue();
}
