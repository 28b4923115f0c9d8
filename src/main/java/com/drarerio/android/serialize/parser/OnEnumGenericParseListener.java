/*
 * Callback that maps between enum constants and a raw value of type V, in both directions.
 */
package com.drarerio.android.serialize.parser;

public interface OnEnumGenericParseListener<T extends Enum<?>, V>
{
	public T getEnum(V value);
	public V getValue(T enumValue);
}
