/*
 * Models an award earned in a quiz by wrapping a course-side award definition (source) together
 * with an earned value, a seen flag and an award date. Title, parameter, type and name are all
 * read through source, and each falls back to null, or an empty name, when source is missing.
 * Instances move between Android components through Parcel, and the constructor reads fields in
 * the same order writeToParcel writes them. Two orderings are provided: SeenFirstComparator looks
 * only at the seen flag, while compareTo also orders by date and name.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.script.data.constant.AwardType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import app.course.model.Trackable;
import app.resources.DrawableIds;

import java.util.Comparator;
import java.util.Date;

public class Award implements Trackable<Award> {
    // data model
    @JSONProperty public long id;
    /**
     * Every getter that reads the definition (title, parameter, type, name) checks this for null
     * first, and isSatisfiedBy returns false without it.
     */
    public app.course.model.Award source;
    public Long awardValue;
    public boolean seen;
    public Date awardDate;
    public Date getAwardDate() {
        return awardDate;
    }
    public String getSourceTitle() {
        return source == null ? null : source.getDescription();
    }

    public void setSource(app.course.model.Award source) {
        this.source = source;
    }

    public Double getSourceValue() {
        return source == null ? null : source.getParameter();
    }

    public Long getAwardValue() {
        return awardValue;
    }

    public AwardType getAwardType() {
        return source == null ? null : source.getType();
    }

    public boolean isSeen() { return seen; }

    public void setSeen(boolean seen) { this.seen = seen; }

    @Override
    public Status getStatus() {
        return Status.UNLOCKED;
    }

    public long getId() {
        return id;
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_media;
    }

    // 4. Parcelable implementation
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeParcelable(source, flags);
        // writeValue keeps a null award value distinct from zero when it is read back.
        dest.writeValue(awardValue);
        dest.writeByte((byte)(seen ? 1 : 0));
        // A null date is written as -1, and the constructor maps -1 back to null.
        dest.writeLong(awardDate != null ? awardDate.getTime() : -1);
    }

    public Award() { }

    /**
     * Must read fields in exactly the order writeToParcel writes them: id, source, value, seen
     * byte, date millis.
     */
    public Award(Parcel in) {
        id = in.readLong();
        source = in.readParcelable(app.course.model.Award.class.getClassLoader());
        awardValue = (Long) in.readValue(Long.class.getClassLoader());
        seen = in.readByte() != 0;
        long tmpLockDate = in.readLong();
        awardDate = tmpLockDate == -1 ? null : new Date(tmpLockDate);
    }

    public static final Parcelable.Creator<Award> CREATOR = new Parcelable.Creator<Award>() {
        public Award createFromParcel(Parcel in) {
            return new Award(in);
        }

        public Award[] newArray(int size) {
            return new Award[size];
        }
    };

    public void setAwardValue(Long awardValue) {
        this.awardValue = awardValue;
    }

    @Override
    public int getIconResId() {
        return DrawableIds.ic_milestone_red_award;
    }

    public void setAwardDate(Date awardDate) {
        this.awardDate = awardDate;
    }

    public boolean isSatisfiedBy(Quiz quiz) {
        if (source == null)
            return false;

        // switch on the AwardType ordinal
        switch (source.getType().ordinal()) {
            // Only the award types at ordinals 4 and 5 depend on the quiz, requiring a time limit
            // or sudden death respectively; every other type is met by any quiz.
            case 4:
                return quiz.hasTimeLimit();
            case 5:
                return quiz.isSuddenDeath();
            default:
                return true;
        }
    }

    public static class SeenFirstComparator implements Comparator {
        @Override
        public int compare(Object lhs, Object rhs) {
            Award o1 = (Award) lhs;
            Award o2 = (Award) rhs;
            // Seen awards sort ahead of unseen ones, two seen awards tie, and nothing but the seen
            // flag is consulted.
            return o1.seen && o2.seen ? 0 : o1.seen ? -1 : 1;
        }
    }

    @Override
    public int compareTo(Award another) {
        // Seen awards come first. Among them, dated ones come before undated ones, newest first,
        // with the name breaking ties. Two unseen awards are ordered by name only.
        if (seen && another.seen) {
            Date date1 = getAwardDate();
            Date date2 = another.getAwardDate();
            if (date1 == null && date2 == null) {
                return app.course.model.Award.compareByName(source, another.source);
            } else if (date1 == null) {
                return 1;
            } else if (date2 == null) {
                return -1;
            } else {
                // The arguments are swapped to get descending order. With this date at 2000 ms and
                // the other at 1000 ms, Long.compare(1000, 2000) gives -1, so the newer award
                // sorts first.
                int ret = Long.compare(date2.getTime(), date1.getTime());
                if (ret == 0)
                    ret = app.course.model.Award.compareByName(source, another.source);
                return ret;
            }
        } else if (seen) {
            return -1;
        } else if (another.seen) {
            return 1;
        } else {
            return app.course.model.Award.compareByName(source, another.source);
        }
    }

    @Override
    public String getName() {
        return source == null ? "" : source.getDisplayName();
    }
}
