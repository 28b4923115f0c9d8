package com.pelneria.android.surge9.propertymanager.model.entity;

import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;
import com.drarerio.android.serialize.annotation.DBTable;

import data.db.base.Completable;

import java.util.Comparator;
import java.util.Date;

/**
 * The indices cover lookups by showcase, by quiz within a showcase, and by id combinations with
 * completion date.
 */
@DBTable("earned_award")
@DBIndices(value = {
        @DBIndex({"showcase_id"}),
        @DBIndex({"quiz_id", "showcase_id"}),
        @DBIndex({"_id", "quiz_id", "showcase_id"}),
        @DBIndex({"_id", "quiz_id", "showcase_id", "completion_date"})
})
public class EarnedAward implements Completable, Comparator<EarnedAward> {
    @DBColumn(name = "_id")
    public long id;

    @DBColumn(name = "quiz_id")
    public long quizId;

    @DBColumn(name = "showcase_id")
    public long showcaseId;

    @DBColumn(name = "completion_date")
    public Date completionDate;

    public long getId() {
        return id;
    }
    public long getQuizId() {
        return quizId;
    }
    public Date getCompletionDate() {
        return completionDate;
    }

    @Override
    public boolean equals(final Object that) {
        // Equality ignores completionDate, so two awards differing only by date are equal;
        // hashCode uses the same fields.
        return that instanceof EarnedAward
                && this.id == ((EarnedAward) that).id
                && this.quizId == ((EarnedAward) that).quizId
                && this.showcaseId == ((EarnedAward) that).showcaseId;
    }

    @Override
    public int hashCode() {
        int result = (int) (id ^ (id >>> 32));
        result = 31 * result + (int) (quizId ^ (quizId >>> 32));
        result = 31 * result + (int) (showcaseId ^ (showcaseId >>> 32));
        return result;
    }

    public EarnedAward() {
    }

    public EarnedAward(final long id, final long quizId, final long showcaseId, final Date completionDate) {
        this();
        this.id = id;
        this.quizId = quizId;
        this.showcaseId = showcaseId;
        this.completionDate = completionDate;
    }

    /**
     * Compares its two awards for order.  Returns a negative integer,
     * zero, or a positive integer as the first argument is less than,
     * equal to, or greater than the second based on the award id.
     * Null awards sort last.
     */
    @Override
    public int compare(final EarnedAward lhs, final EarnedAward rhs) {
        final int result;
        // Nulls sort after every non-null award.
        if (lhs == null && rhs == null) {
            result = 0;
        } else if (lhs == null) {
            result = 1;
        } else if (rhs == null) {
            result = -1;
        } else {
            // The long difference is cast to int, so ids more than Integer.MAX_VALUE apart can
            // wrap, e.g. 0 minus 3000000000 gives a positive int.
            result = (int) (lhs.getId() - rhs.getId());
        }
        return result;
    }

}
