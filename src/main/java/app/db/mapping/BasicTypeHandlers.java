/*
 * Registers one ColumnValueHandler per supported scalar type, keyed by Class, so mapping code can
 * look up how to read a value from a Cursor column and how to write it into ContentValues.
 * Primitive classes and their wrapper classes get separate entries: primitive readers fetch the
 * column directly, while the wrapper, String, Date and JSON readers first check Cursor.isNull and
 * return null. Booleans are stored as 1/0 longs, characters as one-character strings, dates as
 * epoch milliseconds and JSON values as their text. The map is filled once in the constructor, and
 * none of the handlers here use their Type parameter.
 */
package app.db.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Basic type handlers for object relation mapping.
 * Supports all basic type of Java.
 */
public final class BasicTypeHandlers extends HashMap<Class, ColumnValueHandler<?>> {

    /**
     * Every entry is added here, so a new instance always starts with the full set of handlers,
     * and callers may add or replace entries afterwards through the inherited HashMap methods.
     */
    public BasicTypeHandlers() {
        super();

        // A SQL NULL reads back as a Java null, and a null String written through
        // ContentValues.put stores SQL NULL.
        put(String.class, new ColumnValueHandler<String>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, String value) {
                values.put(columnName, value);
            }
        });

        // Primitive readers call the getter without an isNull check; the wrapper entry registered
        // next is the one that turns a SQL NULL into a Java null.
        put(double.class, new ColumnValueHandler<Double>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getDouble(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Double value) {
                values.put(columnName, value);
            }
        });

        // Wrapper variant: the isNull check comes before getDouble, so a NULL column yields null
        // instead of a number.
        put(Double.class, new ColumnValueHandler<Double>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getDouble(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Double value) {
                values.put(columnName, value);
            }
        });

        // Float keeps its own entry because lookups are by exact Class, so float.class does not
        // fall back to the double entry.
        put(float.class, new ColumnValueHandler<Float>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getFloat(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Float value) {
                values.put(columnName, value);
            }
        });

        put(Float.class, new ColumnValueHandler<Float>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getFloat(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Float value) {
                values.put(columnName, value);
            }
        });

        // Short columns are read with Cursor.getShort, which narrows the stored integer to 16
        // bits.
        put(short.class, new ColumnValueHandler<Short>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getShort(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Short value) {
                values.put(columnName, value);
            }
        });

        put(Short.class, new ColumnValueHandler<Short>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getShort(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Short value) {
                values.put(columnName, value);
            }
        });

        // Java's int and Integer are two distinct Class keys, so both need an entry for lookups by
        // field type to succeed.
        put(int.class, new ColumnValueHandler<Integer>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getInt(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Integer value) {
                values.put(columnName, value);
            }
        });

        put(Integer.class, new ColumnValueHandler<Integer>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getInt(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Integer value) {
                values.put(columnName, value);
            }
        });

        // Long columns are read with the full 64-bit getter, so no narrowing occurs on this path.
        put(long.class, new ColumnValueHandler<Long>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getLong(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Long value) {
                values.put(columnName, value);
            }
        });

        put(Long.class, new ColumnValueHandler<Long>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Long value) {
                values.put(columnName, value);
            }
        });

        // Bytes are read through getLong and cast, keeping only the low 8 bits: a stored 300 reads
        // back as 44, and 200 as -56.
        put(byte.class, new ColumnValueHandler<Byte>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return (byte) cursor.getLong(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Byte value) {
                values.put(columnName, value);
            }
        });

        put(Byte.class, new ColumnValueHandler<Byte>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                // The ternary yields an Object, so the cast byte is boxed to Byte and a NULL
                // column still gives null.
                return cursor.isNull(columnIndex) ? null : (byte) cursor.getLong(columnIndex);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Byte value) {
                values.put(columnName, value);
            }
        });

        // Any stored value above zero counts as true: 1 or 5 read as true, while 0 or -1 read as
        // false.
        put(boolean.class, new ColumnValueHandler<Boolean>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getLong(columnIndex) > 0L;
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Boolean value) {
                // Written as 1L or 0L, so the column holds an integer rather than text and reads
                // back through the > 0 test above.
                values.put(columnName, value ? 1L : 0L);
            }
        });

        put(Boolean.class, new ColumnValueHandler<Boolean>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : cursor.getLong(columnIndex) > 0L;
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Boolean value) {
                // The nested ternary maps null to SQL NULL, true to 1L and false to 0L, so all
                // three states of a Boolean survive a round trip.
                values.put(columnName, value == null ? null : value ? 1L : 0L);
            }
        });

        // Characters are kept as text; only the first character of the stored string is used, so
        // "abc" reads back as 'a'.
        put(char.class, new ColumnValueHandler<Character>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.getString(columnIndex).charAt(0);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Character value) {
                // Concatenating with the empty string turns the char into a one-character String
                // for ContentValues.
                values.put(columnName, "" + value.charValue());
            }
        });

        put(Character.class, new ColumnValueHandler<Character>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                // Both a SQL NULL and an empty string read back as null; otherwise the first
                // character of the text is returned.
                return cursor.isNull(columnIndex) ? null : cursor.getString(columnIndex).length() == 0
                        ? null : cursor.getString(columnIndex).charAt(0);
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Character value) {
                values.put(columnName, value == null ? null : "" + value);
            }
        });

        // Dates are kept as milliseconds since the epoch in an integer value, so new Date(0) is
        // written as 0 and 0 reads back as new Date(0).
        put(Date.class, new ColumnValueHandler<Date>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                return cursor.isNull(columnIndex) ? null : new Date(cursor.getLong(columnIndex));
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, Date value) {
                values.put(columnName, value == null ? null : value.getTime());
            }
        });

        // Malformed JSON text is swallowed and returned as null, so it reads the same as a SQL
        // NULL column.
        put(JSONArray.class, new ColumnValueHandler<JSONArray>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                try {
                    return cursor.isNull(columnIndex) ? null : new JSONArray(cursor.getString(columnIndex));
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, JSONArray value) {
                // Stored as the array's JSON text, which the reader above parses back with new
                // JSONArray.
                values.put(columnName, value == null ? null : value.toString());
            }
        });

        // Mirrors the JSONArray entry: text is parsed into a JSONObject, and unparsable text reads
        // as null.
        put(JSONObject.class, new ColumnValueHandler<JSONObject>() {
            @Override
            public Object readCursor(Type type, Cursor cursor, int columnIndex) {
                try {
                    return cursor.isNull(columnIndex) ? null : new JSONObject(cursor.getString(columnIndex));
                } catch (JSONException e) {
                    return null;
                }
            }

            @Override
            public void writeValues(Type type, ContentValues values, String columnName, JSONObject value) {
                values.put(columnName, value == null ? null : value.toString());
            }
        });
    }
}
