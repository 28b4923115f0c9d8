/*
 * Maps Java values to and from a JSON value that is a Boolean. Numbers become true only when
 * greater than zero, strings are parsed with Boolean.valueOf, and a Boolean reads back as 1 or 0
 * in any numeric type or as "true"/"false" text, with null staying null throughout. Character and
 * Date have no boolean form and throw UnsupportedOperationException in both directions.
 */
package app.db.mapping;

import android.text.TextUtils;

import java.util.Date;

public class BooleanConverter extends Converter<Object> {

    @Override
    public Object fromCharacter(FieldInfo field, Character value) {
        throw new UnsupportedOperationException("Cannot convert Character to Boolean.");
    }

    @Override
    public Boolean toBoolean(FieldInfo field, Object json) {
        // The JSON value must already be a Boolean or null, here and in every toX method below;
        // any other type fails the cast with ClassCastException.
        return (Boolean) json;
    }

    @Override
    public Byte toByte(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (byte) (value ? 1 : 0);
    }

    @Override
    public Character toCharacter(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        throw new UnsupportedOperationException("Cannot convert Boolean to Character.");
    }

    @Override
    public Date toDate(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        throw new UnsupportedOperationException("Cannot convert Boolean to Date.");
    }

    @Override
    public Double toDouble(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (value ? 1d : 0d);
    }

    @Override
    public Float toFloat(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (value ? 1f : 0f);
    }

    @Override
    public Integer toInteger(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (value ? 1 : 0);
    }

    @Override
    public Long toLong(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (value ? 1l : 0l);
    }

    @Override
    public Short toShort(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : (short) (value ? 1 : 0);
    }

    @Override
    public String toText(FieldInfo field, Object json) {
        Boolean value = (Boolean) json;
        return (value == null) ? null : String.valueOf(value);
    }

    @Override
    public Object fromString(FieldInfo field, String value) {
        // Boolean.valueOf ignores case, so "TRUE" gives true while "1" or "yes" give false; an
        // empty string gives null rather than false.
        return (TextUtils.isEmpty(value)) ? null : Boolean.valueOf(value);
    }

    @Override
    public Object fromDouble(FieldInfo field, Double value) {
        // Only strictly positive values count as true: 0.5 gives true, 0 and -1 give false, and
        // NaN gives false because every comparison with NaN is false.
        return (value == null) ? null : (value > 0);
    }

    @Override
    public Object fromFloat(FieldInfo field, Float value) {
        return (value == null) ? null : (value > 0f);
    }

    @Override
    public Object fromLong(FieldInfo field, Long value) {
        return (value == null) ? null : (value > 0);
    }

    @Override
    public Object fromInteger(FieldInfo field, Integer value) {
        return (value == null) ? null : (value > 0);
    }

    @Override
    public Object fromShort(FieldInfo field, Short value) {
        return (value == null) ? null : (value > 0);
    }

    @Override
    public Object fromByte(FieldInfo field, Byte value) {
        // Byte is signed, so a byte holding 200 is stored as -56 and becomes false.
        return (value == null) ? null : (value > 0);
    }

    @Override
    public Object fromDate(FieldInfo field, Date value) {
        throw new UnsupportedOperationException("Cannot convert Date to Boolean.");
    }

    @Override
    public Object fromBoolean(FieldInfo field, Boolean value) {
        // Already in JSON form, so it is returned as is, null included.
        return value;
    }
}
