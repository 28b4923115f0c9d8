/*
 * Base for a two-way mapping between Java field values and one JSON value type JV. On construction
 * it builds a HandlerMap bound to itself; serialize and deserialize pick a handler by Java type,
 * and each handler calls back into one of the abstract toX or fromX methods here, which a subclass
 * such as BooleanConverter implements.
 */
package app.db.mapping;

import java.util.Date;
import java.util.HashMap;

/**
 * <JV> : Json Value Type
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public abstract class Converter<JV> implements ValueConverter<Object, JV> {

    // Keyed by exact Class objects, primitive classes included, and built once per converter
    // instance.
    public final HashMap<Class, ValueConverter> handlersByType;

    public Converter() {
        handlersByType = new HandlerMap(this);
    }

    @Override
    public JV serialize(FieldInfo field, Object value) {
        // Null maps to a null JSON value without any handler lookup.
        if (value == null) {
            return null;
        }
        // With a field, its declared type wins, so an int field selects the int.class handler;
        // without one, the runtime class is used, so the value 5 selects Integer.class. Both
        // routes end in fromInteger.
        Class type = (field == null) ? value.getClass() : field.field.getType();
        ValueConverter handler = handlersByType.get(type);
        return (JV) handler.serialize(field, value);
    }

    @Override
    public Object deserialize(FieldInfo field, JV json) {
        // Needs a non-null field, because the handler is chosen by the field's declared type.
        return handlersByType.get(field.field.getType()).deserialize(field, json);
    }

    @Override
    public Object deserializeAs(Class<Object> type, JV json) {
        // The handler is chosen by the requested type, and it calls the converter with a null
        // field.
        return handlersByType.get(type).deserializeAs(type, json);
    }

    public abstract Character toCharacter(FieldInfo field, JV json);

    public abstract String toText(FieldInfo field, JV json);

    public abstract Boolean toBoolean(FieldInfo field, JV json);

    public abstract Double toDouble(FieldInfo field, JV json);

    public abstract Float toFloat(FieldInfo field, JV json);

    public abstract Long toLong(FieldInfo field, JV json);

    public abstract Integer toInteger(FieldInfo field, JV json);

    public abstract Short toShort(FieldInfo field, JV json);

    public abstract Byte toByte(FieldInfo field, JV json);

    public abstract Date toDate(FieldInfo field, JV json);

    public abstract JV fromCharacter(FieldInfo field, Character value);

    public abstract JV fromString(FieldInfo field, String value);

    public abstract JV fromBoolean(FieldInfo field, Boolean value);

    public abstract JV fromDouble(FieldInfo field, Double value);

    public abstract JV fromFloat(FieldInfo field, Float value);

    public abstract JV fromLong(FieldInfo field, Long value);

    public abstract JV fromInteger(FieldInfo field, Integer value);

    public abstract JV fromShort(FieldInfo field, Short value);

    public abstract JV fromByte(FieldInfo field, Byte value);

    public abstract JV fromDate(FieldInfo field, Date value);

}
