/*
 * Runtime field annotation describing a database column: its name, primary key, uniqueness and
 * nullability flags, type, order, SQL default, collation, and whether the value is stored as JSON.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DBColumn
{
	public String name() default "";
	public String value() default "";
	public boolean isPrimaryKey() default false;
	public int type() default Integer.MAX_VALUE;
	public boolean isJSONSerialization() default false;
	public boolean isUnique() default false;
	public boolean isNullable() default true;
	public int order() default 0;
	public String sqlDefaultValue() default "";
	public String sqlCollate() default "";
}
