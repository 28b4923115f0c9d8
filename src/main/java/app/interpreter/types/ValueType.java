/*
 * Ranks value kinds by declaration order, each with a display label. max compares that order, and
 * PLUS uses max to choose numeric, string or array addition.
 */
package app.interpreter.types;

public enum ValueType {
    VARIABLE("Variable"),
    BOOLEAN("Boolean"),
    INT("Integer"),
    FLOAT("Float"),
    STRING("String"),
    DICTIONARY("Dictionary"),
    ARRAY("Array"),
    BZZZT("Class Outlet");

    public final String label;

    ValueType(String label) {
        this.label = label;
    }

    public static ValueType max(ValueType type0, ValueType type1) {
        // Ties return type1, and, for example, max(INT, STRING) gives STRING.
        if (type0.ordinal() > type1.ordinal()) {
            return type0;
        }
        return type1;
    }

    @Override
    public String toString() {
        // Prints the label, so INT prints as "Integer".
        return label;
    }
}
