/*
 * Serves Long-typed values by forwarding each call to the converter's long methods through the
 * shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class LongObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public LongObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, a Long of 42 becomes true.
        return handlerMap.converter.fromLong(field, (Long) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toLong(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toLong(null, json);
    }
}
