/*
 * Runtime field annotation that pairs a referential event with the action to take; left blank, it
 * gives Unspecified and NoAction.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DBAction
{
	public DBRefEvent when() default DBRefEvent.Unspecified;
	public DBRefAction action() default DBRefAction.NoAction;
}
