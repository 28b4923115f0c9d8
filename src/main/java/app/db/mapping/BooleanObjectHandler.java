/*
 * Handles Boolean-typed values by forwarding each call to the boolean methods of the converter
 * that owns its HandlerMap; it holds only that map reference.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class BooleanObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public BooleanObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromBoolean(field, (Boolean) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toBoolean(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        // No field exists on this path, so the converter gets null and must decide from the JSON
        // value alone.
        return handlerMap.converter.toBoolean(null, json);
    }
}
