/*
 * Serves Integer-typed values by forwarding each call to the converter's integer methods through
 * the shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class IntegerObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public IntegerObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, an Integer of 1 becomes true and 0 becomes false.
        return handlerMap.converter.fromInteger(field, (Integer) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toInteger(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toInteger(null, json);
    }
}
