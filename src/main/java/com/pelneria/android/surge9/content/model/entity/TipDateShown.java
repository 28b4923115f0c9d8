/*
 * Records the date a showcase's tip was shown, storing showcase id, tip id and a non-nullable date
 * in the viewed_tip table with an index over the two ids, and exposes that table's content URI.
 */
package com.pelneria.android.surge9.content.model.entity;

import android.net.Uri;

import com.pelneria.android.surge9.content.provider.DataProvider;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;
import com.drarerio.android.serialize.annotation.DBTable;

import java.util.Date;

@DBTable("viewed_tip")
@DBIndices(
        @DBIndex({"showcase_id", "tp_id"})
)
public class TipDateShown {
    public static final Uri CONTENT_URI;

    static {
        CONTENT_URI = DataProvider.BASE_CONTENT_URI.buildUpon().appendPath("viewed_tip").build();
    }

    @DBColumn(name = "showcase_id", order = 1)
    public long showcaseId;

    @DBColumn(name = "tp_id", order = 2)
    public long tipId;

    @DBColumn(name = "date_shown", type = 1, isNullable = false, order = 3)
    public Date dateShown;
    
    // getters
    public Date getDateShown() {
        return dateShown;
    }

    public long getTipId() {
        return tipId;
    }
}
