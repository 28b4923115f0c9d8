/*
 * Referential events, each carrying its SQL clause text in keyword, which getKeyword also returns.
 */
package com.drarerio.android.serialize.annotation;

public enum DBRefEvent
{
	Unspecified(""),
	OnUpdate("ON UPDATE"),
	OnDelete("ON DELETE");

	public final String keyword;

	private DBRefEvent(String value)
	{
		this.keyword = value;
	}

	public String getKeyword()
	{
		return this.keyword;
	}
}
