/*
 * Runtime type annotation listing the strings of one index; value has no default, so every use
 * must supply it.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DBIndex
{
	public String[] value();
}
