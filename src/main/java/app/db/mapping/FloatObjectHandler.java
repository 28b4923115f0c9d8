/*
 * Serves Float-typed values by forwarding each call to the converter's float methods through the
 * shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class FloatObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public FloatObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, a Float of -2.5 becomes false because it is not above zero.
        return handlerMap.converter.fromFloat(field, (Float) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toFloat(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toFloat(null, json);
    }
}
