/*
 * Registry built once per converter, mapping each supported Java type to a handler: the boxed and
 * primitive forms of char, boolean, double, float, long, int, short and byte, plus String and
 * Date. Each handler keeps a reference to this map and reaches the converter through it, so every
 * handler in one map shares a single converter.
 */
package app.db.mapping;

import java.util.Date;
import java.util.HashMap;

@SuppressWarnings({ "serial", "rawtypes", "unchecked" })
public class HandlerMap extends HashMap<Class, ValueConverter> {
    // Read by the handlers at call time, not at construction, so it only has to be set before the
    // first conversion.
    public final Converter converter;

    public HandlerMap(Converter converter) {
        super();
        // Assigned before any handler is created, so no handler can see this map without its
        // converter.
        this.converter = converter;
        ValueConverter valueConverter;
        valueConverter = new CharacterObjectHandler(this);
        super.put(Character.class, valueConverter);
        super.put(char.class, new CharPrimitiveHandler(this));
        valueConverter = new StringHandler(this);
        super.put(String.class, valueConverter);
        valueConverter = new BooleanObjectHandler(this);
        super.put(Boolean.class, valueConverter);
        valueConverter = new BooleanPrimitiveHandler(this);
        super.put(boolean.class, valueConverter);
        valueConverter = new DoubleObjectHandler(this);
        super.put(Double.class, valueConverter);
        valueConverter = new DoublePrimitiveHandler(this);
        super.put(double.class, valueConverter);
        valueConverter = new FloatObjectHandler(this);
        super.put(Float.class, valueConverter);
        valueConverter = new FloatPrimitiveHandler(this);
        super.put(float.class, valueConverter);
        valueConverter = new LongObjectHandler(this);
        super.put(Long.class, valueConverter);
        valueConverter = new LongPrimitiveHandler(this);
        super.put(long.class, valueConverter);
        valueConverter = new IntegerObjectHandler(this);
        super.put(Integer.class, valueConverter);
        valueConverter = new IntegerPrimitiveHandler(this);
        super.put(int.class, valueConverter);
        valueConverter = new ShortObjectHandler(this);
        super.put(Short.class, valueConverter);
        valueConverter = new ShortPrimitiveHandler(this);
        super.put(short.class, valueConverter);
        valueConverter = new ByteObjectHandler(this);
        super.put(Byte.class, valueConverter);
        valueConverter = new BytePrimitiveHandler(this);
        super.put(byte.class, valueConverter);
        valueConverter = new DateHandler(this);
        // Lookups match exact classes, so a Date subclass such as java.sql.Timestamp finds no
        // entry.
        super.put(Date.class, valueConverter);
    }
}
