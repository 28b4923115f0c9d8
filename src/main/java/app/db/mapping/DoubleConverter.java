/*
 * Converts values to and from Double. The from methods widen numbers, and they map booleans to 1.0
 * or 0.0. The to methods narrow a Double with Java's primitive rules, which truncate and wrap.
 * Character and Date conversions throw in both directions. A null input gives null wherever a
 * conversion is supported.
 */
package app.db.mapping;

import android.text.TextUtils;

import java.util.Date;

public class DoubleConverter extends Converter {
	@Override
	public Object fromBoolean(FieldInfo fieldInfo, Boolean value) {
		// True becomes 1.0 and false becomes 0.0, which toBoolean maps back to true and false.
		return (value == null) ? null : Double.valueOf((value.booleanValue()) ? 1.0D : 0.0D);
	}
	
	@Override
	public Object fromByte(FieldInfo fieldInfo, Byte value) {
		return (value == null) ? null : Double.valueOf(value.doubleValue());
	}
	
	@Override
	public Object fromCharacter(FieldInfo fieldInfo, Character value) {
		throw new UnsupportedOperationException("Cannot convert Character to Double.");
	}
	
	@Override
	public Object fromDouble(FieldInfo fieldInfo, Double value) {
		return value;
	}
	
	@Override
	public Object fromFloat(FieldInfo fieldInfo, Float value) {
		return (value == null) ? null : Double.valueOf(value.doubleValue());
	}
	
	@Override
	public Object fromInteger(FieldInfo fieldInfo, Integer value) {
		return (value == null) ? null : Double.valueOf(value.doubleValue());
	}
	
	@Override
	public Object fromLong(FieldInfo fieldInfo, Long value) {
		return (value == null) ? null : Double.valueOf(value.doubleValue());
	}
	
	@Override
	public Object fromShort(FieldInfo fieldInfo, Short value) {
		return (value == null) ? null : Double.valueOf(value.doubleValue());
	}
	
	@Override
	public Object fromString(FieldInfo fieldInfo, String value) {
		// Null or empty text gives null. Other text goes through Double.valueOf, which throws
		// NumberFormatException for input such as "abc".
		return TextUtils.isEmpty(value) ? null : Double.valueOf(value);
	}
	
	@Override
	public Object fromDate(FieldInfo fieldInfo, Date value) {
		throw new UnsupportedOperationException("Cannot convert Date to Double.");
	}
	
	@Override
	public Double toDouble(FieldInfo fieldInfo, Object value) {
		return (Double)value;
	}
	
	@Override
	public Float toFloat(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		return (converting == null) ? null : Float.valueOf(converting.floatValue());
	}
	
	@Override
	public Integer toInteger(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		// Truncates toward zero, so 2.9 gives 2 and -2.9 gives -2. NaN gives 0, and values outside
		// the int range clamp to its limits.
		return (converting == null) ? null : Integer.valueOf(converting.intValue());
	}
	
	@Override
	public Long toLong(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		return (converting == null) ? null : Long.valueOf(converting.longValue());
	}
	
	@Override
	public Short toShort(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		// Narrows through int and keeps the low 16 bits, so 70000.0 gives 4464.
		return (converting == null) ? null : Short.valueOf(converting.shortValue());
	}
	
	@Override
	public Byte toByte(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		// Like toShort but keeps 8 bits, so 300.0 gives 44.
		return (converting == null) ? null : Byte.valueOf(converting.byteValue());
	}
	
	@Override
	public Character toCharacter(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		throw new UnsupportedOperationException("Cannot convert Double to Character.");
	}
	
	@Override
	public String toText(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		// Uses Java's double formatting, so 1 becomes "1.0".
		return (converting == null) ? null : String.valueOf(converting);
	}
	
	@Override
	public Boolean toBoolean(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		// Only values strictly above zero are true: 0.5 gives true, while 0.0, -1.0 and NaN give
		// false.
		return (converting == null) ? null : Boolean.valueOf(converting.doubleValue() > 0.0D);
	}
	
	@Override
	public Date toDate(FieldInfo fieldInfo, Object value) {
		Double converting = (Double)value;
		
		throw new UnsupportedOperationException("Cannot convert Double to Date.");
	}
}
