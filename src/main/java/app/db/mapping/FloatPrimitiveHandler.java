/*
 * Serves primitive float fields, registered under float.class, through the converter's float
 * methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class FloatPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public FloatPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromFloat(field, (Float)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // With BooleanConverter, JSON true reads back as 1.0f.
        return handlerMap.converter.toFloat(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toFloat(null, json);
    }
}
