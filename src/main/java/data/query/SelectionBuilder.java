package data.query;

/**
 * Selection builder that joins conditions with AND or OR.
 * Will automatically wrap a condition in parenthesis if needed (if the condition
 * has a " AND " or " OR " in it).
 */
public class SelectionBuilder {
    /**
     * Holds the joined selection text; the copy constructor appends it, so a copy starts with the
     * same conditions but later edits do not reach the source.
     */
    public final StringBuilder buffer = new StringBuilder();

    /**
     * @param root the builder whose selection is copied, or null to start empty.
     */
    public SelectionBuilder(SelectionBuilder root) {
        if (null != root) {
            buffer.append(root.buffer);
        }
    }

    /**
     * Add a condition to the selection.
     *
     * @param conjunction true to join with " AND ", false to join with " OR "
     * @param condition   {@link String}the SQL Expression
     *
     * @return {@link SelectionBuilder} the SelectionBuilder
     */
    public SelectionBuilder addCondition(boolean conjunction, String condition) {
        // Wrapping keeps precedence when joined: "a OR b" added with AND to "c" gives "c AND (a OR
        // b)". Only the upper-case words with spaces are detected.
        if (condition.contains(" AND ") || condition.contains(" OR ")) {
            condition = "(" + condition + ")";
        }

        // No joiner before the first condition, so the selection never starts with AND or OR.
        if (buffer.length() > 0) {
            if (conjunction) {
                buffer.append(" AND ");
            } else {
                buffer.append(" OR ");
            }
        }

        buffer.append(condition);

        return this;
    }

    @Override
    public String toString() {
        return buffer.toString();
    }
}
