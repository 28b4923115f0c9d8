/*
 * Defines the one call each binary operator implements: combining two nodes into a result.
 */
package app.interpreter.operators;

import com.drarerio.product.player.interpeter.ObjectNode;

public interface BinaryOperator {
    Object evaluate(ObjectNode node1, ObjectNode node2);
}
