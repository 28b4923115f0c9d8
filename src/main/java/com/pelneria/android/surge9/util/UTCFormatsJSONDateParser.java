/*
 * Configures the base parser once, at construction, with one extra pattern: seconds precision with
 * no fraction and no zone suffix.
 */
package com.pelneria.android.surge9.util;

import com.drarerio.android.serialize.parser.UTCJSONDateParser;

/**
 * UTC date parser that also takes the server's date-times without milliseconds.
 */
public class UTCFormatsJSONDateParser
	extends UTCJSONDateParser
{
	public UTCFormatsJSONDateParser()
	{
		super();
		this.setAlternatePatterns(new String[] { "yyyy-MM-dd'T'HH:mm:ss" });
	}
}
