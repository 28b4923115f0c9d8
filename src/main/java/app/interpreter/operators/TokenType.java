/*
 * Lists the interpreter's token kinds. The first thirteen constants, EQ through OR, carry a
 * BinaryOperator that evaluates two ObjectNodes, and all other constants leave operation null. An
 * evaluator reaches an operator through its constant's operation field. The comparison and
 * arithmetic operators go through NumericOperator, so operands become floats and results are Float
 * or Boolean. PLUS also concatenates strings and arrays.
 */
package app.interpreter.operators;

import android.util.Log;

import com.drarerio.product.player.interpeter.ObjectNode;

import net.rentarex.CollectionUtils;

import app.interpreter.types.ValueType;

import java.util.ArrayList;

public enum TokenType {
    EQ      ( ValueType.INT,        new EqualityOperator(true)                              ),
    NE      ( ValueType.INT,        new EqualityOperator(false)                             ),
    /**
     * Both operands are compared as floats, so an integer and a float compare directly.
     */
    LT      ( ValueType.INT,        new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 < value2;
        }
    }),
    LE      ( ValueType.INT,        new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 <= value2;
        }
    }),
    GT      ( ValueType.INT,        new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 > value2;
        }
    }),
    GE      ( ValueType.INT,        new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 >= value2;
        }
    }),
    /**
     * PLUS picks its behaviour from the higher-ranked operand type in ValueType declaration order.
     */
    PLUS    ( ValueType.BOOLEAN,    new BinaryOperator() {
        @SuppressWarnings("unchecked")
        @Override
        public Object evaluate(ObjectNode node1, ObjectNode node2) {
            Object result = null;
            ValueType type = ValueType.max(node1.type, node2.type);
            try {
                // VARIABLE, BOOLEAN, INT and FLOAT all rank at or below FLOAT and take the numeric
                // path. For example, INT 2 plus FLOAT 1.5 gives max FLOAT and returns 3.5f.
                if (type.ordinal() <= ValueType.FLOAT.ordinal()) {
                    result = node1.asFloat() + node2.asFloat();
                } else if (type == ValueType.STRING) {
                    result = node1.value.toString() + node2.value.toString();
                } else if (type == ValueType.ARRAY) {
                    ValueType type1 = node1.type;
                    ValueType type2 = node2.type;

                    // Both sides are arrays, so node2's elements follow node1's elements.
                    if (type1 == type2) {
                        ArrayList<ObjectNode> list = CollectionUtils.toList(node1.value);
                        list.addAll(CollectionUtils.toList(node2.value));
                        result = list;
                    } else if (type2 == ValueType.ARRAY) {
                        ArrayList<Object> list = new ArrayList<>();
                        list.add(node1);
                        list.addAll(CollectionUtils.toList(node2.value));
                        result = list;
                    } else if (type1 == ValueType.ARRAY) {
                        ArrayList<ObjectNode> list = CollectionUtils.toList(node1.value);
                        list.add(node2);
                        result = list;
                    }
                } else {
                    Log.i(TAG, "Invalid add operation");
                    throw new UnsupportedOperationException(node1.type.label + " PLUS " +
                            node2.type.label);
                }
            } catch (Exception e) {
                throw new RuntimeException("Cannot operate 'PLUS'.", e);
            }
            return result;
        }
    }),
    MINUS   ( ValueType.BOOLEAN,    new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 - value2;
        }
    }),
    STAR    ( ValueType.BOOLEAN,    new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            return value1 * value2;
        }
    }),
    SLASH   ( ValueType.BOOLEAN,    new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            // Float division by zero yields Infinity or NaN instead of throwing.
            return value1 / value2;
        }
    }),
    PCT     ( ValueType.VARIABLE,   new NumericOperator() {
        @Override
        public Object apply(float value1, float value2) {
            // Float remainder keeps the dividend's sign, so -7 % 3 gives -1.0.
            return value1 % value2;
        }
    }),
    AND     ( ValueType.INT,        new BinaryOperator() {
        @Override
        public Object evaluate(ObjectNode node1, ObjectNode node2) {
            // The && short-circuits, so node2 is not converted when node1 is false. OR likewise
            // skips node2 when node1 is true.
            return node1.asBoolean() && node2.asBoolean();
        }
    }),
    OR      ( ValueType.INT,        new BinaryOperator() {
        @Override
        public Object evaluate(ObjectNode node1, ObjectNode node2) {
            return node1.asBoolean() || node2.asBoolean();
        }
    }),

    /**
     * From here on, constants use the no-argument constructor unless they pass a label, so their
     * operation and valueType are null.
     */
    BECOMES     ,
    COMMA       ,
    ELSE        ,
    ELSEIF      ,
    ID          ,
    IF          ,
    LBRACE      ,
    LBRACK      ,
    LPAREN      ,
    NEWLINE     ,
    VAL         ,
    RBRACE      ,
    RBRACK      ,
    RPAREN      ,
    WHILE       ,
    WHITESPACE  ,
    NIL         ,
    END         ,
    IN          ,
    FOR         ,
    COLON       ,
    BREAK       ,
    CONTINUE    ,
    /**
     * The label gives this constant the display name "RETURN", separate from the RETURN constant.
     */
    FUNCRETURN  ("RETURN"),
    DEF         ,
    LOCAL       ,
    PLUSEQ      ,
    MINUSEQ     ,
    STAREQ      ,
    SLASHEQ     ,
    PCTEQ       ,
    DOT         ,
    BOF         ,
    EOF         ,

    TLPAREN     ,
    TLBRACE     ,
    TLBRACK     ,
    RETURN      ;

    /**
     * Used as the log tag in PLUS.
     */
    public static final String TAG = TokenType.class.getSimpleName();

    public final String label;
    public final ValueType valueType;
    /**
     * Null for every non-operator token, so callers must check it before calling evaluate.
     */
    public final BinaryOperator operation;

    TokenType() {
        valueType = null;
        operation = null;
        label = null;
    }

    TokenType(ValueType valueType, BinaryOperator operation) {
        this.valueType = valueType;
        this.operation = operation;
        label = null;
    }

    TokenType(String label) {
        valueType = null;
        operation = null;
        this.label = label;
    }

    /**
     * For example, FUNCRETURN shows as "RETURN" and PLUS shows as "PLUS".
     */
    public String displayName() {
        if (label != null) {
            return this.label;
        }

        return name();
    }
}
