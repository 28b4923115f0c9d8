/*
 * Converts one value between its Java field form and its JSON form, both ways.
 */
package app.db.mapping;

public interface ValueConverter<FV, JV> {
    JV serialize(FieldInfo fieldInfo, FV fieldValue);
    FV deserializeAs(Class<FV> fieldClass, JV jsonValue);
    FV deserialize(FieldInfo fieldInfo, JV jsonValue);
}
