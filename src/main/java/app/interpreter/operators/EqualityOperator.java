/*
 * Decides whether two operand nodes are equal and returns a Boolean that is true when that outcome
 * matches the wanted one. The first operand alone chooses how to compare: numbers after rounding,
 * arrays element by element, and booleans and strings by value. Any other value kind throws.
 * TokenType builds one instance for EQ and one for NE.
 */
package app.interpreter.operators;

import com.drarerio.product.player.interpeter.ObjectNode;

import net.rentarex.CollectionUtils;

import app.interpreter.types.ValueType;

import java.util.ArrayList;

public class EqualityOperator implements BinaryOperator {

    /**
     * True makes this an equality test and false an inequality test.
     */
    public final boolean expected;

    public EqualityOperator(boolean expected) {
        this.expected = expected;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object evaluate(ObjectNode node1, ObjectNode node2) {
        boolean equal = false;

        Object value1 = node1.value;
        Object value2 = node2.value;

        // The number check runs before the ARRAY check, so the kind is decided by node1's value.
        // node2 is cast to match it.
        if (Number.class.isAssignableFrom(value1.getClass())) {
            // Numbers are compared after rounding both to 4.
            int digits = 4;
            equal = CollectionUtils.roundTo(((Number) value1).floatValue(), digits) ==
                    CollectionUtils.roundTo(((Number) value2).floatValue(), digits);
        } else if (node1.type == ValueType.ARRAY) {
            ArrayList<ObjectNode> array1 = (ArrayList<ObjectNode>) node1.value;
            ArrayList<ObjectNode> array2 = (ArrayList<ObjectNode>) node2.value;

            if (array1.size() == array2.size()) {
                equal = true;
                for (int i = 0; i < array1.size(); i++) {
                    // Elements are compared with ObjectNode.equals, not with this operator, and
                    // the first mismatch stops the loop.
                    if (!array1.get(i).equals(array2.get(i))) {
                        equal = false;
                        break;
                    }
                }
            }
        } else if (Boolean.class.isAssignableFrom(value1.getClass())) {
            equal = ((Boolean) node1.value).booleanValue() == ((Boolean) node2.value).booleanValue();
        } else if (String.class.isAssignableFrom(value1.getClass())) {
            equal = value1.equals(value2);
        } else {
            // DICTIONARY and BZZZT values, for example, land here.
            throw new UnsupportedOperationException("Type is not supported.");
        }

        // For example, NE (expected false) with equal operands gives false == true, which is
        // false.
        return expected == equal;
    }
}
