/*
 * Converts values to and from String. The from methods render values as text, and the to methods
 * parse text back into other types. Null or empty text parses to null, while malformed numbers
 * throw NumberFormatException from the boxed valueOf methods. Dates are formatted and parsed
 * through JsonMapper with the field's date parser.
 */
package app.db.mapping;

import android.text.TextUtils;

import java.util.Date;

public class StringConverter extends Converter {
	@Override
	public Object fromBoolean(FieldInfo fieldInfo, Boolean value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromByte(FieldInfo fieldInfo, Byte value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromCharacter(FieldInfo fieldInfo, Character value) {
		// Concatenating with "" turns the char into a one-character string.
		return (value == null) ? null : "" + value.charValue();
	}
	
	@Override
	public Object fromDouble(FieldInfo fieldInfo, Double value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromFloat(FieldInfo fieldInfo, Float value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromInteger(FieldInfo fieldInfo, Integer value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromLong(FieldInfo fieldInfo, Long value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromShort(FieldInfo fieldInfo, Short value) {
		return (value == null) ? null : String.valueOf(value);
	}
	
	@Override
	public Object fromString(FieldInfo fieldInfo, String value) {
		return value;
	}
	
	@Override
	public Object fromDate(FieldInfo fieldInfo, Date value) {
		// Passes a null parser when fieldInfo is absent, the same as toDate, so both directions
		// use the same format.
		return JsonMapper.formatDateWith((fieldInfo == null) ? null : fieldInfo.dateParser, value);
	}
	
	@Override
	public Boolean toBoolean(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		// Boolean.valueOf is true only for "true" in any letter case. Any other non-empty text,
		// such as "1" or "yes", gives false.
		return TextUtils.isEmpty(converting) ? null : Boolean.valueOf(converting);
	}
	
	@Override
	public Byte toByte(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		// Out-of-range text throws NumberFormatException: "200" fails for a byte.
		return TextUtils.isEmpty(converting) ? null : Byte.valueOf(converting);
	}
	
	@Override
	public Character toCharacter(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		// Keeps only the first character, so "abc" gives 'a'.
		return TextUtils.isEmpty(converting) ? null : Character.valueOf(converting.charAt(0));
	}
	
	@Override
	public Double toDouble(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		return TextUtils.isEmpty(converting) ? null : Double.valueOf(converting);
	}
	
	@Override
	public Float toFloat(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		return TextUtils.isEmpty(converting) ? null : Float.valueOf(converting);
	}
	
	@Override
	public Integer toInteger(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		return TextUtils.isEmpty(converting) ? null : Integer.valueOf(converting);
	}
	
	@Override
	public Long toLong(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		return TextUtils.isEmpty(converting) ? null : Long.valueOf(converting);
	}
	
	@Override
	public Short toShort(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		// Parses in the short range: "40000" throws NumberFormatException.
		return TextUtils.isEmpty(converting) ? null : Short.valueOf(converting);
	}
	
	@Override
	public String toText(FieldInfo fieldInfo, Object value) {
		return (String)value;
	}
	
	@Override
	public Date toDate(FieldInfo fieldInfo, Object value) {
		String converting = (String)value;
		
		// Empty text is not checked here, so what it yields is up to JsonMapper.parseDateWith.
		return JsonMapper.parseDateWith((fieldInfo == null) ? null : fieldInfo.dateParser, converting);
	}
}
