/*
 * Registered under boolean.class, so a primitive boolean field reaches the converter's boolean
 * methods; its value arrives boxed because serialize takes an Object.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class BooleanPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public BooleanPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromBoolean(field, (Boolean)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toBoolean(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        // The converter receives a null field here, unlike deserialize.
        return handlerMap.converter.toBoolean(null, json);
    }
}
