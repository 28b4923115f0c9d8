/*
 * Serves primitive byte fields, registered under byte.class, by calling the converter's byte
 * methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class BytePrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public BytePrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // The cast needs a Byte; a value of another wrapper type, such as Integer, throws
        // ClassCastException.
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
