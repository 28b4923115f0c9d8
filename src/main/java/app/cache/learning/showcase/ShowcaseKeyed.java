/*
 * Exposes a record's showcase id and declares database indexes on its showcase_id and property_id
 * columns.
 */
package app.cache.learning.showcase;

import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;

@DBIndices({@DBIndex("showcase_id"), @DBIndex("property_id")})
public interface ShowcaseKeyed {
    long getShowcaseId();
}
