/*
 * Holds a mapped type's field descriptors, their known column names and two constructors, and
 * picks out the fields a caller asks for by column name.
 */
package app.db.mapping;

import net.rentarex.CollectionUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Set;

@SuppressWarnings("rawtypes")
public class MappingInfo {

    public Set<String> fieldNames;
    public ArrayList<FieldInfo> fields;
    public Constructor primaryConstructor;
    public Constructor fallbackConstructor;

    public ArrayList<FieldInfo> selectFields(String[] fieldNames) {
        ArrayList<FieldInfo> fields = new ArrayList<FieldInfo>();
        // The requested names array must be non-null; an empty one yields an empty list.
        if (fieldNames.length <= 0) {
            return fields;
        }
        // Nothing can match when either the known names or the fields are empty.
        if (CollectionUtils.isEmpty(this.fieldNames) || CollectionUtils.isEmpty((Collection) this.fields)) {
            return fields;
        }
        ArrayList<String> list = new ArrayList<String>(fieldNames.length);
        Collections.addAll(list, fieldNames);

        // Results keep the order of this.fields, not the request, and each field appears at most
        // once: for columns a, b, c with all three known, a request of c, a, x returns the fields
        // for a and c.
        for (FieldInfo field : this.fields) {
            String columnName = field.columnName;
            if (columnName == null) {
                continue;
            }
            if (this.fieldNames.contains(columnName) && list.contains(columnName)) {
                fields.add(field);
            }
        }
        return fields;
    }
}
