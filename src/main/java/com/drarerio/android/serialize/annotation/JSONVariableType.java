/*
 * Kinds of value a JSON property can hold, each paired with a value converter where one applies.
 */
package com.drarerio.android.serialize.annotation;

import app.db.mapping.BooleanConverter;
import app.db.mapping.DateConverter;
import app.db.mapping.DoubleConverter;
import app.db.mapping.IntegerConverter;
import app.db.mapping.LongConverter;
import app.db.mapping.StringConverter;
import app.db.mapping.ValueConverter;

public enum JSONVariableType
{
	/**
	 * Unspecified, Object, Enum, Array, ArrayList, JSONObject and JSONArray carry no converter, so
	 * getConverter returns null for them.
	 */
	Unspecified(null),
	Object(null),
	Boolean(new BooleanConverter()),
	Double(new DoubleConverter()),
	Int(new IntegerConverter()),
	Long(new LongConverter()),
	String(new StringConverter()),
	Date(new DateConverter()),
	Enum(null),
	Array(null),
	ArrayList(null),
	JSONObject(null),
	JSONArray(null);

	/**
	 * One converter instance per constant, created when the enum loads and shared by every use.
	 */
	public final ValueConverter<?, ?> mConverter;

	private JSONVariableType(ValueConverter<?, ?> converter)
	{
		this.mConverter = converter;
	}

	public ValueConverter<?, ?> getConverter()
	{
		return this.mConverter;
	}
}
