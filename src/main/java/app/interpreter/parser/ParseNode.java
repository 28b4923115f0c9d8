/*
 * Holds one node of a parse tree: a name, a value, a leaf flag and a depth. Non-leaf nodes get an
 * empty, mutable child list to fill in.
 */
package app.interpreter.parser;

import java.util.ArrayList;

public class ParseNode {
    public final String name;
    public final String value;
    public final boolean leaf;
    public final int depth;
    /**
     * Stays null for leaves, so callers must check leaf before using it.
     */
    public ArrayList<ParseNode> children;

    public ParseNode(String name, String value, boolean leaf) {
        this.name = name;
        this.value = value;
        this.leaf = leaf;
        // This constructor always records depth zero, and the other one takes depth explicitly.
        this.depth = 0;
        if (!leaf) {
            children = new ArrayList<>();
        }
    }

    public ParseNode(String name, String value, boolean leaf, int depth) {
        this.name = name;
        this.value = value;
        this.leaf = leaf;
        this.depth = depth;
        if (!leaf) {
            children = new ArrayList<>();
        }
    }
}
