/*
 * Wraps an interpreter value with a ValueType tag and converts it to Java booleans, numbers and
 * strings on request. A node is built from a value and a type, from a type ordinal, by copying
 * another node, or from a JSON array holding the value and then the ordinal. Each conversion
 * switches on the tag to decide how to read the untyped value, so the tag and the runtime class of
 * the value must agree or a ClassCastException follows. The boxed variants pass a null value
 * through as null, while the primitive variants either fall back to a default or fail.
 */
package com.drarerio.product.player.interpeter;

import androidx.annotation.Keep;

import app.interpreter.types.ValueType;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * An ObjectNode holds a value together with its associated {@link ValueType}.
 */
public class ObjectNode {
    /**
     * Untyped payload whose runtime class is read according to type, for example a Number for INT
     * and FLOAT and a HashMap for DICTIONARY.
     */
    public Object value;
    public ValueType type;

    public ObjectNode() {
    }

    /**
     * Constructs a node holding the given value and type.
     * @param value the wrapped value
     * @param type the type of the wrapped value
     */
    public ObjectNode(Object value, ValueType type) {
        this.value = value;
        this.type = type;
    }

    /**
     * The Integer is an ordinal into ValueType.values(), so an out-of-range index throws
     * ArrayIndexOutOfBoundsException and a null Integer fails on unboxing.
     */
    public ObjectNode(Object value, Integer type) {
        this.value = value;
        this.type = ValueType.values()[type];
    }

    /**
     * Shallow copy: both nodes share the same value object.
     */
    public ObjectNode(final ObjectNode rhs) {
        this.value = rhs.value;
        this.type = rhs.type;
    }

    /**
     * Expects [value, typeOrdinal]; a JSONException is only printed, so a failed ordinal read
     * leaves a node with a value but a null type.
     */
    public ObjectNode(JSONArray typedObject) {
        try {
            this.value = typedObject.get(0);
            this.type = ValueType.values()[typedObject.getInt(1)];
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Obtains the boolean value of the wrapped value with a default of false.
     *
     * @return boolean value or false if is null
     */
    public boolean asBoolean() {
        return asBoolean(false);
    }

    /**
     * Obtains the boolean value of the wrapped value with a default value which is returned if the wrapped value is null.
     *
     * @return boolean value or the provided default value replaces nulls
     */
    public boolean asBoolean(boolean defaultValue) {
        // A null type throws NullPointerException at the switch, and any tag not listed throws
        // ClassCastException.
        switch (type) {
            case BOOLEAN:
                Boolean aBoolean = (Boolean) value;
                return (aBoolean != null) ? aBoolean : defaultValue;

            case INT:
            case FLOAT:
                Number num = (Number) value;
                // Numbers count as true only when strictly positive: 2 gives true, while 0 and -1
                // give false.
                return (num != null) ? (num.doubleValue() > 0) : defaultValue;

            case STRING:
                String str = (String) value;
                // Boolean.parseBoolean is true only for "true" in any letter case, so "yes" or "1"
                // give false.
                return (str != null) ? Boolean.parseBoolean(str) : defaultValue;

            default:
                throw new ClassCastException("Cannot cast from '" + type.label + "' to float.");
        }
    }

    public HashMap<Object, ObjectNode> getDictionary() {
        // The cast is unchecked, so keys and values are not checked here and a map filled with
        // other types fails only when its entries are read.
        if (ValueType.DICTIONARY.equals(this.type)) {
            return (HashMap<Object, ObjectNode>) value;
        } else {
            throw new ClassCastException("Cannot cast from '" + type.label + "' to float.");
        }
    }

    public float asFloat() {
        switch (type) {
            case BOOLEAN:
                Boolean aBoolean = (Boolean) value;
                // A null BOOLEAN value fails on unboxing here with NullPointerException, with no
                // default as in asBoolean.
                return aBoolean ? 1 : 0;

            case INT:
            case FLOAT:
                // Reads through Number, so an INT node holding a Double or a FLOAT node holding an
                // Integer still converts.
                return ((Number) value).floatValue();

            case STRING:
                // Float.parseFloat throws NumberFormatException for text such as "abc" and
                // NullPointerException for null.
                return Float.parseFloat((String) value);

            default:
                throw new ClassCastException("Cannot cast from '" + type.label + "' to float.");

        }
    }

    public int asInt() {
        switch (type) {
            case BOOLEAN:
                Boolean aBoolean = (Boolean) value;
                return aBoolean ? 1 : 0;

            case INT:
            case FLOAT:
                // intValue truncates toward zero, so 2.9f gives 2 and -2.9f gives -2.
                return ((Number) value).intValue();

            case STRING:
                // Integer.parseInt rejects decimals, so "2.5" throws NumberFormatException even
                // though asFloat accepts it.
                return Integer.parseInt((String) value);

            default:
                throw new ClassCastException("Cannot cast from '" + type.label + "' to int.");

        }
    }

    public Boolean asBooleanObject() {
        switch (type) {
            case BOOLEAN:
                return (Boolean) value;

            case INT:
            case FLOAT:
                Number num = (Number) value;
                // Same strictly-positive rule as asBoolean, but a null value yields null instead
                // of a default.
                return (num != null) ? (num.doubleValue() > 0) : null;

            case STRING:
                String str = (String) value;
                return (str != null) ? Boolean.parseBoolean(str) : null;

            default:
                throw new ClassCastException("Cannot cast from '" + type.label + "' to float.");
        }
    }

    public Integer asIntegerObject() {
        switch (type) {
            case BOOLEAN:
                // Each branch checks for null before converting, so an unset value yields null
                // rather than an unboxing failure; a non-numeric string still throws.
                return (value != null) ? ((Boolean) value ? 1 : 0) : null;

            case INT:
            case FLOAT:
                return (value != null) ? ((Number) value).intValue() : null;

            case STRING:
                return (value != null) ? Integer.parseInt((String) value) : null;

            default:
                throw new ClassCastException("Cannot cast from '" + type.label + "' to int.");
        }
    }

    public String asString() {
        // Other tags use the value's own toString, so INT 5 gives "5" without the "d" suffix that
        // toString adds; a null value with a non-STRING tag throws NullPointerException.
        if (type == ValueType.STRING) {
            return (String) value;
        } else {
            return value.toString();
        }
    }

    @Keep
    public <T> T getClassInstance() {
        return (T) value;
    }

    @Override
    public String toString() {
        // Builds a debug form with type markers: INT 5 as 5d, FLOAT 1.5 as 1.5f, STRING hi as
        // "hi", VARIABLE x as VAR(x), and other tags not listed as label:value; a null value
        // prints Error node. whatever the tag.
        if (value != null) {
            switch (type) {
                case BOOLEAN:
                case BZZZT:
                case ARRAY:
                case DICTIONARY:
                    return value.toString();

                case INT:
                    return value.toString() + "d";

                case FLOAT:
                    return value.toString() + "f";

                case STRING:
                    return "\"" + value.toString() + "\"";
                case VARIABLE:
                    return "VAR(" + value.toString() + ")";
                default:
                    return type.label + ":" + value.toString();
            }
        }
        return "Error node.";
    }
}
