/*
 * Serves primitive char fields, registered under char.class, by forwarding to the converter's
 * character methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class CharPrimitiveHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public CharPrimitiveHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter as the converter, this and toCharacter both throw
        // UnsupportedOperationException.
        return handlerMap.converter.fromCharacter(field, (Character)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toCharacter(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toCharacter(null, json);
    }
}
