/*
 * Converts values to and from Integer. The conversions use Java narrowing rules, which truncate
 * and wrap. Dates map to whole seconds since the epoch, unlike LongConverter, which uses
 * milliseconds. Character conversions throw, and null maps to null.
 */
package app.db.mapping;

import android.text.TextUtils;

import java.util.Date;

public class IntegerConverter extends Converter {
	@Override
	public Object fromBoolean(FieldInfo fieldInfo, Boolean value) {
		// True becomes 1 and false becomes 0, matching toBoolean's "greater than zero" test.
		return (value == null) ? null : Integer.valueOf((value.booleanValue()) ? 1 : 0);
	}
	
	@Override
	public Object fromByte(FieldInfo fieldInfo, Byte value) {
		return (value == null) ? null : Integer.valueOf(value.intValue());
	}
	
	@Override
	public Object fromCharacter(FieldInfo fieldInfo, Character value) {
		throw new UnsupportedOperationException("Cannot convert Character to Integer.");
	}
	
	@Override
	public Object fromDouble(FieldInfo fieldInfo, Double value) {
		// Truncates toward zero: 3.7 gives 3.
		return (value == null) ? null : Integer.valueOf(value.intValue());
	}
	
	@Override
	public Object fromFloat(FieldInfo fieldInfo, Float value) {
		return (value == null) ? null : Integer.valueOf(value.intValue());
	}
	
	@Override
	public Object fromInteger(FieldInfo fieldInfo, Integer value) {
		return value;
	}
	
	@Override
	public Object fromLong(FieldInfo fieldInfo, Long value) {
		// Keeps only the low 32 bits, so 4294967297L gives 1.
		return (value == null) ? null : Integer.valueOf(value.intValue());
	}
	
	@Override
	public Object fromShort(FieldInfo fieldInfo, Short value) {
		return (value == null) ? null : Integer.valueOf(value.intValue());
	}
	
	@Override
	public Object fromString(FieldInfo fieldInfo, String value) {
		// Null or empty text gives null. Text such as "12a" or "3000000000" makes Integer.valueOf
		// throw NumberFormatException.
		return TextUtils.isEmpty(value) ? null : Integer.valueOf(value);
	}
	
	@Override
	public Object fromDate(FieldInfo fieldInfo, Date value) {
		// Milliseconds divided by 1000 gives whole seconds, so 1,999 ms gives 1. The result is
		// cast to int, which wraps for very large dates.
		return (value == null) ? null : Integer.valueOf((int)(value.getTime() / 1000L));
	}
	
	@Override
	public Double toDouble(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		return (converting == null) ? null : Double.valueOf(converting.doubleValue());
	}
	
	@Override
	public Float toFloat(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		return (converting == null) ? null : Float.valueOf(converting.floatValue());
	}
	
	@Override
	public Integer toInteger(FieldInfo fieldInfo, Object value) {
		return (Integer)value;
	}
	
	@Override
	public Long toLong(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		return (converting == null) ? null : Long.valueOf(converting.longValue());
	}
	
	@Override
	public Short toShort(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		// Keeps the low 16 bits: 65537 gives 1.
		return (converting == null) ? null : Short.valueOf(converting.shortValue());
	}
	
	@Override
	public Byte toByte(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		return (converting == null) ? null : Byte.valueOf(converting.byteValue());
	}
	
	@Override
	public Character toCharacter(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		throw new UnsupportedOperationException("Cannot convert Integer to Character.");
	}
	
	@Override
	public String toText(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		return (converting == null) ? null : String.valueOf(converting);
	}
	
	@Override
	public Boolean toBoolean(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		// Only positive values are true, so 0 and negatives give false.
		return (converting == null) ? null : Boolean.valueOf(converting.intValue() > 0);
	}
	
	@Override
	public Date toDate(FieldInfo fieldInfo, Object value) {
		Integer converting = (Integer)value;
		
		// Seconds back to milliseconds. The 1000L forces long arithmetic, so large second counts
		// do not overflow int.
		return (converting == null) ? null : new Date(converting.intValue() * 1000L);
	}
}
