/*
 * Holds a tree of SQL conditions together with their ? arguments. Each node keeps its own
 * conditions in a SelectionBuilder and its own values in arguments, while children are nested
 * clauses joined by per-child AND or OR flags. toSql writes the node's selection followed by each
 * non-empty child in parentheses. collectArgs gathers the node's own arguments first and then each
 * child's in the same order, so argument positions follow the order in which the placeholders are
 * written.
 */
package data.query;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Select clause data structure. This class is used to hold parameter arguments and
 * unify the parameter type and position.
 */
public class WhereClause {
    public final ArrayList<String> arguments;

    public final ArrayList<WhereClause> children;

    /**
     * Runs parallel to children: entry i is true when child i joins with AND and false when it
     * joins with OR.
     */
    public final ArrayList<Boolean> conjunctions;

    public final SelectionBuilder selection;

    public final WhereClause parent;

    public WhereClause() {
        this(null, null);
    }

    public WhereClause andEquals(String field, Object value) {
        // A null value gives "IS NULL" and adds no argument, which keeps the arguments aligned
        // with the ? markers. For example, andEquals("_id", 5) adds "_id = ?" with the argument
        // "5".
        return addClause(true, field + (null == value ? " IS NULL" : " = ?"), value);
    }

    @SuppressWarnings("unused")
    public final WhereClause addNestedClause(boolean conjunction, String condition,
                                             final String... args) {
        // Returns the new child rather than this, so chained calls act on the child.
        WhereClause clause = new WhereClause(this, condition, args);

        children.add(clause);
        conjunctions.add(conjunction);

        return clause;
    }

    @SuppressWarnings("unused")
    public WhereClause andNotEquals(String field, Object value) {
        return addClause(true, field + (null == value ? " IS NOT NULL" : " <> ?"), value);
    }

    public WhereClause orEquals(String field, Object value) {
        return addClause(false, field + (null == value ? " IS NULL" : " = ?"), value);
    }

    /**
     * Creates a clause with {@code rootWhereClause} as its parent.
     */
    public WhereClause(final WhereClause rootWhereClause, String condition,
                       final String... args) {
        // Delegating with a null root starts with empty state and sets the given parent.
        this(null, rootWhereClause);

        if (!TextUtils.isEmpty(condition)) {
            // SelectionBuilder wraps the condition in parentheses when it contains " AND " or " OR
            // ".
            selection.addCondition(true, condition);
        }

        if (null != args) {
            Collections.addAll(arguments, args);
        }
    }

    public WhereClause addChild(WhereClause where) {
        // The clause is copied as text plus arguments now, not kept as a live reference.
        String whereCondition = where.toSql();
        final String[] args = where.getArgs();

        WhereClause clause = new WhereClause(this, whereCondition, args);
        children.add(clause);
        conjunctions.add(true);

        return this;
    }

    public String toSql() {
        if (children.size() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(selection);

            for (int i = 0; i < children.size(); i++) {
                WhereClause clause = children.get(i);

                String subSQL = clause.toSql();
                if (!TextUtils.isEmpty(subSQL)) {
                    if (sb.length() > 0) {
                        // For example, selection "a = ?" with an AND child "b = ?" and an OR child
                        // "c = ?" gives "a = ? AND (b = ?) OR (c = ?)".
                        if (conjunctions.get(i)) {
                            sb.append(" AND (");
                        } else {
                            sb.append(" OR (");
                        }
                    } else {
                        sb.append(" (");
                    }

                    sb.append(subSQL);
                    sb.append(")");
                }
            }

            return sb.toString();
        } else {
            return selection.toString();
        }
    }

    public String[] getArgs() {
        ArrayList<String> allArguments = this.collectArgs();

        // Null is returned rather than an empty array, which ContentResolver calls accept as no
        // arguments.
        if (allArguments.size() == 0) {
            return null;
        } else {
            String[] array = new String[allArguments.size()];
            allArguments.toArray(array);

            return array;
        }
    }

    public final ArrayList<String> collectArgs() {
        int localArgumentCount = arguments.size();

        if (children.size() > 0) {
            ArrayList<String> allArguments = new ArrayList<>(arguments);

            for (WhereClause child : children) {
                allArguments.addAll(child.collectArgs());
            }

            return allArguments;
        } else if (localArgumentCount > 0) {
            // With no children, the node's own list is returned itself, not a copy. getArgs copies
            // it into a new array.
            return arguments;
        } else {
            return new ArrayList<>();
        }
    }

    public final WhereClause addClause(boolean conjunction, String condition,
                                       Object value) {
        selection.addCondition(conjunction, condition);

        if (null != value) {
            String valueStr;
            // Booleans become "1" or "0", and any other value uses String.valueOf; for example, 5L
            // becomes "5".
            if (value instanceof Boolean) {
                Boolean v = (Boolean) value;
                valueStr = v ? "1" : "0";
            } else {
                valueStr = String.valueOf(value);
            }

            arguments.add(valueStr);
        }

        return this;
    }

    /**
     * Copies the selection, arguments, children and conjunctions of {@code root};
     * the parent falls back to the parent of {@code root} when {@code rootWhereClause} is null.
     */
    public WhereClause(final WhereClause root,
                       final WhereClause rootWhereClause) {
        selection = new SelectionBuilder((null == root ? null
                : root.selection));
        arguments = new ArrayList<>();
        children = new ArrayList<>();
        conjunctions = new ArrayList<>();

        if (null != rootWhereClause) {
            this.parent = rootWhereClause;
        } else {
            this.parent = ((null == root) ? null : root.parent);
        }

        if (null != root) {
            arguments.addAll(root.arguments);

            // Children are copied recursively, so the new tree does not share child nodes with
            // root.
            for (final WhereClause subRoot : root.children) {
                children.add(new WhereClause(subRoot, subRoot.parent));
            }

            conjunctions.addAll(root.conjunctions);
        }
    }
}
