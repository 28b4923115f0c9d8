/*
 * Maps annotated Java objects to org.json trees and back by reflection, and streams JSON text from
 * an Android JsonReader into JSONObject and JSONArray trees. Writing goes from toJson to
 * toJsonObject, then to toJsonValue for each field, recursing into nested objects, arrays and
 * collections. Reading goes from parseObject to fillObject, then to getFieldValue for each field,
 * with fillSink filling arrays and lists element by element. Field metadata comes from
 * TableMapper.getTableInfo, and each field's handling is chosen by the ordinal of its
 * JSONVariableType. The static converters, enumParsers and dateParser are read by every call that
 * needs them, so a registration or replacement changes all later mappings.
 */
package app.db.mapping;

import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonToken;
import android.util.Log;

import app.db.serialize.cursor.EnumValue;
import app.transfer.Worker;

import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.android.serialize.parser.JSONDateParser;
import com.drarerio.android.serialize.parser.OnEnumGenericParseListener;
import com.drarerio.android.serialize.parser.UTCJSONDateParser;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMapper extends TableMapper {

    /**
     * Custom enum mappings keyed by enum class. convertToEnum and enumToValue check here first,
     * and otherwise fall back to valueOf(String) and toString().
     */
    public static HashMap<Class, OnEnumGenericParseListener> enumParsers = new HashMap<>();

    public static <T extends Enum<?>> void registerEnumParser(Class<T> enumeration, OnEnumGenericParseListener<T, ?> listener) {
        // A null listener is ignored, so it never clears an earlier registration, while a second
        // non-null listener for the same class replaces the first.
        if (listener != null) {
            enumParsers.put(enumeration, listener);
        }
    }

    /**
     * Keyed by both boxed and primitive classes. Every lookup in this file goes by the runtime
     * class of a value, and that class is never primitive. Float and float share DoubleConverter,
     * Short and Byte share IntegerConverter, and Date is handled as text by StringConverter.
     */
    public static HashMap<Class, ValueConverter> converters = new HashMap<Class, ValueConverter>() {{
        put(char.class, new StringConverter());
        put(Character.class, new StringConverter());
        put(String.class, new StringConverter());
        put(Boolean.class, new BooleanConverter());
        put(boolean.class, new BooleanConverter());
        put(Double.class, new DoubleConverter());
        put(double.class, new DoubleConverter());
        put(Float.class, new DoubleConverter());
        put(float.class, new DoubleConverter());
        put(Long.class, new LongConverter());
        put(long.class, new LongConverter());
        put(Integer.class, new IntegerConverter());
        put(int.class, new IntegerConverter());
        put(Short.class, new IntegerConverter());
        put(short.class, new IntegerConverter());
        put(Byte.class, new IntegerConverter());
        put(byte.class, new IntegerConverter());
        put(Date.class, new StringConverter());
    }};

    /**
     * Default date format used by formatDate and parseDate, and by the With variants when they get
     * a null parser. Replacing it changes every later date mapping whose field has no parser of
     * its own.
     */
    public static JSONDateParser dateParser = new UTCJSONDateParser();

    public static Boolean getBooleanOrNull(JSONObject item, String data) throws JSONException {
        // isNull is true both for a missing key and for an explicit JSON null, so either case
        // gives null here instead of an exception from the typed getter.
        return item.isNull(data) ? null : item.getBoolean(data);
    }

    public static Integer getIntegerOrNull(JSONObject item, String data) throws JSONException {
        return item.isNull(data) ? null : item.getInt(data);
    }

    public static String getStringOrNull(JSONObject item, String data) throws JSONException {
        return item.isNull(data) ? null : item.getString(data);
    }
    /**
     * Format {@link Date} with the default date parser.
     * @param date {@link Date} to be formatted.
     * @return {@link String} formatted date. {@code null} if {@code date} is {@code null}.
     */
    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }

        return dateParser.format(date);
    }

    /**
     * Format {@link Date} with parser.
     * @param parser {@link JSONDateParser} to parse the date.
     * @param date {@link Date} to be formatted.
     * @return {@link String} formatted date. Null if {@code date} is {@code null}. Format using the default date parser if parser is {@code null};
     */
    public static String formatDateWith(JSONDateParser parser, Date date) {
        if (date == null) {
            return null;
        }

        if (parser == null) {
            return formatDate(date);
        }

        return parser.format(date);
    }

    /**
     * outerClass, not the runtime class of someObject, picks the field list, so a subclass
     * instance is written with the fields of the class given. A null object gives null, and only
     * fields with a jsonProperty are written.
     */
    public static <T> JSONObject toJsonObject(T someObject, Class<?> outerClass) {
        JSONObject jsonObject = new JSONObject();

        String jsonKeyName;
        Object fieldValue;
        JSONVariableType jsonVariableType;
        boolean isNullable;

        // This is requested before the null check, so the mapping info for outerClass is looked up
        // even when someObject is null.
        ArrayList<FieldInfo> fieldInfoList = getTableInfo(outerClass).fields;
        if (someObject == null) {
            jsonObject = null;
        } else {
            for (FieldInfo fieldInfo : fieldInfoList) {
                Field field = fieldInfo.field;
                if (fieldInfo.jsonProperty != null) {
                    // acquire is paired with the release call made once the key has been written.
                    fieldInfo.acquire();
                    jsonKeyName = fieldInfo.jsonName;
                    try {
                        // A failed reflective read is reported with the class and field name, so
                        // the broken mapping can be found.
                        fieldValue = field.get(someObject);
                    } catch (Exception e) {
                        // If field cannot be accessed we throw runtime exception
                        throw new SerialException(new StringBuilder("Cannot get value of '")
                                .append(outerClass.getName()).append(".").append(field.getName())
                                .append("'.").toString(), e);
                    }

                    jsonVariableType = fieldInfo.jsonVariableType;
                    Object jsonValue;
                    try {
                        // Conversion follows the field's declared JSONVariableType and declared
                        // type, not the runtime class of the value.
                        jsonValue = JsonMapper.toJsonValue(jsonVariableType, fieldValue, field.getType(), fieldInfo);
                    } catch (Exception e) {
                        throw new SerialException(new StringBuilder("Cannot convert field '")
                                .append(outerClass.getName()).append(".").append(field.getName())
                                .append("'.").toString());
                    }

                    try {
                        isNullable = fieldInfo.nullable;
                        // For a null jsonValue both paths leave the key out: putOpt skips a null
                        // value, and put with null removes the key.
                        if (isNullable) {
                            jsonObject.putOpt(jsonKeyName, jsonValue);
                        } else {
                            jsonObject.put(jsonKeyName, jsonValue);
                        }
                    } catch (JSONException e) {
                        throw new SerialException(new StringBuilder("Cannot put data to JSONObject for field '")
                                .append(outerClass.getName()).append(".").append(field.getName()).append("'").toString(), e);
                    }
                    fieldInfo.release();
                }
            }
        }
        return jsonObject;
    }

    /**
     * Destination for fillSink, where M is the container and set receives each converted element
     * with its source index, so one fill loop serves both arrays and collections.
     */
    public static abstract class ElementSink<M, T> {
        public M target;

        public ElementSink(M target) {
            this.target = target;
        }

        public abstract void set(int i, T item);
    }

    public static final class CollectionSink extends ElementSink {

        public CollectionSink(Collection target) {
            super(target);
        }

        @Override
        public void set(int i, Object item) {
            ((Collection) target).add(item);
        }
    }

    /**
     * The caller must already have consumed the opening bracket with beginArray, and the closing
     * bracket is consumed here. Nested arrays and objects are opened here and handed to the
     * matching reader, so each call handles exactly one array level.
     */
    public static JSONArray readJsonArray(JsonReader reader) throws IOException, JSONException {
        JSONArray results = new JSONArray();

        // hasNext turns false at the closing bracket, ending the loop, and the endArray call after
        // it then consumes that bracket.
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            switch (token) {
                case BEGIN_ARRAY:
                    reader.beginArray();
                    results.put(readJsonArray(reader));
                    break;
                case END_ARRAY:
                    reader.endArray();
                    return results;
                case BEGIN_OBJECT:
                    reader.beginObject();
                    results.put(readJsonObject(reader));
                    break;
                case NAME:
                case END_OBJECT:
                case END_DOCUMENT:
                    // A name or an end of object cannot appear directly inside an array, and
                    // reaching the end of the document means the array was never closed.
                    throw new JSONException(new StringBuilder("Invalid token [").append(token.toString()).append("].").toString());
                case STRING:
                    results.put(reader.nextString());
                    break;
                case NUMBER:
                    results.put(parseNumber(reader));
                    break;
                case BOOLEAN:
                    results.put(reader.nextBoolean());
                    break;
                case NULL:
                    reader.nextNull();
                    // JSONObject.NULL keeps the slot, so later elements keep their indexes.
                    results.put(JSONObject.NULL);
            }
        }

        reader.endArray();
        return results;
    }

    /**
     * Same contract as readJsonArray but for an object: beginObject must already have been called,
     * and the closing brace is consumed here.
     */
    public static JSONObject readJsonObject(JsonReader reader) throws IOException, JSONException {
        JSONObject results = new JSONObject();
        // key holds the last name read, and each value token after it is stored under that name,
        // relying on the reader's strict name-then-value order.
        String key = "";

        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            switch (token) {
                case NAME:
                    key = reader.nextName();
                    break;
                case END_DOCUMENT:
                    throw new JSONException(new StringBuilder("Invalid token [").append(token.toString()).append("].").toString());
                case END_OBJECT:
                    reader.endObject();
                    return results;
                case BEGIN_ARRAY:
                    reader.beginArray();
                    results.put(key, readJsonArray(reader));
                    break;
                case END_ARRAY:
                    throw new JSONException(new StringBuilder("Invalid token [").append(token.toString()).append("].").toString());
                case BEGIN_OBJECT:
                    reader.beginObject();
                    results.put(key, readJsonObject(reader));
                    break;
                case STRING:
                    results.put(key, reader.nextString());
                    break;
                case NUMBER:
                    results.put(key, parseNumber(reader));
                    break;
                case BOOLEAN:
                    results.put(key, reader.nextBoolean());
                    break;
                case NULL:
                    reader.nextNull();
                    // Stored as JSONObject.NULL, so the key stays present and isNull reports it as
                    // null.
                    results.put(key, JSONObject.NULL);
            }
        }

        reader.endObject();
        return results;
    }

    /**
     * Parse a {@link String} into {@link Date} with the default date parser.
     *
     * @param date {@link String} to be parsed.
     * @return {@link Date} parsed from {@link String}. Null if {@code date} is {@code null} or empty.
     */
    public static Date parseDate(String date) {
        // Unlike parseDateWith with a non-null parser, an empty string gives null here and never
        // reaches the parser.
        if (TextUtils.isEmpty(date)) {
            return null;
        }

        return dateParser.parse(date);
    }

    /**
     * Parse a {@link String} into {@link Date} with parser.
     * @param parser {@link JSONDateParser} used to parse the {@link Date}.
     * @param date {@link String} to be parsed.
     * @return {@link Date} parsed from {@link String}. Null if {@code date} is {@code null}.
     */
    public static Date parseDateWith(JSONDateParser parser, String date) {
        if (date == null) {
            return null;
        }

        // A null parser reroutes through parseDate, which also turns an empty string into null,
        // while a non-null parser receives the empty string as it is.
        if (parser == null) {
            return parseDate(date);
        }

        return parser.parse(date);
    }

    public static Object getObjectOrNull(JSONObject item, String data) throws JSONException {
        return item.isNull(data) ? null : item.get(data);
    }

    public static Double getDoubleOrDefault(JSONObject item, String data, Double defValue) throws JSONException {
        // The default is returned both for a missing key and for JSON null. A present value that
        // is not a number makes getDouble throw JSONException.
        return item.isNull(data) ? defValue : Double.valueOf(item.getDouble(data));
    }

    public static Long getLongOrDefault(JSONObject item, String data, Long defValue) throws JSONException {
        return item.isNull(data) ? defValue : Long.valueOf(item.getLong(data));
    }

    /**
     * Each element is written according to its own runtime class. Null stays null and enums go
     * through enumToValue. Types that have a converter are serialized with no FieldInfo, and
     * anything else becomes a nested object built from its class's field mapping.
     */
    public static <T> JSONArray toJsonArray(Collection<T> results) {
        if (results == null) {
            return null;
        }

        JSONArray jsonArray = new JSONArray();
        // An empty collection gives an empty array rather than null, so callers can tell it apart
        // from a null input.
        if (results.size() == 0) {
            return jsonArray;
        }
        HashMap<Class, ValueConverter> converter = converters;
        for (T item : results) {
            if (item == null) {
                jsonArray.put(null);
            } else if (item instanceof Enum) {
                jsonArray.put(JsonMapper.enumToValue((Enum) item, item.getClass()));
            } else {
                ValueConverter valueConverter = converter.get(item.getClass());
                if (valueConverter != null) {
                    jsonArray.put(valueConverter.serialize(null, item));
                } else {
                    jsonArray.put(JsonMapper.toJsonObject(item, item.getClass()));
                }
            }
        }

        return jsonArray;
    }

    /**
     * Reads the next top-level value, which must be an array or an object. Any scalar, name or
     * closing token throws, and null is returned only when the reader has no next token.
     */
    public static Object readValue(JsonReader reader) throws IOException, JSONException {
        while (reader.hasNext()) {
            JsonToken token = reader.peek();
            switch (token) {
                case NAME:
                case STRING:
                case NUMBER:
                case BOOLEAN:
                case NULL:
                case END_ARRAY:
                case END_OBJECT:
                case END_DOCUMENT:
                    throw new JSONException(new StringBuilder("Invalid token [").append(token.toString()).append("].").toString());
                case BEGIN_ARRAY:
                    reader.beginArray();
                    return readJsonArray(reader);
                case BEGIN_OBJECT:
                    reader.beginObject();
                    return readJsonObject(reader);
            }
        }

        return null;
    }

    public static boolean isNullOrEmpty(JSONArray values) {
        return values == null || values.length() == 0;
    }

    /**
     * values must be non-null, since fillSink reads its length. The elements are appended after
     * whatever target already holds.
     */
    public static <T> void fillCollection(Collection<T> target, JSONArray values, Class<T> componentType) throws JSONException {
        fillSink(new CollectionSink(target), values, componentType);
    }

    /**
     * Unlike fillCollection, a null array gives null instead of failing, and the result is always
     * a new list.
     */
    public static <T> ArrayList<T> parseList(JSONArray values, Class<T> componentType) throws JSONException {
        if (values == null) {
            return null;
        }

        ArrayList<T> results = new ArrayList<>();
        fillSink(new CollectionSink(results), values, componentType);
        return results;
    }

    /**
     * Fills sink index by index from 0 to length minus 1. Types assignable to Worker are built
     * from each raw element through their Object constructor. For any other type the handling is
     * chosen per element: nulls become null, JSON objects become mapped instances, enum component
     * types go through convertToEnum, and scalars go through the converter for the element's
     * runtime class.
     */
    public static <M, T> void fillSink(ElementSink<M, T> sink, JSONArray values, Class<T> componentType) throws JSONException {
        if (Worker.class.isAssignableFrom(componentType)) {
            for (int n = 0; n < values.length(); ++n) {
                // useDefault is false, and no JSON-null check is made in this branch, so every raw
                // element is passed to createWithObject.
                sink.set(n, createWithObject(componentType, values.get(n), false));
            }
        } else {
            for (int n = 0; n < values.length(); ++n) {
                if (values.isNull(n)) {
                    sink.set(n, null);
                } else {
                    Object item = values.get(n);
                    if (item instanceof JSONObject) {
                        // A constructor taking the JSONObject is preferred. Only when there is
                        // none is the no-argument constructor used and the fields filled one by
                        // one, the same choice parseObject makes.
                        MappingInfo tableInfo = TableMapper.getTableInfo(componentType);
                        Constructor fallback = tableInfo.fallbackConstructor;
                        if (fallback != null) {
                            try {
                                sink.set(n, (T) fallback.newInstance(values.get(n)));
                            } catch (Exception e) {
                                throw new UnsupportedOperationException(
                                        "Cannot initialize instance with parameter JSONObject for " + componentType.getName() + ".", e
                                );
                            }
                        } else {
                            Constructor constructor = tableInfo.primaryConstructor;
                            if (constructor == null) {
                                throw new SerialException("Cannot get constructor for " + componentType.getName() + ".");
                            }

                            T instance;
                            try {
                                instance = (T) constructor.newInstance();
                            } catch (Exception e) {
                                throw new UnsupportedOperationException(
                                        "Cannot initialize instance without any parameters for " + componentType.getName() + ".", e
                                );
                            }

                            fillObject(instance, values.getJSONObject(n), componentType, tableInfo.fields);
                            sink.set(n, instance);
                        }
                    } else if (componentType.isEnum()) {
                        sink.set(n, (T) convertToEnum(item, componentType));
                    } else {
                        // The converter is picked by the element's runtime class, not by
                        // componentType, and deserializeAs then turns the element into
                        // componentType. For example, an element that parseNumber produced as
                        // Integer 5 selects IntegerConverter, which is then asked for a Long when
                        // componentType is Long.
                        ValueConverter converter = converters.get(item.getClass());
                        if (converter == null) {
                            throw new UnsupportedOperationException(
                                    "Cannot convert JSONArray item to '" + componentType.getName() + "'."
                            );
                        }

                        try {
                            sink.set(n, (T) converter.deserializeAs(componentType, item));
                        } catch (ClassCastException e) {
                            throw new UnsupportedOperationException(
                                    new StringBuilder("Conversion problem for ").append(componentType.getName()).append(", value is ")
                                            .append(values.get(n)).append(".").toString(), e);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns null for a null item, although the mapping info for classObj is still requested
     * first. A constructor taking the JSONObject handles the whole parse. Otherwise the
     * no-argument constructor is required, and every mapped field is filled by fillObject.
     */
    public static <T> T parseObject(JSONObject item, Class<T> classObj) {
        T result = null;
        MappingInfo tableInfo = TableMapper.getTableInfo(classObj);

        if (item != null) {
            Constructor fallback = tableInfo.fallbackConstructor;
            if (fallback != null) {
                try {
                    result = (T) fallback.newInstance(item);
                } catch (Exception e) {
                    throw new UnsupportedOperationException("Cannot initialize instance with parameter JSONObject.", e);
                }
            } else {
                Constructor constructor = tableInfo.primaryConstructor;
                if (constructor == null) {
                    throw new SerialException("Cannot get constructor for " + classObj.getName() + ".");
                }

                try {
                    result = (T) constructor.newInstance();
                } catch (Exception e) {
                    throw new UnsupportedOperationException("Cannot initialize instance without any parameters.", e);
                }

                fillObject(result, item, classObj, tableInfo.fields);
            }
        }

        return result;
    }

    /**
     * Sets each field of target that has a jsonProperty from value, in the order of fieldInfos,
     * while other fields keep whatever the constructor gave them. A JSONException or
     * NullPointerException from reading a field is rethrown as SerialException naming the class
     * and field.
     */
    public static <T> void fillObject(T target, JSONObject value, Class<?> classObj, ArrayList<FieldInfo> fieldInfos) {
        for (FieldInfo fieldInfo : fieldInfos) {
            Field field = fieldInfo.field;
            try {
                if (fieldInfo.jsonProperty != null) {
                    fieldInfo.acquire();

                    // getFieldValue does all the type dispatch and defaulting, and this loop only
                    // assigns the result.
                    Object fieldValue = getFieldValue(value, fieldInfo, classObj);

                    try {
                        // A value whose type does not fit the field makes Field.set throw
                        // IllegalArgumentException, a RuntimeException, which is logged and
                        // wrapped here.
                        field.set(target, fieldValue);
                    } catch (IllegalAccessException | RuntimeException e) {
                        String errorMsg = "Cannot set member variable. (" + classObj.getName() + "."
                            + field.getName() + ")";
                        Log.e("d.f.a.h.n", errorMsg, e);
                        throw new SerialException(errorMsg, e);
                    }

                    fieldInfo.release();
                }
            } catch (JSONException e) {
                throw new SerialException(new StringBuilder("Cannot get value for ").append(classObj.getName()).append(".")
                    .append(field.getName()).toString(), e);
            } catch (NullPointerException exception) {
                throw new SerialException(new StringBuilder("Null pointer reference on ").append(classObj.getName()).append(".")
                    .append(field.getName()).toString(), exception);
            }
        }
    }

    /**
     * Builds clazz through its public single-Object constructor, passing value through unchanged.
     * With a null value and useDefault false it returns null without touching clazz. With
     * useDefault true the constructor is called even when value is null.
     */
    public static <T> T createWithObject(Class<T> clazz, Object value, boolean useDefault) throws JSONException {
        if (value != null || useDefault) {
            try {
                // getConstructor finds only public constructors whose declared parameter type is
                // exactly Object, not a narrower type.
                Constructor<T> constructor = clazz.getConstructor(Object.class);
                try {
                    return constructor.newInstance(value);
                } catch (Exception e) {
                    Log.e("d.f.a.h.n", "Cannot initialize: " + clazz.getName(), e);
                    throw new JSONException("Cannot initialize: " + clazz.getName());
                }
            } catch (NoSuchMethodException e) {
                Log.w("d.f.a.h.n", new StringBuilder("Cannot get constructor with Object as parameter for:").append(clazz.getName()).toString(), e);
                throw new JSONException(new StringBuilder("Cannot get constructor with Object as parameter for: ").append(clazz.getName()).toString());
            }
        }

        return null;
    }

    /**
     * Reads one field's value from value by its jsonName and JSONVariableType. The object, enum,
     * array, list and raw JSON cases return directly. The date and scalar cases fall through to a
     * final step that builds Worker types or runs a converter.
     */
    public static Object getFieldValue(JSONObject value, FieldInfo fieldInfo, Class<?> classObj) throws JSONException {
        Object fieldValue = null;
        String jsonKeyName = fieldInfo.jsonName;
        boolean isNullable = fieldInfo.nullable;
        boolean useDefault = fieldInfo.jsonProperty.useDefault();
        // A required field is one that is neither nullable nor defaulted, and only then does a
        // missing or null key fail at once with SerialTypeException.
        boolean useValueOnly = (isNullable || useDefault);
        if (!useValueOnly && value.isNull(jsonKeyName)) {
            throw new SerialTypeException(new StringBuilder("Field[").append(classObj.getName()).append(".").append(fieldInfo.field.getName())
                    .append("]: '").append(jsonKeyName).append("' is required if isNullable and useDefault are false.").toString());
        }

        Object jsonValue = null;
        ValueConverter converter = null;
        // Cases follow the ordinal of the field's JSONVariableType
        switch (fieldInfo.jsonVariableType.ordinal()) {
            case 1:
                // Nested object
                return !isNullable || !value.isNull(jsonKeyName)
                        ? parseObject(value.getJSONObject(jsonKeyName), fieldInfo.field.getType()) : fieldValue;
            case 8:
                // Enum
                jsonValue = getObjectOrNull(value, jsonKeyName);
                // A missing or null enum gets a value only when the field is not nullable, uses
                // defaults and has a type implementing EnumValue; that value is the getEnum()
                // result of the first declared constant. In every other case null is returned.
                if (jsonValue == null) {
                    if (!isNullable && useDefault && EnumValue.class.isAssignableFrom(fieldInfo.field.getType())) {
                        Object[] enumLists = fieldInfo.field.getType().getEnumConstants();
                        if (enumLists != null) {
                            fieldValue = ((EnumValue) enumLists[0]).getEnum();
                        }
                    }
                    return fieldValue;
                }
                // convertToEnum receives the raw JSON value, so a registered parser may accept
                // numbers, while the valueOf fallback needs the constant's name as a string.
                return convertToEnum(jsonValue, fieldInfo.field.getType());
            case 7:
                // Date
                jsonValue = isNullable ? getStringOrNull(value, jsonKeyName) : value.getString(jsonKeyName);
                // The parsed Date then falls through to the converter step after the switch, and a
                // null date skips that step.
                jsonValue = parseDateWith(fieldInfo.dateParser, (String) jsonValue);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Primitive values and strings
                if (useDefault) {
                    switch (fieldInfo.jsonVariableType.ordinal()) {
                        case 2: // Boolean
                            jsonValue = isNullable ? null : false;
                            if (!value.isNull(jsonKeyName)) {
                                jsonValue = value.getBoolean(jsonKeyName);
                            }
                            break;
                        case 4: // Integer
                            jsonValue = isNullable ? null : 0;
                            if (!value.isNull(jsonKeyName)) {
                                jsonValue = value.getInt(jsonKeyName);
                            }
                            break;
                        case 5: // Long
                            jsonValue = getLongOrDefault(value, jsonKeyName, isNullable ? null : 0L);
                            break;
                        case 3: //Float Or Double
                            jsonValue = 0.0;
                            if (!value.isNull(jsonKeyName)) {
                                jsonValue = value.getDouble(jsonKeyName);
                            }
                            break;
                        case 6: // String
                            jsonValue = value.isNull(jsonKeyName) ? "" : value.getString(jsonKeyName);
                            break;
                        default:
                            jsonValue = null;
                    }
                } else {
                    // Without useDefault the raw JSON value is kept, and the converter is chosen
                    // by its runtime class. For example, a field declared as Long whose JSON holds
                    // the string "12" gets StringConverter.
                    jsonValue = isNullable && value.isNull(jsonKeyName) ? null : value.get(jsonKeyName);
                    if (jsonValue != null) {
                        converter = converters.get(jsonValue.getClass());
                    }
                }
                break;
            case 9:
                // Array
                if (isNullable && value.isNull(jsonKeyName)) {
                    Class classType = fieldInfo.rawClass;
                    if (useDefault) {
                        fieldValue = (Object[]) Array.newInstance(classType, 0);      // With useDefault a missing array becomes a 0 length instance.
                    }
                } else {
                    // rawClass is the element type. The array is created at the JSON length and
                    // filled index by index through ArraySink, so ["a", null] with rawClass String
                    // gives a String[2] holding "a" and null. The cast to Object[] needs rawClass
                    // to be a reference type, because a primitive element type makes
                    // Array.newInstance return a primitive array.
                    JSONArray jsonArray = value.getJSONArray(jsonKeyName);
                    Class classType = fieldInfo.rawClass;
                    if (jsonArray != null) {
                        fieldValue = Array.newInstance(classType, jsonArray.length());
                        fillSink(new ArraySink((Object[]) fieldValue), jsonArray, classType);
                    }
                }
                return fieldValue;
            case 10:
                // List
                if (isNullable && value.isNull(jsonKeyName)) {
                    Class classType = fieldInfo.rawClass;
                    if (useDefault) {
                        fieldValue = new ArrayList<>();            // With useDefault a missing list becomes an empty list.
                    }
                } else {
                    // getJSONArray throws JSONException when the key is missing or does not hold
                    // an array, and parseList converts each element to rawClass.
                    fieldValue = parseList(value.getJSONArray(jsonKeyName), fieldInfo.rawClass);
                }
                return fieldValue;
            case 11:
                // Raw JSONObject
                if (isNullable && value.isNull(jsonKeyName)) {
                    if (useDefault) {
                        fieldValue = new JSONObject();
                    }
                } else {
                    // Raw JSON fields are stored as found, with no conversion.
                    fieldValue = value.getJSONObject(jsonKeyName);
                }
                return fieldValue;
            case 12:
                // Raw JSONArray
                if (isNullable && value.isNull(jsonKeyName)) {
                    if (useDefault) {
                        fieldValue = new JSONArray();
                    }
                } else {
                    fieldValue = value.getJSONArray(jsonKeyName);
                }
                return fieldValue;
            default:
                jsonValue = null;
                break;
        }

        // Reached only by the date and scalar cases and by ordinals without a case. Field types
        // assignable to Worker are built from the raw value. Otherwise the converter picked by
        // runtime class is used first, then the JSONVariableType's own converter, and with neither
        // the value cannot be converted.
        if (jsonValue != null) {
            if (Worker.class.isAssignableFrom(fieldInfo.field.getType())) {
                jsonValue = createWithObject(fieldInfo.field.getType(), jsonValue, useDefault);
            } else {
                if (converter == null) {
                    converter = (ValueConverter) fieldInfo.jsonVariableType.getConverter();
                }

                if (converter != null) {
                    jsonValue = converter.deserialize(fieldInfo, jsonValue);
                } else {
                    throw new UnsupportedOperationException(
                            new StringBuilder("Field[").append(classObj.getName()).append(".").append(fieldInfo.field.getName()).append("]: Cannot convert '")
                                    .append(jsonValue.getClass().getName()).append("' to '").append(fieldInfo.field.getType().getName()).append("'.").toString());
                }
            }
        }
        return jsonValue;
    }

    /**
     * A registered listener takes any JSON value; without one, the enum's public static
     * valueOf(String) is called by reflection. An unknown constant name makes valueOf throw, which
     * arrives as InvocationTargetException. A value that is not a string, such as 3, fails at
     * invoke and lands in the general catch.
     */
    public static Object convertToEnum(Object jsonValue, Class<?> classType) {
        try {
            Object value;
            OnEnumGenericParseListener listener = enumParsers.get(classType);
            if (listener != null) {
                value = listener.getEnum(jsonValue);
            } else {
                Method valueOf = classType.getMethod("valueOf", String.class);
                value = valueOf.invoke(null, jsonValue);
            }
            return value;
        } catch (NoSuchMethodException e) {
            throw new SerialConversionException("Cannot convert value '" + jsonValue + "' to enum type '" + classType.getName() + "'.\n"
                    + "Cannot find valueOf method of " + classType.getName() + ".", e);
        } catch (InvocationTargetException e) {
            throw new SerialConversionException("Cannot convert value '" + jsonValue + "' to enum type '" + classType.getName() + "'.\n"
                    + "Method valueOf of " + classType.getName() + " cannot be called.", e);
        } catch (Exception e) {
            throw new SerialConversionException("Cannot convert value '" + jsonValue + "' to enum type '" + classType.getName() + "'.", e);
        }
    }

    /**
     * Mirror of convertToEnum: a listener registered for clazz decides the JSON value, and
     * otherwise the constant's toString() is written, which is its name unless the enum overrides
     * it.
     */
    public static Object enumToValue(Enum<?> enumValue, Class<?> clazz) {
        OnEnumGenericParseListener listener = enumParsers.get(clazz);
        if (listener != null) {
            return listener.getValue(enumValue);
        } else {
            return enumValue.toString();
        }
    }

    /**
     * someObject must be non-null, because its runtime class is read first, and that runtime class
     * also picks the field mapping.
     */
    public static <T> JSONObject toJson(T someObject) {
        return toJsonObject(someObject, someObject.getClass());
    }

    /**
     * Turns one field value into a JSON value by its declared JSONVariableType. Null stays null,
     * and any Worker is replaced by its getResult() before the type is looked at. Ordinals without
     * a case give null.
     */
    public static Object toJsonValue(JSONVariableType fieldValueType, Object fieldValue, Class<?> fieldClass, FieldInfo fieldInfo) {
        Object value = null;

        if (fieldValue == null) {
            return null;
        }

        if (fieldValue instanceof Worker) {
            return ((Worker) fieldValue).getResult();
        }

        // Cases follow the ordinal of the JSONVariableType
        switch (fieldValueType.ordinal()) {
            case 1:
                // Nested object
                value = toJsonObject(fieldValue, fieldClass);
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
                // Primitive values and strings
                value = ((ValueConverter) fieldValueType.getConverter()).serialize(fieldInfo, fieldValue);
                break;
            case 7:
                // Date
                Date date = (Date) ((ValueConverter) fieldValueType.getConverter()).serialize(fieldInfo, fieldValue);
                value = formatDateWith(fieldInfo != null ? fieldInfo.dateParser : null, date);
                break;
            case 8:
                // Enum
                if (fieldValue instanceof Enum) {
                    value = JsonMapper.enumToValue((Enum) fieldValue, fieldClass);
                } else if (fieldValue instanceof String) {
                    // A string is passed through as being the JSON form of the enum already.
                    value = fieldValue;
                } else {
                    throw new SerialConversionException("Cannot get JSON value for (" + fieldValue + ") in enum type.");
                }
                break;
            case 9:
                // Array
                if (fieldValue.getClass().isArray()) {
                    JSONArray array = new JSONArray();

                    int size = Array.getLength(fieldValue);
                    if (size != 0) {
                        for (int n = 0; n < size; ++n) {
                            Object item = Array.get(fieldValue, n);
                            if (item == null) {
                                array.put(null);
                            } else {
                                // Element converters go by runtime class with no FieldInfo, and an
                                // element whose class has no converter is written as a nested
                                // object of its own class.
                                ValueConverter converter = converters.get(item.getClass());
                                if (converter != null) {
                                    array.put(converter.serialize(null, item));
                                } else {
                                    array.put(JsonMapper.toJsonObject(item, item.getClass()));
                                }
                            }
                        }
                    }

                    value = array;
                } else {
                    throw new IllegalArgumentException("'array' is not primitive array.");
                }
                break;
            case 10:
                // List
                value = toJsonArray((Collection) fieldValue);
                break;
            case 11:
            case 12:
                // Raw JSONObject or JSONArray
                value = fieldValue;
                break;
        }
        return value;
    }

    /**
     * A number comes out as the first of Integer, Long and Double that parses its text. "42" gives
     * Integer 42, "3000000000" overflows int and gives a Long, and "1.5" or "1e3" fail both
     * integer parses and give a Double. The token is read with nextString, so its text is
     * unchanged when the type is chosen.
     */
    public static Object parseNumber(JsonReader reader) throws IOException {
        String numberString = reader.nextString();

        Object value;
        try {
            value = Integer.valueOf(numberString);
        } catch (NumberFormatException e) {
            try {
                value = Long.valueOf(numberString);
            } catch (NumberFormatException ee) {
                value = Double.valueOf(numberString);
            }
        }

        return value;
    }
}
