/*
 * Serves Character-typed values by forwarding each call to the converter's character methods
 * through the shared HandlerMap.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class CharacterObjectHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public CharacterObjectHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        return handlerMap.converter.fromCharacter(field, (Character) value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // The JSON value goes to toCharacter unchanged; the converter alone decides how to read
        // it.
        return handlerMap.converter.toCharacter(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toCharacter(null, json);
    }
}
