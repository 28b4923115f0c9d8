package app.db.mapping;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.drarerio.android.serialize.annotation.DBAction;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;
import com.drarerio.android.serialize.annotation.DBRefEvent;
import com.drarerio.android.serialize.annotation.DBReference;
import com.drarerio.android.serialize.annotation.DBTable;
import com.drarerio.android.serialize.parser.OnEnumGenericParseListener;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import net.rentarex.CollectionUtils;

/**
 * A mapper for DB <br />
 * This mapper uses the annotations for data serializing / deserializing. (e.g. create-table SQL, cursor and content values) <br />
 */
public class DbMapper extends TableMapper {

	/**
	 * Register a custom enum parser
	 * @param clazz A class-object of enum
	 * @param enumParser A parser for the enum. Nothing is registered if it is null.
	 */
	public static <T extends Enum<?>> void registerEnumParser(Class<T> clazz, OnEnumGenericParseListener<T, ?> enumParser) {
		// A null parser is ignored, so any parser already registered for the class is kept.
		if (enumParser != null) {
			enumParseListeners.put(clazz, enumParser);
		}
	}
	
	/**
	 * Enum types are registered before reading, so enumHandler can resolve them; other types go
	 * through readColumnValue.
	 */
	public static <RESULT> RESULT readColumn(Cursor cursor, int columnIndex, Class<RESULT> resultClazz) {
		Object o;
		if (resultClazz.isEnum()) {
			registerEnum((Class) resultClazz);
			o = enumHandler.readCursor(resultClazz, cursor, columnIndex);
		} else {
			o = readColumnValue(cursor, columnIndex, resultClazz);
		}
		return (RESULT) o;
	}

	/**
	 * Create an SQL for create table of given class.<br /> <br />
	 * @param tableClass A Java POJO class.
	 * @return An SQL for create-table, use this for SQLiteDatabase.execSQL() method.
	 */
	public static <T> String createTableSql(Class<T> tableClass) {
		//Verify annotation
		// DBTable 인지 확인
		DBTable table = tableClass.getAnnotation(DBTable.class);
		if (table == null) {
			throw new IllegalArgumentException("DBTable annotation is required for given class.");
		}
		// Load table info
		String tableName = table.value();
		if(TextUtils.isEmpty(tableName)) {
			tableName = table.name();
		}

		// Fills tableInfoCache for the class; the cache lookup below depends on this call running
		// first.
		getTableInfo(tableClass);
		StringBuilder fieldsDef = new StringBuilder();
		StringBuilder sqlIndices = new StringBuilder();

		MappingInfo mappingInfo = tableInfoCache.get(tableClass);
		// Generate SQL for each field
		if (mappingInfo != null && !CollectionUtils.isEmpty(mappingInfo.fields)) {
			for (FieldInfo fi : mappingInfo.fields) {
				DBColumn cprops = fi.dbColumn;
				if (cprops != null) {
					String fieldName = fi.columnName;
					fieldsDef.append(fieldName);
					fieldsDef.append(" ");

					//Set the column type of database
					if (cprops.isPrimaryKey()) {
						// 기본키
						fieldsDef.append("INTEGER PRIMARY KEY");
						// 인덱스 만들기
						appendIndexSql(sqlIndices, tableName, new String[] { fieldName });
					} else {
						// Picks the SQL type from fi.columnIndex, which holds a
						// Cursor.FIELD_TYPE_* constant here, not a position in a cursor; any other
						// value aborts table creation.
						switch (fi.columnIndex) {
							case Cursor.FIELD_TYPE_INTEGER:
								fieldsDef.append("INTEGER");
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								fieldsDef.append("REAL");
								break;
							case Cursor.FIELD_TYPE_STRING:
								fieldsDef.append("TEXT");
								break;
							case Cursor.FIELD_TYPE_BLOB:
								fieldsDef.append("BLOB");
								break;
							default:
								throw new UnsupportedOperationException("Cursor type which is not Integer, Float, String or BLOB is unsupported.");
						}

						//Check nullable attribute
						if (fi.ignored) {
							fieldsDef.append(" NULL");
						} else {
							fieldsDef.append(" NOT NULL");
						}

						//Check default value
						String defaultVal = cprops.sqlDefaultValue().trim();
						// The default text is appended verbatim after trimming, so it must already
						// be a valid SQL literal or expression.
						if (defaultVal.length() > 0) {
							fieldsDef.append(" DEFAULT ");
							fieldsDef.append(defaultVal);
						}

						//Check unique flag
						if (cprops.isUnique()) {
							fieldsDef.append(" UNIQUE");
						}

						//Check collation
						String collation = cprops.sqlCollate().trim();
						if (collation.length() > 0) {
							fieldsDef.append(" COLLATE ");
							fieldsDef.append(collation);
						}
					}

					DBReference refProps = fi.field.getAnnotation(DBReference.class);
					if (refProps != null) {
						String refTable = refProps.tableName();
						String[] refFields = refProps.columnNames();
						String refKeyDef = String.format(Locale.ENGLISH, " REFERENCES %s(%s)", refTable, TextUtils.join(",", refFields));

						DBAction[] actions = refProps.actions();
						// A single Unspecified action means no ON clauses, so the plain REFERENCES
						// clause is kept.
						if (actions != null && actions.length > 0 &&
								(actions.length != 1 || actions[0].when() != DBRefEvent.Unspecified)) {
							StringBuilder sbOnEvent = new StringBuilder(refKeyDef);
							for (DBAction action : actions) {
								// Unspecified entries are skipped when mixed with real actions, so
								// they add no empty ON clause.
								if (action.when() != DBRefEvent.Unspecified) {
									sbOnEvent.append(" ");
									sbOnEvent.append(action.when().getKeyword());
									sbOnEvent.append(" ");
									sbOnEvent.append(action.action().getKeyword());
								}
							}
							refKeyDef = sbOnEvent.toString();
						}

						fieldsDef.append(refKeyDef);
					}

					//Add a comma after the field
					fieldsDef.append(", ");
				}
			}
		}

		// Index SQL is collected after the columns, so primary-key indices come first in the
		// script, followed by class-level indices in annotation order.
		for (Annotation annot : tableClass.getAnnotations()) {
			if (annot instanceof DBIndex) {
				// 인덱스를 만드는 어노테이션
				//Generate indices SQL
				DBIndex index = (DBIndex)annot;
				appendIndexSql(sqlIndices, tableName, index.value());
			} else if (annot instanceof DBIndices) {
				// 인덱스를 만드는 어노테이션
				//Generate multiIndices SQL
				DBIndices multiIndices = (DBIndices)annot;
				for (DBIndex index : multiIndices.value()) {
					appendIndexSql(sqlIndices, tableName, index.value());
				}
			}
		}



		// 칼럼 정보와 인덱스 정보를 정리하는 STRING.format
		String rev = String.format(Locale.ENGLISH,
				"CREATE TABLE %s %s (%s); %s",
				"",
				tableName,
				fieldsDef.substring(0, fieldsDef.length() - 2),// 맨끝에 콤마가 하나 더 붙었네
				sqlIndices.toString()
		);

		// Returns one string holding CREATE TABLE followed by CREATE INDEX statements joined by
		// semicolons; if fieldsDef is empty, the substring call throws.
		return rev;
	}

	public static String[] getColumnNames(Class tableClazz) {

		Set<String> columns = collectColumnNames(tableClazz);
		String[] columnnNames = new String[columns.size()];
		int index = 0;
		for (String columnName : columns) {
			columnnNames[index++] = columnName;
		}

		return columnnNames;
	}

	/**
	 * Get all columns from given class.
	 * @param modelClazz A class with @DBTable annotation.
	 * @return A string set of column name.
	 */
	public static Set<String> getColumnNameSet(Class<?> modelClazz) {
		MappingInfo info = getTableInfo(modelClazz);
		Set<String> fieldNameSet = new LinkedHashSet<>();
		fieldNameSet.addAll(info.fieldNames);
		return fieldNameSet;
	}

	/**
	 * Convert cursor data to model instance
	 * @param cursor Data to be converted. Use {@link SQLiteDatabase#query(String, String[], String, String[], String, String, String, String)}
	 * @param modelClazz The class of instance, which is annotated by {@link DBTable}. It must have a public constructor without parameters.
	 * @return An instance with data included in the cursor.
	 */
	public static <T> T readObject(Cursor cursor, Class<T> modelClazz) {
		getTableInfo(modelClazz);

		// get an default constructor without any parameter
		Constructor<T> constructor;
		try {
			constructor = modelClazz.getConstructor();
		} catch (NoSuchMethodException e) {
			Log.e("d.f.a.h.r", "Cannot get constructor without any parameters.", e);
			throw new RuntimeException("Cannot get constructor without any parameters.", e);
		}

		T modelInstance;
		try {
			// create an instance
			modelInstance = constructor.newInstance();

		} catch (Exception e) {
			Log.e("d.f.a.h.r", "Cannot initialize.", e);
			throw new RuntimeException("Cannot initialize.", e);
		}

		//Convert object with instance field value
		ArrayList<FieldInfo> fieldInfos = tableInfoCache.get(modelClazz).fields;
		if (!CollectionUtils.isEmpty(fieldInfos)) {

			for (FieldInfo fInfo : fieldInfos) {
				// DBColumn 만
				if (fInfo.dbColumn == null) {
					continue;
				}
				//Access field on object
				Field field = fInfo.field;

				//Access column on cursor
				int index = cursor.getColumnIndex(fInfo.columnName);
				// Columns absent from the cursor are skipped, leaving the field at whatever the
				// constructor set.
				if (index < 0) {
					continue;
				}

				//Read data to variable by type
				fInfo.acquire();
				try {
					// SQL NULL writes null, which fails on a primitive field.
					if (cursor.isNull(index)) {
						field.set(modelInstance, null);
					} else if (null == fInfo.valueHandler) {
						// With no value handler, the raw SQLite type sets a Long, Double, String
						// or byte[], so the field's declared type must accept that value.
						switch (cursor.getType(index)) {
							case Cursor.FIELD_TYPE_INTEGER:
								field.set(modelInstance, cursor.getLong(index));
								break;
							case Cursor.FIELD_TYPE_FLOAT:
								field.set(modelInstance, cursor.getDouble(index));
								break;
							case Cursor.FIELD_TYPE_STRING:
								field.set(modelInstance, cursor.getString(index));
								break;
							case Cursor.FIELD_TYPE_BLOB:
								field.set(modelInstance, cursor.getBlob(index));
								break;
							default:
								throw new IllegalArgumentException("Database type (" + cursor.getType(index) + ") has not been supported.");
						}
					} else {
						field.set(modelInstance, fInfo.valueHandler.readCursor(fInfo.genericType, cursor, index));
					}
				} catch (IllegalAccessException e) {
					String msg = new StringBuilder("Cannot set member variable. (").append(field.getName()).append(")").toString();
					Log.e("d.f.a.h.r", msg, e);
					throw new RuntimeException(msg, e);

				} catch (RuntimeException e) {
					Log.e("d.f.a.h.r", new StringBuilder("Cannot set member variable. (").append(field.getName()).append(")").toString(), e);
					throw e;
				}
				fInfo.release();
			}
		}

		return modelInstance;
	}

	/**
	 * Create an {@link ContentValues} from model instance <br />
	 * @param modelInstance A model instance, which is annotated with {@link DBTable}
	 * @param fieldNames the field name from model
	 * @return A value set of model instance. Use {@link SQLiteDatabase#update(String, ContentValues, String, String[])} or {@link SQLiteDatabase#insert(String, String, ContentValues)} to save value set to database.
	 */
	public static <T> ContentValues toContentValues(T modelInstance, String... fieldNames) {
		getTableInfo(modelInstance.getClass());
		MappingInfo mappingInfo = tableInfoCache.get(modelInstance.getClass());

		ContentValues contentValues = new ContentValues();
		if (mappingInfo != null && mappingInfo.fieldNames != null) {
			// Only the requested fields are written; the selection rule lives in selectFields.
			ArrayList<FieldInfo> infos = mappingInfo.selectFields(fieldNames);
			if (!CollectionUtils.isEmpty(infos)) {
				for (FieldInfo fInfo : infos) {
					Field field = fInfo.field;
					fInfo.acquire();
					// A field without a value handler aborts the whole conversion instead of being
					// skipped.
					if (null == fInfo.valueHandler) {
						throw new UnsupportedOperationException(new StringBuilder("Type '").append(field.getType().getName()).append("' is not supported in updateContentValues.").toString());
					} else {
						try {
							fInfo.valueHandler.writeValues(fInfo.genericType, contentValues, fInfo.columnName, field.get(modelInstance));
						} catch (IllegalAccessException e) {
							String msg = new StringBuilder("Cannot get value from instance for field '").append(field.getName()).append(" (").append(field.getType().getName()).append(")'.").toString();
							Log.e("d.f.a.h.r", msg, e);
							throw new RuntimeException(msg, e);
						}
					}
					fInfo.release();
				}
			}
		}

		return contentValues;
	}

	public static ContentValues jsonToContentValues(Class<?> dbClass, JSONObject objectFromJson, String... fieldNames) throws JSONException {

		getTableInfo(dbClass);
		//  어노테이션 정보 가져오기

		MappingInfo mappingInfo = tableInfoCache.get(dbClass);

		ContentValues contentValues = new ContentValues();

		if (mappingInfo != null && mappingInfo.fieldNames != null) {

			ArrayList<FieldInfo> fieldInfos = mappingInfo.selectFields(fieldNames);
			// 읽기 원하는 칼럼만 추출해낸다.

			if (!CollectionUtils.isEmpty(fieldInfos)) {

				for (FieldInfo fInfo : fieldInfos) {

					// Fields lacking either a JSON property or a DB column are skipped.
					if (fInfo.jsonProperty == null || fInfo.dbColumn == null) {
						continue;
					}
					try {
						Object fValue = JsonMapper.getFieldValue(objectFromJson, fInfo, dbClass);

						if (null == fInfo.valueHandler) {
							throw new UnsupportedOperationException("Type '" + fInfo.field.getType().getName() + "' is not supported in updateContentValues.");
						} else {
							fInfo.valueHandler.writeValues(fInfo.genericType, contentValues, fInfo.columnName, fValue);
						}
					} catch (RuntimeException e) {
						Log.e("d.f.a.h.r", new StringBuilder("Cannot set member variable. (").append(dbClass.getName()).append(".").append(fInfo.field.getName()).append(")").toString(), e);
						throw e;
					}
				}
			}

		}

		return contentValues;
	}

	/**
	 * A null or empty field list appends nothing.
	 */
	public static void appendIndexSql(StringBuilder target, String tableName, String[] fields) {
		if (fields == null || fields.length == 0) {
			return;
		}

		// For fields {"a","b"} the index is named a_b_idx, so two indices over the same columns
		// collide even across tables.
		String indexName = TextUtils.join("_", fields) + "_idx";

		target.append(String.format(Locale.ENGLISH, " CREATE INDEX %s ON %s (%s);", indexName, tableName, TextUtils.join(",", fields)));
	}
}
