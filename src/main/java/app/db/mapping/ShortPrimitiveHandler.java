/*
 * Serves primitive short fields, registered under short.class, through the converter's short
 * methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class ShortPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public ShortPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromShort(field, (Short) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // With BooleanConverter, JSON true reads back as (short) 1.
        return handlerMap.converter.toShort(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toShort(null, json);
    }
}
