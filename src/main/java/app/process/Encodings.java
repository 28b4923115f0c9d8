package app.process;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Contains standardized encodings which are used in several occasions.
 */
public final class Encodings {
	
	/**
	 * Shared alias, so callers need not catch an unsupported-charset exception.
	 */
	public static final Charset UTF8 = StandardCharsets.UTF_8;
	
}
