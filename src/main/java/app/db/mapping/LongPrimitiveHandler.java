/*
 * Serves primitive long fields, registered under long.class, through the converter's long methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class LongPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public LongPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromLong(field, (Long) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // With BooleanConverter, JSON false reads back as 0L.
        return handlerMap.converter.toLong(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toLong(null, json);
    }
}
