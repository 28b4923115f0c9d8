/*
 * Groups several DBIndex annotations on one type, since DBIndex is not repeatable and can appear
 * only once.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.TYPE})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DBIndices
{
	public DBIndex[] value();
}
