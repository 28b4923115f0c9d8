/*
 * Serves primitive int fields, registered under int.class, through the converter's integer
 * methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class IntegerPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public IntegerPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromInteger(field, (Integer) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toInteger(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        // The converter gets a null field here; with BooleanConverter, JSON true gives 1.
        return handlerMap.converter.toInteger(null, json);
    }
}
