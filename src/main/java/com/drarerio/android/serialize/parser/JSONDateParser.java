/*
 * Converts between Date values and their JSON string form, in both directions.
 */
package com.drarerio.android.serialize.parser;

import java.util.Date;

public interface JSONDateParser
{
	public String format(Date date);
	public Date parse(String dateString);
}
