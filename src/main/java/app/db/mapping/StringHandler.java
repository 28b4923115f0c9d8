/*
 * Serves String fields by forwarding to the converter's fromString and toText methods.
 */
package app.db.mapping;

@SuppressWarnings("rawtypes")
public class StringHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public StringHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // With BooleanConverter, "true" becomes Boolean.TRUE and "" becomes null.
        return handlerMap.converter.fromString(field, (String)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        // Reads through toText; with BooleanConverter, JSON true reads back as "true".
        return handlerMap.converter.toText(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toText(null, json);
    }
}
