/*
 * Runtime field annotation giving a JSON property's key, its value type, nullability and whether
 * to use a default. It also holds date settings that match what SimpleJSONDateParser takes:
 * primary and alternate patterns, a named parser and a time zone id.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface JSONProperty
{
	public String value() default "";
	public String name() default "";
	public JSONVariableType type() default JSONVariableType.Unspecified;

	public String dateFormat() default "";
	public String[] dateFormatsAlt() default {};
	public String jsonDateParser() default "";
	public String dateTimeZoneId() default "";
	public boolean isNullable() default true;
	public boolean useDefault() default false;
}
