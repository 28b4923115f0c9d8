/*
 * Offers two static helpers: concat joins a text with the string form of any value, and newBuilder
 * seeds a StringBuilder with a text.
 */
package support.text;

/**
 * Builds short texts, such as error messages, query parameter names and SQL fragments.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static String concat(String text, Object value) {
        return text + value;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder(text);
    }
}
