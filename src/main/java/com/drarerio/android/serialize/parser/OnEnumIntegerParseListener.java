/*
 * Narrows the enum mapping callback to Integer raw values and redeclares both methods with that
 * type.
 */
package com.drarerio.android.serialize.parser;

public interface OnEnumIntegerParseListener<T extends Enum<?>>
	extends OnEnumGenericParseListener<T, Integer>
{
	public T getEnum(Integer value);
	public Integer getValue(T enumValue);
}
