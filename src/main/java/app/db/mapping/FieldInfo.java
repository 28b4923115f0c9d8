/*
 * Holds the mapping metadata for one reflected field, covering its database column, its JSON name
 * and type, its date parser and its value handler. It also counts how many callers currently need
 * the field's Java access checks turned off. acquire and release change the count by one unless
 * the field is pinned, and adjustAccess toggles Field.setAccessible as the count moves.
 */
package app.db.mapping;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;
import com.drarerio.android.serialize.parser.JSONDateParser;

import java.lang.reflect.Field;
import java.lang.reflect.Type;

public class FieldInfo {
	public boolean	 		ignored;
	public boolean			nullable;
	public DBColumn 		dbColumn;
	public String			columnName;
	public int				columnIndex;
	public boolean			pinned;					// if true, acquire() and release() leave the field's accessibility untouched
	/**
	 * Number of outstanding acquire calls. It is clamped so it never stays negative.
	 */
	public long				accessCount;
	public Field 			field;
	public Class			rawClass;
	public Type				genericType;
	public JSONProperty		jsonProperty;
	public String			jsonName;
	public JSONVariableType jsonVariableType;
	public JSONDateParser	dateParser;
	public ColumnValueHandler valueHandler;
	
	public FieldInfo() {
		accessCount = 0;
	}
	
	public synchronized void 
	release() {
		if (!pinned) {
			adjustAccess(-1);
		}
	}
	
	public synchronized void 
	acquire() {
		if (!pinned) {
			adjustAccess(1);
		}
	}
	
	/**
	 * A positive value always enables access. A negative value disables access only once the count
	 * falls to zero or below, and it then resets the count to 0. For example, acquire, acquire,
	 * release leaves the count at 1 and access still on. A value of zero changes nothing. The
	 * field must be set before this runs with a nonzero value.
	 */
	public final synchronized void
	adjustAccess(long value) {
		accessCount += value;
		if (value > 0) {
			field.setAccessible(true);
		} else if (value < 0) {
			if (accessCount <= 0) {
				field.setAccessible(false);
				accessCount = 0;
			}
		}
	}
}
