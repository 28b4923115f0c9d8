/*
 * Converts values to and from Long. The from methods widen or truncate into a long, and the to
 * methods narrow with Java's primitive rules. Dates are kept as raw milliseconds since the epoch,
 * so a Date survives a round trip exactly. Character conversions throw, and a null input gives
 * null wherever a conversion is supported.
 */
package app.db.mapping;

import android.text.TextUtils;

import java.util.Date;

public class LongConverter extends Converter {
	@Override
	public Object fromBoolean(FieldInfo fieldInfo, Boolean value) {
		// True becomes 1 and false becomes 0, which toBoolean maps back to true and false.
		return (value == null) ? null : Long.valueOf((value.booleanValue()) ? 1L : 0L);
	}
	
	@Override
	public Object fromByte(FieldInfo fieldInfo, Byte value) {
		return (value == null) ? null : Long.valueOf(value.longValue());
	}
	
	@Override
	public Object fromCharacter(FieldInfo fieldInfo, Character value) {
		throw new UnsupportedOperationException("Cannot convert Character to Long.");
	}
	
	@Override
	public Object fromDouble(FieldInfo fieldInfo, Double value) {
		// Truncates toward zero, so -1.5 gives -1.
		return (value == null) ? null : Long.valueOf(value.longValue());
	}
	
	@Override
	public Object fromFloat(FieldInfo fieldInfo, Float value) {
		return (value == null) ? null : Long.valueOf(value.longValue());
	}
	
	@Override
	public Object fromInteger(FieldInfo fieldInfo, Integer value) {
		return (value == null) ? null : Long.valueOf(value.longValue());
	}
	
	@Override
	public Object fromLong(FieldInfo fieldInfo, Long value) {
		return value;
	}
	
	@Override
	public Object fromShort(FieldInfo fieldInfo, Short value) {
		return (value == null) ? null : Long.valueOf(value.longValue());
	}
	
	@Override
	public Object fromString(FieldInfo fieldInfo, String value) {
		// Null or empty text gives null. Non-numeric text makes Long.valueOf throw
		// NumberFormatException.
		return TextUtils.isEmpty(value) ? null : Long.valueOf(value);
	}
	
	@Override
	public Object fromDate(FieldInfo fieldInfo, Date value) {
		// Stores milliseconds, not the seconds used by IntegerConverter.
		return (value == null) ? null : Long.valueOf(value.getTime());
	}
	
	@Override
	public Double toDouble(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		return (converting == null) ? null : Double.valueOf(converting.doubleValue());
	}
	
	@Override
	public Float toFloat(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		return (converting == null) ? null : Float.valueOf(converting.floatValue());
	}
	
	@Override
	public Integer toInteger(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		// Keeps the low 32 bits: 4294967297L gives 1.
		return (converting == null) ? null : Integer.valueOf(converting.intValue());
	}
	
	@Override
	public Long toLong(FieldInfo fieldInfo, Object value) {
		return (Long)value;
	}
	
	@Override
	public Short toShort(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		return (converting == null) ? null : Short.valueOf(converting.shortValue());
	}
	
	@Override
	public Byte toByte(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		return (converting == null) ? null : Byte.valueOf(converting.byteValue());
	}
	
	@Override
	public Character toCharacter(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		throw new UnsupportedOperationException("Cannot convert Long to Character.");
	}
	
	@Override
	public String toText(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		return (converting == null) ? null : String.valueOf(converting);
	}
	
	@Override
	public Boolean toBoolean(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		// Only values above zero are true.
		return (converting == null) ? null : Boolean.valueOf(converting.longValue() > 0L);
	}
	
	@Override
	public Date toDate(FieldInfo fieldInfo, Object value) {
		Long converting = (Long)value;
		
		// The long is taken as milliseconds, which mirrors fromDate.
		return (converting == null) ? null : new Date(converting.longValue());
	}
}
