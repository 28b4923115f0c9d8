/*
 * Builds, through reflection, a cached MappingInfo per model class that lists which fields map to
 * SQLite columns and JSON properties, and supplies the ColumnValueHandler objects that move each
 * field's value between a Cursor and ContentValues. buildTableInfo resolves the superclass chain
 * first, then reads each declared field's DBColumn and JSONProperty annotations to fill a
 * FieldInfo with column name, column type code, JSON name and type, date parser and value handler.
 * Enums are stored either by name or, when a listener is registered in enumParseListeners, by the
 * listener's value, whose class findEnumValueClass extracts from generic signatures. Every cache
 * here is a static HashMap shared by all callers and filled lazily.
 */
package app.db.mapping;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBTable;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.android.serialize.parser.JSONDateParser;
import com.drarerio.android.serialize.parser.OnEnumGenericParseListener;
import com.drarerio.android.serialize.parser.SimpleJSONDateParser;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.db.serialize.cursor.EnumValue;
import app.process.Encodings;
import app.transfer.Worker;
import net.rentarex.CollectionUtils;

/** Object Relation Mapping class for SQLite on Android. */
public class TableMapper {

    /**
     * Maps a Java field name to its derived snake_case column name, so the character-by-character
     * conversion in buildTableInfo runs once per distinct field name across all classes.
     */
    public static final Map<String, String> columnNameCache = new HashMap<>();
    /**
     * Reverse of columnNameCache; when two fields from different classes derive the same column
     * name, the first one seen is kept.
     */
    public static final Map<String, String> fieldNameByColumn = new HashMap<>();

    /**
     * Holds one MappingInfo per class once buildTableInfo finishes, including superclasses reached
     * while building subclasses.
     */
    public static final HashMap<Class<?>, MappingInfo> tableInfoCache = new HashMap<>();

    /**
     * Enum classes whose columns hold a listener-provided value instead of the constant's name;
     * consulted by enumHandler and by the column type derivation in buildTableInfo.
     */
    public static final HashMap<Class, OnEnumGenericParseListener> enumParseListeners = new HashMap<>();
    /**
     * Caches findEnumValueClass results keyed by listener class; only non-null results are stored,
     * so failed lookups are repeated each time.
     */
    public static final HashMap<Class, Class> enumValueClasses = new HashMap<>();

    /**
     * Handlers for plain scalar types, looked up by a field's exact Class; a type missing here
     * leaves a field's valueHandler null unless one of the special handlers applies.
     */
    public static final HashMap<Class, ColumnValueHandler<?>> typeHandlers = new BasicTypeHandlers();
    /**
     * JSON types inferred for fields whose JSONProperty leaves the type Unspecified; float is
     * widened to Double and short and byte to Int, while enum, array, list and JSON fields are
     * classified before this map is consulted.
     */
    public static final HashMap<Class, JSONVariableType> jsonVariableTypes = new HashMap<Class, JSONVariableType>() {{
        put(String.class, JSONVariableType.String);
        put(double.class, JSONVariableType.Double);
        put(Double.class, JSONVariableType.Double);
        put(float.class, JSONVariableType.Double);
        put(Float.class, JSONVariableType.Double);
        put(short.class, JSONVariableType.Int);
        put(Short.class, JSONVariableType.Int);
        put(int.class, JSONVariableType.Int);
        put(Integer.class, JSONVariableType.Int);
        put(long.class, JSONVariableType.Long);
        put(Long.class, JSONVariableType.Long);
        put(byte.class, JSONVariableType.Int);
        put(Byte.class, JSONVariableType.Int);
        put(boolean.class, JSONVariableType.Boolean);
        put(Boolean.class, JSONVariableType.Boolean);
        put(char.class, JSONVariableType.String);     // 文字は全て文字列に変換する
        put(Character.class, JSONVariableType.String);
        put(Date.class, JSONVariableType.String);
    }};

    /** フィールドの型毎のデフォルトのカラム型 (1: INTEGER, 2: REAL, 3: TEXT, 4: BLOB) */
    public static final HashMap<Class, Integer> columnTypes = new HashMap<Class, Integer>() {{
        put(String.class, 3);
        put(double.class, 2);
        put(Double.class, 2);
        put(float.class, 2);
        put(Float.class, 2);
        put(short.class, 1);
        put(Short.class, 1);
        put(int.class, 1);
        put(Integer.class, 1);
        put(long.class, 1);
        put(Long.class, 1);
        put(byte.class, 1);
        put(Byte.class, 1);
        put(boolean.class, 1);
        put(Boolean.class, 1);
        put(char.class, 3);     // 文字は全て文字列に変換する
        put(Character.class, 3);
        put(Date.class, 3);
        put(JSONObject.class, 3);
        put(JSONArray.class, 3);
    }};

    /**
     * Stores arbitrary objects as JSON text: reading parses the column into the field's class, and
     * writing serializes the value through JsonMapper.
     */
    public static final ColumnValueHandler<Object> objectHandler = new ColumnValueHandler<Object>() {

        @Override
        public Object readCursor(Type type, Cursor cursor, int columnIndex) {
            if (cursor.isNull(columnIndex)) {
                return null;
            } else {
                String value = cursor.getString(columnIndex);
                // The type must be a plain Class here; the checks below pick JSONArray,
                // JSONObject, ArrayList or a general object parse in that order.
                Class<?> clazz = (Class<?>) type;
                try {
                    if (JSONArray.class.isAssignableFrom(clazz)) {
                        return new JSONArray(value);
                    } else if (JSONObject.class.isAssignableFrom(clazz)) {
                        return new JSONObject(value);
                    } else if (ArrayList.class.isAssignableFrom(clazz)) {
                        return JsonMapper.parseList(new JSONArray(value), clazz);
                    } else {
                        return JsonMapper.parseObject(new JSONObject(value), clazz);
                    }
                } catch (JSONException e) {
                    // Unlike the JSON entries in BasicTypeHandlers, unparsable text here raises an
                    // exception that carries both the stored value and the target class name.
                    throw new IllegalArgumentException(String.format(Locale.ENGLISH,
                            "Cannot convert String data in the database to specific type. Value: %s, Type: %s",
                            value, clazz.getName()), e);
                }
            }
        }

        @Override
        public void writeValues(Type type, ContentValues values, String columnName, Object value) {
            if (value == null) {
                // The cast selects the String overload of ContentValues.put, which stores SQL NULL
                // for the column.
                values.put(columnName, (String) null);
            } else {
                if (JSONArray.class.isAssignableFrom(value.getClass())
                        || JSONObject.class.isAssignableFrom(value.getClass())) {
                    values.put(columnName, value.toString());
                } else if (ArrayList.class.isAssignableFrom(value.getClass())) {
                    // A null result from JsonMapper is written as SQL NULL instead of the text
                    // "null".
                    JSONArray json = JsonMapper.toJsonArray((ArrayList<?>) value);
                    if (json == null) {
                        values.put(columnName, (String) null);
                    } else {
                        values.put(columnName, json.toString());
                    }
                } else {
                    JSONObject json = JsonMapper.toJsonObject(value, value.getClass());
                    if (json == null) {
                        values.put(columnName, (String) null);
                    } else {
                        values.put(columnName, json.toString());
                    }
                }
            }
        }
    };

    /**
     * Reads and writes enum fields in one of two forms: the constant's name, or the value produced
     * by a listener registered in enumParseListeners for that enum class.
     */
    public static final ColumnValueHandler<Object> enumHandler = new ColumnValueHandler<Object>() {

        @Override
        public Object readCursor(Type type, Cursor cursor, int columnIndex) {
            if (cursor.isNull(columnIndex)) {
                return null;
            } else {
                Class<?> clazz = (Class<?>) type;
                // A key present with a null listener yields null for the whole read instead of
                // falling back to name lookup.
                if (enumParseListeners.containsKey(clazz)) {
                    OnEnumGenericParseListener enumParseListener = enumParseListeners.get(clazz);
                    if (enumParseListener != null) {
                        Class<?> valueClass = findEnumValueClass(enumParseListener.getClass());
                        // The column is read with the handler for the listener's value class, so
                        // for a listener whose value type is Integer, getInt is used and the
                        // number is then passed to getEnum.
                        return enumParseListener.getEnum(readColumnValue(cursor, columnIndex, valueClass));
                    }
                    return null;
                } else {
                    String value = cursor.getString(columnIndex);
                    try {
                        // Without a listener the stored text is a constant name resolved through
                        // the enum's static valueOf; an unknown name fails inside invoke and is
                        // rethrown by the second catch.
                        Method valueOfMethod = clazz.getMethod("valueOf", String.class);
                        return valueOfMethod.invoke(null, value);
                    } catch (NoSuchMethodException e) {
                        throw new RuntimeException("Cannot find valueOf method of " + clazz.getName() + ".", e);
                    } catch (Exception e) {
                        throw new RuntimeException("Method valueOf of " + clazz.getName() + " cannot be called.", e);
                    }
                }
            }
        }

        @Override
        public void writeValues(Type type, ContentValues values, String columnName, Object value) {
            // Every exception here, including the UnsupportedOperationException thrown below, is
            // logged and swallowed, so a failed write simply leaves the column out of the
            // ContentValues.
            try {
                Enum enumValue = (Enum) value;
                Class<?> clazz = (Class<?>) type;
                if (enumParseListeners.containsKey(clazz)) {
                    OnEnumGenericParseListener enumParseListener = enumParseListeners.get(clazz);
                    Class<?> valueClass = findEnumValueClass(enumParseListener.getClass());
                    if (valueClass != null && typeHandlers.containsKey(valueClass)) {
                        ColumnValueHandler handler = typeHandlers.get(valueClass);
                        // The listener's value is written through the basic handler for its class,
                        // keeping the stored form consistent with readColumnValue on the read
                        // side.
                        handler.writeValues(clazz, values, columnName,
                                enumValue != null
                                        ? enumParseListener.getValue(enumValue)
                                        : null);
                    } else {
                        throw new UnsupportedOperationException("Type '" + (valueClass != null ? valueClass.getName() : null)
                                + "' is not supported to set in ContentValues for enum value.");
                    }
                } else {
                    // Storing name() matches the valueOf lookup in readCursor, so a round trip
                    // returns the same constant.
                    values.put(columnName, enumValue != null ? enumValue.name() : null);
                }
            } catch (Exception ex) {
                Log.e(getTag(), "Cannot get enum value.", ex);
            }
        }
    };

    /**
     * Stores collections as JSON array text; reading needs the field's ParameterizedType to learn
     * the element class, so a raw collection type is rejected with an exception.
     */
    public static final ColumnValueHandler<Collection> collectionHandler = new ColumnValueHandler<Collection>() {

        @Override
        public Object readCursor(Type type, Cursor cursor, int columnIndex) {
            if (!cursor.isNull(columnIndex)) {
                String value = cursor.getString(columnIndex);
                if (type instanceof ParameterizedType) {
                    Class<?> clazz = CollectionUtils.getTypeArgumentClass((ParameterizedType) type);
                    JSONArray json = null;
                    try {
                        json = new JSONArray(value);
                        return JsonMapper.parseList(json, clazz);
                    } catch (JSONException e) {
                        // Unparsable text is logged and falls through to the final return, so the
                        // field reads as null.
                        Log.e(getTag(), "Cannot convert value '" + value + "' to JSONArray.");
                    }
                } else {
                    throw new IllegalArgumentException("String cannot be converted to Collection.");
                }
            }
            return null;
        }

        @Override
        public void writeValues(Type type, ContentValues values, String columnName, Collection value) {
            if (value == null) {
                values.put(columnName, (String) null);
            } else {
                JSONArray jsonArray = JsonMapper.toJsonArray((Collection<?>) value);
                values.put(columnName, jsonArray != null ? jsonArray.toString() : null);
            }
        }
    };

    /**
     * Used for fields whose column type code is 4 (BLOB); only byte[] and String values are
     * accepted, with String bytes encoded and decoded as UTF-8.
     */
    public static final ColumnValueHandler<Object> blobHandler = new ColumnValueHandler<Object>() {
        @Override
        public Object readCursor(Type type, Cursor cursor, int columnIndex) {
            if (cursor.isNull(columnIndex)) {
                return null;
            } else {
                byte[] value = cursor.getBlob(columnIndex);
                if (byte[].class.equals(type)) {
                    return value;
                } else if (String.class.equals(type)) {
                    return new String(value, Encodings.UTF8);
                } else {
                    throw new IllegalArgumentException("BLOB now supports byte[] or String only.");
                }
            }
        }

        @Override
        public void writeValues(Type type, ContentValues values, String columnName, Object value) {
            if (value == null) {
                values.put(columnName, (byte[]) null);
            } else {
                if (value instanceof byte[]) {
                    values.put(columnName, (byte[]) value);
                } else if (value instanceof String) {
                    values.put(columnName, ((String) value).getBytes(Encodings.UTF8));
                } else {
                    throw new IllegalArgumentException("BLOB now supports byte[] or String only.");
                }
            }
        }
    };

    /**
     * Collects column names from the static String constants of a column-definition class,
     * visiting its interfaces first so inherited names come earlier; the LinkedHashSet keeps
     * first-seen order and drops duplicates.
     */
    public static Set<String> collectColumnNames(Class<?> clazz) {
        Set<String> fields = new LinkedHashSet<>();
        Class<?>[] interfaces = clazz.getInterfaces();
        if (interfaces.length > 0) {
            for (Class<?> interfaze : interfaces) {
                fields.addAll(collectColumnNames(interfaze));
            }
        }
        Field[] declaredFields = clazz.getDeclaredFields();
        for (Field field : declaredFields) {
            try {
                // Passing null reads a static field; an instance field or a non-String constant
                // throws, and the error is logged and the field skipped.
                String columnName = (String) field.get(null);
                if (columnName != null && !"_count".equals(columnName)) {
                    fields.add(columnName);
                }
            } catch (Exception e) {
                Log.e("q", "Cannot get columnName.", e);
            }
        }
        return fields;
    }

    /**
     * Requires clazz to be a model class with annotated fields; the result is cached, so later
     * calls for the same class return the same instance without rescanning.
     */
    public static MappingInfo buildTableInfo(Class<?> clazz) {
        if (tableInfoCache.containsKey(clazz)) {
            return tableInfoCache.get(clazz);
        }

        List<FieldInfo> superFields = new ArrayList<>();
        // The superclass is built first, recursively up to Object, and its fields are prepended
        // only after this class's own fields are sorted.
        if (clazz.getSuperclass() != null && clazz.getSuperclass() != Object.class) {
            MappingInfo mappingInfo = buildTableInfo(clazz.getSuperclass());
            if (!CollectionUtils.isEmpty((Collection<?>) mappingInfo.fields)) {
                superFields.addAll(mappingInfo.fields);
            }
        }

        ArrayList<FieldInfo> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            FieldInfo fieldInfo = new FieldInfo();
            // Starts as the raw field class; for list fields it is later replaced by the generic
            // type so collectionHandler can see the element type.
            Type genericType = field.getType();
            Annotation[] annotations = field.getDeclaredAnnotations();
            for (Annotation annotation : annotations) {
                if (annotation instanceof DBColumn) {
                    fieldInfo.dbColumn = (DBColumn) annotation;
                    // Column name precedence is value(), then name(), then a name derived from the
                    // field.
                    String columnName = fieldInfo.dbColumn.value();
                    if (TextUtils.isEmpty(columnName)) {
                        columnName = fieldInfo.dbColumn.name();
                    }
                    if (TextUtils.isEmpty(columnName)) {
                        String fieldName = field.getName();
                        if (!TextUtils.isEmpty(fieldName)) {
                            // A field named exactly "id" maps to Android's conventional "_id"
                            // primary key column.
                            if (fieldName.equals("id")) {
                                columnName = "_id";
                            } else {
                                String convertedName = columnNameCache.get(fieldName);
                                if (convertedName == null) {
                                    StringBuilder convertedNameBuilder = new StringBuilder();
                                    // Each uppercase ASCII letter becomes an underscore plus its
                                    // lowercase form: "createdAt" gives "created_at", and "userID"
                                    // gives "user_i_d".
                                    for (int i = 0; i < fieldName.length(); i++) {
                                        char fieldChar = fieldName.charAt(i);
                                        if (fieldChar >= 'A' && fieldChar <= 'Z') {
                                            convertedNameBuilder.append(("_" + fieldChar).toLowerCase(Locale.ENGLISH));
                                        } else {
                                            convertedNameBuilder.append(fieldChar);
                                        }
                                    }
                                    convertedName = convertedNameBuilder.toString();
                                    columnNameCache.put(fieldName, convertedName);
                                }
                                if (!fieldNameByColumn.containsKey(convertedName)) {
                                    fieldNameByColumn.put(convertedName, fieldName);
                                }
                                columnName = convertedName;
                            }
                        }
                        fieldInfo.columnName = columnName;
                    } else {
                        fieldInfo.columnName = columnName;
                    }
                    // Integer.MAX_VALUE in type() is treated as "not given", so the column type
                    // code is derived from the field's Java type instead.
                    if (fieldInfo.dbColumn.type() == Integer.MAX_VALUE) {
                        if (field.getType().isEnum()) {
                            if (enumParseListeners.containsKey(genericType)) {
                                OnEnumGenericParseListener<?, ?> enumParseListener
                                        = enumParseListeners.get(genericType);
                                // With a listener, the column type follows the listener's value
                                // class: a value class of Integer gives 1 (INTEGER), String gives
                                // 3 (TEXT).
                                Class<?> valueClass = findEnumValueClass(enumParseListener.getClass());
                                if (valueClass == null) {
                                    throw new UnsupportedOperationException("Unsupported enum " + field.getType().getName()
                                            + " for a database column");
                                }
                                if (columnTypes.containsKey(valueClass)) {
                                    fieldInfo.columnIndex = columnTypes.get(valueClass);
                                } else {
                                    throw new UnsupportedOperationException("Unsupported " + valueClass.getName()
                                            + " of enum " + field.getType().getName() + " for a database column");
                                }
                            } else {
                                // Without a listener the enum is stored by name, hence TEXT.
                                fieldInfo.columnIndex = 3;
                            }
                        } else if (ArrayList.class.isAssignableFrom(field.getType())
                                || JSONObject.class.isAssignableFrom(field.getType())
                                || JSONArray.class.isAssignableFrom(field.getType())) {
                            // Lists and JSON values are serialized to JSON text, so they are
                            // stored as TEXT regardless of content.
                            fieldInfo.columnIndex = 3;
                        } else if (columnTypes.containsKey(genericType)) {
                            fieldInfo.columnIndex = columnTypes.get(genericType);
                        } else if (fieldInfo.dbColumn.isJSONSerialization()) {
                            // isJSONSerializationが指定された場合fallback
                            // 保存用の型としてJSON文字列が保存される
                            fieldInfo.columnIndex = 3;
                        } else {
                            // Reached when the type has no default code and JSON serialization is
                            // not requested; setting an explicit type() avoids this.
                            throw new UnsupportedOperationException("Unsupported " + field.getType().getName()
                                    + " for getting column type. Please specify type instead.");
                        }
                    } else {
                        fieldInfo.columnIndex = fieldInfo.dbColumn.type();
                    }
                    // Set from the column's isNullable flag but forced to false for primitive
                    // fields, which cannot hold null.
                    fieldInfo.ignored = fieldInfo.dbColumn.isNullable();
                    if (fieldInfo.ignored && field.getType().isPrimitive()) {
                        fieldInfo.ignored = false;
                    }
                } else if (annotation instanceof JSONProperty) {
                    fieldInfo.jsonProperty = (JSONProperty) annotation;
                    // Inference order matters: enum is tested before the map lookup, and Worker
                    // subclasses get Unspecified while any other unmatched class becomes Object.
                    if (fieldInfo.jsonProperty.type() == JSONVariableType.Unspecified) {
                        if (field.getType().isEnum()) {
                            // Enum fields with a JSON property also get a converter registered, if
                            // they implement EnumValue.
                            registerEnum((Class<? extends Enum>) field.getType());
                            fieldInfo.jsonVariableType = JSONVariableType.Enum;
                        } else if (field.getType().isArray()) {
                            fieldInfo.jsonVariableType = JSONVariableType.Array;
                        } else if (ArrayList.class.isAssignableFrom(field.getType())) {
                            fieldInfo.jsonVariableType = JSONVariableType.ArrayList;
                        } else if (JSONObject.class.isAssignableFrom(field.getType())) {
                            fieldInfo.jsonVariableType = JSONVariableType.JSONObject;
                        } else if (JSONArray.class.isAssignableFrom(field.getType())) {
                            fieldInfo.jsonVariableType = JSONVariableType.JSONArray;
                        } else if (jsonVariableTypes.containsKey(genericType)) {
                            fieldInfo.jsonVariableType = jsonVariableTypes.get(genericType);
                        } else if (Worker.class.isAssignableFrom(field.getType())) {
                            fieldInfo.jsonVariableType = JSONVariableType.Unspecified;
                        } else {
                            fieldInfo.jsonVariableType = JSONVariableType.Object;
                        }
                    } else {
                        fieldInfo.jsonVariableType = fieldInfo.jsonProperty.type();
                    }
                    // As with the column flag above, primitive fields are never treated as
                    // nullable.
                    fieldInfo.nullable = fieldInfo.jsonProperty.isNullable();
                    if (fieldInfo.nullable && field.getType().isPrimitive()) {
                        fieldInfo.nullable = false;
                    }
                    // JSON key precedence mirrors the column name: value(), then name(), then the
                    // Java field name unchanged.
                    fieldInfo.jsonName = fieldInfo.jsonProperty.value();
                    if (TextUtils.isEmpty(fieldInfo.jsonName)) {
                        fieldInfo.jsonName = fieldInfo.jsonProperty.name();
                        if (TextUtils.isEmpty(fieldInfo.jsonName)) {
                            fieldInfo.jsonName = field.getName();
                        }
                    }

                    if (!TextUtils.isEmpty(fieldInfo.jsonProperty.jsonDateParser())) {
                        String parserName = fieldInfo.jsonProperty.jsonDateParser();
                        Package pkg = JSONDateParser.class.getPackage();
                        // A short parser name is first expanded with the parser package and
                        // interface name, so "Iso" would try "<package>.IsoJSONDateParser"; if
                        // that class is missing, the name is retried as a fully qualified class.
                        String target = (pkg == null ? "" : pkg.getName() + ".") + parserName
                                + JSONDateParser.class.getSimpleName();
                        Class<?> clazz2 = null;
                        try {
                            clazz2 = Class.forName(target);
                        } catch (ClassNotFoundException e) {
                            Log.e("d.f.a.h.q", "Cannot find " + target, e);
                        }
                        if (clazz2 == null) {
                            try {
                                clazz2 = Class.forName(parserName);
                            } catch (ClassNotFoundException e) {
                                Log.e("d.f.a.h.q", "Cannot find " + target, e);
                            }
                        }
                        if (clazz2 != null) {
                            Constructor<?> constructor = null;
                            try {
                                // The parser class needs a public no-argument constructor; any
                                // failure to create it becomes an IllegalArgumentException.
                                constructor = clazz2.getConstructor();
                                Object object = constructor.newInstance();
                                if (object instanceof JSONDateParser) {
                                    fieldInfo.dateParser = (JSONDateParser) object;
                                } else {
                                    throw new IllegalArgumentException("'" + parserName + "' must refer to a class "
                                            + "implemented " + JSONDateParser.class.getSimpleName());
                                }
                            } catch (NoSuchMethodException e) {
                                throw new IllegalArgumentException("Cannot find default constructor "
                                        + JSONDateParser.class.getSimpleName() + " of '" + parserName + "'.");
                            } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
                                throw new IllegalArgumentException("Cannot instantiate "
                                        + JSONDateParser.class.getSimpleName() + " for '" + parserName + "'.");
                            }
                        } else {
                            throw new IllegalArgumentException("Invalid JSONDateParser literal: " + parserName);
                        }
                    } else if (!TextUtils.isEmpty(fieldInfo.jsonProperty.dateFormat())) {
                        // A date format string builds a SimpleJSONDateParser with the given time
                        // zone and alternate patterns; a named parser class takes priority over
                        // it.
                        fieldInfo.dateParser = new SimpleJSONDateParser(fieldInfo.jsonProperty.dateFormat(),
                                fieldInfo.jsonProperty.dateTimeZoneId());
                        ((SimpleJSONDateParser) fieldInfo.dateParser).setAlternatePatterns(fieldInfo.jsonProperty.dateFormatsAlt());
                    }
                }
            }
            // Fields carrying neither annotation are dropped from the mapping entirely.
            if (fieldInfo.dbColumn != null || fieldInfo.jsonProperty != null) {
                fieldInfo.field = field;
                // Records whether the field was already accessible before any later setAccessible
                // call.
                fieldInfo.pinned = field.isAccessible();
                // Handler choice order: BLOB type code first, then lists, then explicit JSON
                // serialization, then enums, then the basic type map, which may yield null.
                if (fieldInfo.columnIndex == 4) {
                    fieldInfo.valueHandler = blobHandler;
                } else if (ArrayList.class.isAssignableFrom(field.getType())) {
                    fieldInfo.valueHandler = collectionHandler;
                    genericType = field.getGenericType();
                    if (genericType instanceof ParameterizedType) {
                        // The element class of the list is required; failing to resolve it aborts
                        // building the mapping for this class.
                        fieldInfo.rawClass = CollectionUtils.getTypeArgumentClass((ParameterizedType) genericType);
                        if (fieldInfo.rawClass == null) {
                            throw new IllegalArgumentException("Field[" + clazz.getName() + "."
                                    + fieldInfo.field.getName() +"]: Cannot get actual type of list item.");
                        }
                        // Enum list items get a converter registered so JSON parsing of the list
                        // can map their values.
                        if (fieldInfo.rawClass.isEnum()) {
                            registerEnum((Class<? extends Enum>) fieldInfo.rawClass);
                        }
                    }
                } else if (fieldInfo.dbColumn != null && fieldInfo.dbColumn.isJSONSerialization()) {
                    // isJSONSerializationが指定されている場合はJSON形式でシリアライズ
                    fieldInfo.valueHandler = objectHandler;
                } else if (field.getType().isEnum()) {
                    fieldInfo.valueHandler = enumHandler;
                    registerEnum((Class<? extends Enum>) field.getType());
                } else {
                    fieldInfo.valueHandler = typeHandlers.get(genericType);
                }
                // Holds the ParameterizedType for list fields and the raw class for all others.
                fieldInfo.genericType = genericType;
                fields.add(fieldInfo);
            }
        }

        MappingInfo mappingInfo = new MappingInfo();
        DBTable dbTable = clazz.getAnnotation(DBTable.class);
        try {
            // Both constructors are looked up with getConstructor, so only public ones are found;
            // either is left null when absent.
            mappingInfo.primaryConstructor = clazz.getConstructor();
        } catch (NoSuchMethodException e) {
            mappingInfo.primaryConstructor = null;
        }
        try {
            mappingInfo.fallbackConstructor = clazz.getConstructor(JSONObject.class);
        } catch (NoSuchMethodException e) {
            mappingInfo.fallbackConstructor = null;
        }
        // A nested class named Columns, if present, supplies the column names instead of the
        // annotated fields.
        Class[] declares = clazz.getDeclaredClasses();
        Class columnClass = null;
        for (Class declared : declares) {
            if (declared.getSimpleName().equals("Columns")) {
                columnClass = declared;
            }
        }
        if (columnClass != null) {
            mappingInfo.fieldNames = collectColumnNames(columnClass);
        }
        // Fields without DBColumn sort first; DBColumn fields follow by order(), with ties broken
        // by column name ignoring case, so order 1 "b" precedes order 2 "a", and two order-1
        // fields "B" and "a" sort "a" then "B".
        Collections.sort(fields, new Comparator<FieldInfo>() {
            @Override
            public int compare(FieldInfo lhs, FieldInfo rhs) {
                if (lhs.dbColumn == null && rhs.dbColumn == null) {
                    return 0;
                } else if (lhs.dbColumn != null && rhs.dbColumn == null) {
                    return 1;
                } else if (lhs.dbColumn == null) {
                    return -1;
                } else {
                    int result = lhs.dbColumn.order() - rhs.dbColumn.order();
                    if (result == 0) {
                        return lhs.columnName.compareToIgnoreCase(rhs.columnName);
                    } else {
                        return result;
                    }
                }
            }
        });
        // 基本クラスのフィールドを先頭に追加します。
        fields.addAll(0, superFields);
        mappingInfo.fields = fields;

        // Without a Columns class, the names come from the sorted fields themselves, superclass
        // columns first; JSON-only fields have no column name and are skipped.
        if (columnClass == null && CollectionUtils.isEmpty(mappingInfo.fieldNames)) {
            Set<String> fieldNames = new LinkedHashSet<>();
            if (!CollectionUtils.isEmpty((Collection<?>) fields)) {
                for (FieldInfo entry : fields) {
                    if (!TextUtils.isEmpty(entry.columnName)) {
                        fieldNames.add(entry.columnName);
                    } else if (entry.dbColumn != null) {
                        String columnName = entry.dbColumn.value();
                        if (TextUtils.isEmpty(columnName)) {
                            columnName = entry.dbColumn.name();
                        }
                        fieldNames.add(columnName);
                    }
                }
            }
            mappingInfo.fieldNames = fieldNames;
        }

        // Cached only after the whole build succeeds; an exception thrown above leaves nothing
        // cached, so the next call retries.
        tableInfoCache.put(clazz, mappingInfo);

        return mappingInfo;
    }

    /**
     * Finds the value type V of an OnEnumGenericParseListener<T, V> implementation: for a listener
     * declared with <Color, Integer> it returns Integer.class. Interfaces are searched first,
     * recursing into their raw types, then the superclass chain.
     */
    public static Class<?> findEnumValueClass(Class<?> enumParseListenerClass) {
        if (enumValueClasses.containsKey(enumParseListenerClass)) {
            return enumValueClasses.get(enumParseListenerClass);
        }
        Class<?> valueClass = null;
        Type[] genericInterfaces = enumParseListenerClass.getGenericInterfaces();
        if (genericInterfaces.length > 0) {
            for (Type genericInterface : genericInterfaces) {
                if (genericInterface instanceof ParameterizedType) {
                    ParameterizedType pType = (ParameterizedType) genericInterface;
                    Class<?> rawType = (Class<?>) pType.getRawType();
                    if (rawType.equals(OnEnumGenericParseListener.class)) {
                        // Index 1 is the second type argument, the value type; it must be a
                        // concrete class for the cast to succeed.
                        valueClass = (Class<?>) pType.getActualTypeArguments()[1];
                        break;
                    } else {
                        valueClass = findEnumValueClass(rawType);
                        if (valueClass != null) {
                            break;
                        }
                    }
                }
            }
        }
        Class<?> superClass = enumParseListenerClass.getSuperclass();
        if (valueClass == null && superClass != null && !superClass.equals(Object.class)) {
            valueClass = findEnumValueClass(superClass);
        }
        if (valueClass != null) {
            enumValueClasses.put(enumParseListenerClass, valueClass);
        }
        return valueClass;
    }

    /**
     * Same result as buildTableInfo, which repeats this cache check itself.
     */
    public static MappingInfo getTableInfo(Class<?> clazz) {
        if (tableInfoCache.containsKey(clazz)) {
            return tableInfoCache.get(clazz);
        } else {
            return buildTableInfo(clazz);
        }
    }

    /**
     * Only enums implementing EnumValue get a converter, and only once per class, so an existing
     * JsonMapper parser for the class is never replaced.
     */
    public static void registerEnum(Class<? extends Enum> clazz) {
        if (EnumValue.class.isAssignableFrom(clazz) && !JsonMapper.enumParsers.containsKey(clazz)) {
            JsonMapper.registerEnumParser(clazz, new EnumConverter(clazz));
        }
    }

    /**
     * Reads a column with the basic handler for typeClass; a class without a handler falls back to
     * the raw string value.
     */
    public static Object readColumnValue(Cursor cursor, int columnIndex, Class<?> typeClass) {
        ColumnValueHandler<?> handler = typeHandlers.get(typeClass);
        if (handler != null) {
            return handler.readCursor(typeClass, cursor, columnIndex);
        } else {
            return cursor.getString(columnIndex);
        }
    }

    /**
     * Log tag used by the handlers in this class when they log conversion errors.
     */
    public static String getTag() {
        return "q";
    }

    /**
     * Converts between an EnumValue enum's constants and their getValue() results, so a stored or
     * JSON value maps back to the matching constant.
     */
    public static class EnumConverter<T extends Enum<T> & EnumValue<T, V>, V>
            implements OnEnumGenericParseListener<T, V> {

        public final Class<T> enumClass;

        public EnumConverter(Class<T> enumClass) {
            this.enumClass = enumClass;
        }

        @Override
        public T getEnum(Object value) {
            // Linear scan over the constants; a null value matches a constant whose getValue() is
            // null.
            T[] enums = enumClass.getEnumConstants();
            for (T e : enums) {
                if (value == null && e.getValue() == null
                        || e.getValue() != null && e.getValue().equals(value)) {
                    return e;
                }
            }
            // When no constant matches, the result is whatever the first constant's getEnum()
            // returns.
            return enums[0].getEnum();
        }

        @Override
        public V getValue(T e) {
            // A null constant maps to a null value, so writing a null enum field stores SQL NULL.
            return e == null ? null : e.getValue();
        }
    }
}
