package app.common.db;

import com.core.model.IDbRecord;

/**
 * A table entity of the data provider.
 */
public interface DbEntity extends IDbRecord {
}
