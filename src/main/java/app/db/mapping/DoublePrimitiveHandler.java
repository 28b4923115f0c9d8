/*
 * Serves primitive double fields, registered under double.class, through the converter's double
 * methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class DoublePrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public DoublePrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromDouble(field, (Double)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // With BooleanConverter, JSON true reads back as 1.0 and false as 0.0.
        return handlerMap.converter.toDouble(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toDouble(null, json);
    }
}
