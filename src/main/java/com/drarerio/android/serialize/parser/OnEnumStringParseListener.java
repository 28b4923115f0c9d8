/*
 * The same two-way enum mapping callback, fixed to String raw values.
 */
package com.drarerio.android.serialize.parser;

public interface OnEnumStringParseListener<T extends Enum<?>>
	extends OnEnumGenericParseListener<T, String>
{
	public T getEnum(String value);
	public String getValue(T enumValue);
}
