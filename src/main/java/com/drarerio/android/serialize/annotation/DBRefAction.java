/*
 * Each constant carries the SQL text of its action; NoAction, the only one, gives "NO ACTION".
 */
package com.drarerio.android.serialize.annotation;

/**
 * The SQL action a foreign key takes on its DBRefEvent.
 */
public enum DBRefAction
{
	NoAction("NO ACTION");

	public final String keyword;

	private DBRefAction(String value)
	{
		this.keyword = value;
	}

	public String getKeyword()
	{
		return this.keyword;
	}
}
