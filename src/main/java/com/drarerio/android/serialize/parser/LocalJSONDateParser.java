/*
 * Uses the millisecond 'T' pattern with no zone set, so the device's default time zone applies.
 */
package com.drarerio.android.serialize.parser;

public class LocalJSONDateParser
	extends SimpleJSONDateParser
{
	public LocalJSONDateParser()
	{
		super("yyyy-MM-dd'T'HH:mm:ss.SSS", false);
	}
}
