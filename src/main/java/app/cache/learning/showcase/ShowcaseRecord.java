/*
 * Carries the property id, showcase id and creation date columns shared by showcase records,
 * either set directly or copied from a LearningRecord.
 */
package app.cache.learning.showcase;

import com.example.android.app.propertymanager.model.LearningRecord;

import com.drarerio.android.serialize.annotation.DBColumn;

import java.util.Date;

/**
 * Base class for records stored per showcase. Can be built from a learning record.
 */
public abstract class ShowcaseRecord implements ShowcaseKeyed {

	@DBColumn(name = "property_id")
	public Long propertyId;

	@DBColumn(name = "showcase_id")
	public long showcaseId;

    /**
     * Defaults to the time of construction; the LearningRecord constructor replaces it with the
     * record's own date.
     */
    @DBColumn(name = "created_date")
    public Date createdDate = new Date();

	public ShowcaseRecord() {
		super();
	}

	public void setShowcaseId(long showcaseId) {
		this.showcaseId = showcaseId;
	}

    public Date getCreatedDate() {
        return createdDate;
    }

	@Override
	public boolean equals(Object that) {
		// Requires the exact same runtime class, so an instance of one subclass never equals an
		// instance of another.
		if(that != null && that.getClass() == getClass()) {
			return showcaseId == ((ShowcaseRecord) that).showcaseId && getShowcaseId() == ((ShowcaseRecord) that).getShowcaseId();
		}
		return false;
	}

    public ShowcaseRecord(LearningRecord learning) {
        this();
        this.propertyId = learning.getId();
        this.showcaseId = Long.valueOf(learning.getKey1());
        this.createdDate = learning.getDate();
    }

}
