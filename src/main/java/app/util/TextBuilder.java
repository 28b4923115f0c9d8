package app.util;

/**
 * Builds short texts, such as the data binding mapper's error messages.
 */
public final class TextBuilder {

    private TextBuilder() {
    }

    public static String concat(String text, Object value) {
        return text + value;
    }
}
