/*
 * Holds a course made of Lesson sections, read from JSON, and exposes it through the same list,
 * unlock, tracking and completion interfaces as Checklist. It is marked deprecated. Its lock date
 * is parsed as local time and returned unchanged, whereas Checklist parses UTC and shifts it.
 * Unlike Checklist, equality and hashing depend only on id. Its Parcel format has its own field
 * order, kept by writeToParcel and the protected constructor.
 */
package app.course.model;

import android.os.Parcel;

import app.content.kind.ItemKind;
import app.resources.DrawableIds;
import app.util.text.StringUtils;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.model.EntityBranding;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import java.util.ArrayList;
import java.util.Date;

@Deprecated
public class LegacyCourse implements ListItem, UnlockableItem<LegacyCourse>, HasCategories, Trackable2, Completable {

    @JSONProperty private long id;
    @JSONProperty private String title;
    @JSONProperty(type = JSONVariableType.Object) private UnlockPrecondition precondition;
    @JSONProperty private boolean active;
    @JSONProperty private ArrayList<Lesson> sections;
    @JSONProperty private String description;
    /**
     * Public, unlike the other fields, so code can read or set it directly. isLocked still treats
     * null as false.
     */
    @JSONProperty public Boolean locked;
    @JSONProperty private String lockCode;
    /**
     * Parsed as local time, so getLocalLockDate can return it without any shift.
     */
    @JSONProperty(jsonDateParser = "Local") private Date lockDate;
    @JSONProperty private Boolean pushNotify;
    @JSONProperty private String lockMessage;
    @JSONProperty private ArrayList<Long> categories;
    @JSONProperty(type = JSONVariableType.Object) private EntityBranding branding;

    /**
     * null means reviewed was never set. isReviewed reports that as false, while getReviewed
     * returns the null.
     */
    private Boolean progressOverride = null;
    private boolean completed = false;
    private boolean visited = false;

    @Override
    public void setReviewed(boolean reviewed) {
        progressOverride = reviewed;
    }

    @Override
    public Boolean getPushNotify() {
        return pushNotify;
    }

    @Override
    public int getIconResId() {
        return DrawableIds.ic_milestone_red_course;
    }

    @Override
    public Status getStatus() {
        // Only COMPLETED or UNLOCKED is returned. Being locked does not change the status.
        if (isCompleted()) {
            return Status.COMPLETED;
        }
        return Status.UNLOCKED;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public boolean equals(Object o) {
        // Two courses are equal when their ids match, whatever their titles or progress. An object
        // of another class fails the cast and gives false.
        try {
            LegacyCourse course = (LegacyCourse) o;
            return id == course.getId();
        } catch (ClassCastException e) {
            return false;
        }
    }

    @Override
    public UnlockableItemType getUnlockableType() {
        return UnlockableItemType.Course;
    }

    @Override
    public UnlockPrecondition getPrecondition() {
        return precondition;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isReviewed() {
        return progressOverride == null ? false : progressOverride;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int by XOR-ing its high and low halves, matching equals,
        // which compares only id. For example, id 4294967297 (2^32 + 1) gives 1 ^ 1 = 0.
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public Boolean getReviewed() {
        return progressOverride;
    }

    @Override
    public Date getLocalLockDate() {
        return lockDate;
    }

    @Override
    public String getLockCode() {
        return lockCode;
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_quiz;
    }

    @Override
    public boolean isLocked() {
        return locked == null ? false : locked;
    }

    @Override
    public String getLockMessage() {
        return lockMessage;
    }

    @Override
    public ItemKind getItemType() {
        return ItemKind.Course;
    }

    @Override
    public boolean isVisited() {
        return visited;
    }

    @Override
    public int getFavoriteIcon() {
        return DrawableIds.ic_favorite_course;
    }

    @Override
    public ListItemType getListType() {
        return ListItemType.Course;
    }

    @Override
    public int getListIconResource() {
        return DrawableIds.ic_resources_course_list;
    }

    @Override
    public EntityBranding getEntityBranding() {
        return branding;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<Lesson> getSections() {
        return sections;
    }

    public boolean isActive() {
        return active;
    }

    @Override
    public int compareTo(LegacyCourse course) {
        // Orders courses by title for sorting, so two different courses with the same title
        // compare as 0 even though equals says they differ.
        return StringUtils.compareStrings(getTitle(), course.getTitle(), false);
    }

    @Override
    public void setCompleted(boolean completed) {
        // only allow this to be set to completed, not incomplete after it has been set to completed
        if (!this.completed) {
            this.completed = completed;
        }
    }

    @Override
    public void setVisited(boolean visited) {
        this.visited = visited;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from Checklist's, so the two formats cannot be swapped. Each write
        // must match the read at the same position in the protected constructor.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeParcelable(precondition, flags);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeTypedList(sections);
        dest.writeString(description);
        dest.writeValue(locked);
        dest.writeString(lockCode);
        // A null date is written as -1 and read back as null.
        dest.writeLong(lockDate != null ? lockDate.getTime() : -1);
        dest.writeValue(pushNotify);
        dest.writeString(lockMessage);
        // A null categories list is written as a negative length and comes back as an empty list.
        // A null sections list comes back as null through createTypedArrayList.
        dest.writeList(categories);
        dest.writeParcelable(branding, flags);
        dest.writeValue(progressOverride);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (visited ? 1 : 0));
    }

    @Override
    public ArrayList<Long> getCategories() {
        return categories;
    }

    @Override
    public String getName() {
        return title;
    }

    public static final Creator<LegacyCourse> CREATOR = new Creator() {

        @Override
        public LegacyCourse createFromParcel(Parcel in) {
            return new LegacyCourse(in);
        }

        @Override
        public LegacyCourse[] newArray(int size) {
            return new LegacyCourse[size];
        }

    };

    public LegacyCourse() {
        /* Default constructor. */
    }

    /**
     * Protected rather than private, so subclasses can rebuild their base fields from a Parcel.
     * Reads must follow the write order exactly.
     */
    protected LegacyCourse(Parcel in) {
        id = in.readLong();
        title = in.readString();
        precondition = in.readParcelable(UnlockPrecondition.class.getClassLoader());
        active = in.readByte() != 0;
        sections = in.createTypedArrayList(Lesson.CREATOR);
        description = in.readString();
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockCode = in.readString();
        long lockMillis = in.readLong();
        lockDate = lockMillis != -1 ? new Date(lockMillis) : null;
        pushNotify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockMessage = in.readString();
        // readList only appends to the list it is given, so a fresh list is created before the
        // read.
        categories = new ArrayList<>();
        in.readList(categories, Long.class.getClassLoader());
        branding = in.readParcelable(EntityBranding.class.getClassLoader());
        progressOverride = (Boolean) in.readValue(Boolean.class.getClassLoader());
        completed = in.readByte() != 0;
        visited = in.readByte() != 0;
    }

}
