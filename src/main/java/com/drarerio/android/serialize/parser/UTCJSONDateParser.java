/*
 * The same millisecond 'T' pattern as the local parser, but in the GMT zone.
 */
package com.drarerio.android.serialize.parser;

public class UTCJSONDateParser
	extends SimpleJSONDateParser
{
	public UTCJSONDateParser()
	{
		super("yyyy-MM-dd'T'HH:mm:ss.SSS", true);
	}
}
