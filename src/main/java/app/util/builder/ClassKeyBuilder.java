/*
 * create starts a StringBuilder from some text, and concat appends to one and returns everything
 * it holds.
 */
package app.util.builder;

/**
 * Text helpers the script compiler uses to build log messages and function keys.
 */
public final class ClassKeyBuilder {

    public static final class TextBuilder {

        public static StringBuilder create(String text) {
            return new StringBuilder(text);
        }

        // Appends each part to the builder and returns the whole text.
        public static String concat(StringBuilder builder, String... parts) {
            // Appends in place: concat(create("a"), "b", "c") returns "abc" and leaves the builder
            // holding "abc".
            for (String part : parts) {
                builder.append(part);
            }
            return builder.toString();
        }
    }
}
