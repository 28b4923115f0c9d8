/*
 * Converts values to and from java.util.Date. The from methods turn a source value into a Date,
 * and the to methods turn a Date into another type. Integers are read as seconds since the epoch
 * and longs as milliseconds. Strings are parsed and formatted through JsonMapper with the field's
 * date parser. Boolean, byte, character, double, float and short conversions all throw
 * UnsupportedOperationException.
 */
package app.db.mapping;

import java.util.Date;

public class DateConverter extends Converter {
	@Override
	public Object fromBoolean(FieldInfo fieldInfo, Boolean value) {
		throw new UnsupportedOperationException("Cannot convert Boolean to Date.");
	}
	
	@Override
	public Object fromByte(FieldInfo fieldInfo, Byte value) {
		throw new UnsupportedOperationException("Cannot convert Byte to Date.");
	}
	
	@Override
	public Object fromCharacter(FieldInfo fieldInfo, Character value) {
		throw new UnsupportedOperationException("Cannot convert Character to Date.");
	}
	
	@Override
	public Object fromDouble(FieldInfo fieldInfo, Double value) {
		throw new UnsupportedOperationException("Cannot convert Double to Date.");
	}
	
	@Override
	public Object fromFloat(FieldInfo fieldInfo, Float value) {
		throw new UnsupportedOperationException("Cannot convert Float to Date.");
	}
	
	@Override
	public Object fromInteger(FieldInfo fieldInfo, Integer value) {
		// Treats the Integer as seconds since the epoch. Multiplying by 1000L makes the arithmetic
		// long, so 2,000,000 seconds gives 2,000,000,000 ms without int overflow.
		return (value == null) ? null : new Date(value.intValue() * 1000L);
	}
	
	@Override
	public Object fromLong(FieldInfo fieldInfo, Long value) {
		// Treats the Long as milliseconds, so it is passed to Date unchanged.
		return (value == null) ? null : new Date(value.longValue());
	}
	
	@Override
	public Object fromShort(FieldInfo fieldInfo, Short value) {
		throw new UnsupportedOperationException("Cannot convert Short to Date.");
	}
	
	@Override
	public Object fromString(FieldInfo fieldInfo, String value) {
		// A null fieldInfo hands JsonMapper a null parser rather than failing here.
		return JsonMapper.parseDateWith((fieldInfo == null) ? null : fieldInfo.dateParser, value);
	}
	
	@Override
	public Object fromDate(FieldInfo fieldInfo, Date value) {
		return value;
	}
	
	@Override
	public Boolean toBoolean(FieldInfo fieldInfo, Object value) {
		// The cast runs before the throw, so a non-Date argument fails with ClassCastException,
		// not UnsupportedOperationException.
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Boolean.");
	}
	
	@Override
	public Byte toByte(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Byte.");
	}
	
	@Override
	public Character toCharacter(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Character.");
	}
	
	@Override
	public Double toDouble(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Double.");
	}
	
	@Override
	public Float toFloat(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Float.");
	}
	
	@Override
	public Integer toInteger(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		// Drops sub-second precision and narrows to int. For example, 1,500 ms gives 1 second,
		// which fromInteger turns back into 1,000 ms.
		return (converting == null) ? null : Integer.valueOf((int)(converting.getTime() / 1000L));
	}
	
	@Override
	public Long toLong(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		// Keeps full millisecond precision, so fromLong restores the same Date.
		return (converting == null) ? null : Long.valueOf(converting.getTime());
	}
	
	@Override
	public Short toShort(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		throw new UnsupportedOperationException("Cannot convert Date to Short.");
	}
	
	@Override
	public String toText(FieldInfo fieldInfo, Object value) {
		Date converting = (Date)value;
		
		// Uses the same per-field parser as fromString, so text written here can be parsed back
		// with the same field.
		return JsonMapper.formatDateWith((fieldInfo == null) ? null : fieldInfo.dateParser, converting);
	}
	
	@Override
	public Date toDate(FieldInfo fieldInfo, Object value) {
		return (Date)value;
	}
}
