/*
 * Converts between Date and String with a SimpleDateFormat built from one pattern in the English
 * locale, optionally fixed to a time zone. On a failed parse it falls back to alternate patterns,
 * tried in array order. configure builds the primary format and then rebuilds the alternates from
 * the stored patterns, so both use the same zone. Every public method is synchronized because
 * SimpleDateFormat keeps mutable state between calls.
 */
package com.drarerio.android.serialize.parser;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SimpleJSONDateParser
	implements JSONDateParser
{
	public String pattern;
	public String timeZoneId;
	public SimpleDateFormat dateFormat;

	public String[] alternatePatterns;
	public SimpleDateFormat[] alternateFormats;

	public SimpleJSONDateParser(String pattern, boolean isUTC)
	{
		this.configure(pattern, isUTC);
	}

	public synchronized void configure(String pattern, boolean isUTC)
	{
		// true selects the GMT zone; false passes null, which leaves the formats on the default
		// time zone.
		this.configure(pattern, isUTC ? "GMT" : null);
	}

	public SimpleJSONDateParser(String pattern, String timeZoneId)
	{
		this.configure(pattern, timeZoneId);
	}

	public synchronized void configure(String pattern, String timeZoneId)
	{
		this.pattern = pattern;
		this.timeZoneId = timeZoneId;

		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
		if (!TextUtils.isEmpty(timeZoneId))
		{
			dateFormat.setTimeZone(TimeZone.getTimeZone(timeZoneId));
		}
		this.dateFormat = dateFormat;

		// Rebuilds the alternates so they pick up the new time zone; during construction the
		// stored patterns are still null.
		this.setAlternatePatterns(this.alternatePatterns);
	}

	public synchronized void setAlternatePatterns(String[] alternatePatterns)
	{
		this.alternatePatterns = alternatePatterns;
		// Null and an empty array both make parse give up after the primary format fails.
		if (alternatePatterns == null)
		{
			this.alternateFormats = null;
		}
		else if (alternatePatterns.length == 0)
		{
			this.alternateFormats = new SimpleDateFormat[0];
		}
		else
		{
			this.alternateFormats = new SimpleDateFormat[alternatePatterns.length];
			for (int i = 0; i < alternatePatterns.length; i++)
			{
				String altPattern = alternatePatterns[i];
				SimpleDateFormat altFormat = new SimpleDateFormat(altPattern, Locale.ENGLISH);
				if (!TextUtils.isEmpty(this.timeZoneId))
				{
					altFormat.setTimeZone(TimeZone.getTimeZone(this.timeZoneId));
				}
				this.alternateFormats[i] = altFormat;
			}
		}
	}

	@Override
	public synchronized String format(Date date)
	{
		if (date == null)
			return null;

		return this.dateFormat.format(date);
	}

	@Override
	public synchronized Date parse(String dateString)
	{
		// Null or empty input yields null without touching the formats.
		if (TextUtils.isEmpty(dateString))
			return null;

		Date rtn = null;
		try
		{
			rtn = this.dateFormat.parse(dateString);
		}
		catch (ParseException e)
		{
			Log.w("SimpleJSONDateParser", "Could not parse date of '" + dateString + "' with format '" + this.pattern + "'.");

			// if alternatePatterns are not defined, then just return the primary one failure
			if (this.alternateFormats == null || this.alternateFormats.length <= 0)
				return rtn;

			// The first alternate that parses wins; if every one fails, rtn stays null.
			for (int i = 0; i < this.alternateFormats.length; i++)
			{
				try
				{
					rtn = this.alternateFormats[i].parse(dateString);
					return rtn;
				}
				catch (ParseException e2)
				{
					Log.w("SimpleJSONDateParser", "Could not parse date of '" + dateString + "' with format '" + this.alternatePatterns[i] + "'.");
				}
			}
		}

		return rtn;
	}
}
