/*
 * Serves Date-typed values by forwarding to the converter's date methods; with BooleanConverter
 * both directions throw UnsupportedOperationException.
 */
package app.db.mapping;

import java.util.Date;

@SuppressWarnings("rawtypes")
public class DateHandler implements ValueConverter {

    public final HandlerMap handlerMap;

    public DateHandler(HandlerMap handlerMap) {
        this.handlerMap = handlerMap;
    }

    @Override
    public Object serialize(FieldInfo field, Object value) {
        // Only the exact Date.class entry leads here.
        return handlerMap.converter.fromDate(field, (Date)value);
    }

    @Override
    public Object deserialize(FieldInfo field, Object json) {
        return handlerMap.converter.toDate(field, json);
    }

    @Override
    public Object deserializeAs(Class type, Object json) {
        return handlerMap.converter.toDate(null, json);
    }
}
