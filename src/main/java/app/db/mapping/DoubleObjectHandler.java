/*
 * Serves Double-typed values by forwarding each call to the converter's double methods through the
 * shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class DoubleObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public DoubleObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, a Double of 0.5 becomes true.
        return handlerMap.converter.fromDouble(field, (Double) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toDouble(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toDouble(null, json);
    }
}
