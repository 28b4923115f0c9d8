/*
 * Runtime field annotation naming the referenced table and its columns; actions defaults to one
 * DBAction with its own defaults.
 */
package com.drarerio.android.serialize.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.FIELD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface DBReference
{
	public String tableName();

	public String[] columnNames();

	public DBAction[] actions() default {@DBAction()};
}
