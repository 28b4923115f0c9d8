/*
 * Serves Short-typed values by forwarding each call to the converter's short methods through the
 * shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class ShortObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public ShortObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, a Short of -1 becomes false.
        return handlerMap.converter.fromShort(field, (Short) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toShort(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toShort(null, json);
    }
}
