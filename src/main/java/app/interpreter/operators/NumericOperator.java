/*
 * Turns both operands into floats and passes them to an arithmetic or comparison rule defined in a
 * subclass.
 */
package app.interpreter.operators;

import com.drarerio.product.player.interpeter.ObjectNode;

public abstract class NumericOperator implements BinaryOperator {
    @Override
    public Object evaluate(ObjectNode node1, ObjectNode node2) {
        return apply(node1.asFloat(), node2.asFloat());
    }

    /**
     * The subclass returns a boxed Float for arithmetic or a Boolean for comparisons.
     */
    public abstract Object apply(float value1, float value2);
}
