/*
 * Moves one column's value between SQLite and Java: reading it from a Cursor, writing it into
 * ContentValues.
 */
package app.db.mapping;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Type;

public interface ColumnValueHandler<V> {
	Object readCursor(Type targetClass, 
				 Cursor cursor, 
				 int columnIndex);
	
	void writeValues(Type targetClass, 
					 ContentValues values, 
					 String columnName, 
					 V value);
}
