/*
 * Serves Byte-typed values by calling the converter's byte methods through the shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class ByteObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public ByteObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, a Byte of 3 becomes true and 0 becomes false.
        return handlerMap.converter.fromByte(field, (Byte)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toByte(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toByte(null, json);
    }
}
