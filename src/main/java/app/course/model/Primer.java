/*
 * Holds one primer. JSON fills its identity, description, lock, acknowledgement, category and
 * page-id fields, and the class adds local reviewed, completed and opened state. Like
 * FlashcardDeck, it answers the unlockable, list, category and tracking interfaces from these
 * fields and from fixed resource and type constants, but it tracks no learning progress. It
 * travels through a Parcel, where writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.DrawableIds;
import app.util.text.StringUtils;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import app.content.kind.ItemKind;

/**
 * Class that represents a Primer entity.
 *
 */
public class Primer
        implements Parcelable, UnlockableItem<Primer>, ListItem, HasCategories, Trackable2
{
    /*
     * JSON properties
     */
    @JSONProperty
    public long id;
    @JSONProperty
    public String title;
    @JSONProperty
    public boolean active;
    @JSONProperty
    public String description;
    @JSONProperty(type = JSONVariableType.Object)
    public UnlockPrecondition precondition;
    @JSONProperty
    public ArrayList<Integer> pages;
    @JSONProperty
    public ArrayList<Long> categories;
    @JSONProperty
    public Boolean locked;
    @JSONProperty
    public String lockCode;
    @JSONProperty(jsonDateParser = "UTC")
    public Date lockDate;
    @JSONProperty
    public Boolean pushNotify;
    @JSONProperty
    public String lockMessage;
    @JSONProperty
    public Boolean acknowledge;
    @JSONProperty
    public String acknowledgeMsg;
    @JSONProperty
    public Boolean acknowledgeIsDefault;

    /*
     * Non-JSON properties
     */
    public Boolean reviewed;
    /**
     * completed and opened are local state: they are false on construction and not read from JSON.
     */
    public boolean completed;
    public boolean opened;

    /**
     * Default constructor.
     */
    public Primer() {
        this.reviewed = null;
        this.completed = false;
        this.opened = false;
    }

    @Override
    public void setReviewed(boolean reviewed) {
        this.reviewed = reviewed;
    }

    @Override
    public void setCompleted(boolean completed) {
        // Unlike FlashcardDeck.setCompleted, this stores the value as given, so passing false
        // clears an earlier completion.
        this.completed = completed;
    }

    @Override
    public int getIconResId() {
        return DrawableIds.ic_milestone_red_primer;
    }

    @Override
    public Status getStatus() {
        // Status depends only on completed, so a locked primer that is not completed still reports
        // UNLOCKED.
        return this.completed ? Status.COMPLETED : Status.UNLOCKED;
    }

    @Override
    public boolean isCompleted() {
        return this.completed;
    }

    @Override
    public UnlockableItemType getUnlockableType() {
        return UnlockableItemType.Primer;
    }

    @Override
    public UnlockPrecondition getPrecondition() {
        return this.precondition;
    }

    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    @Override
    public boolean isReviewed() {
        // A null reviewed, which is the state after construction, reads as false, while
        // getReviewed returns the null as is.
        return this.reviewed == null ? false : this.reviewed.booleanValue();
    }

    @Override
    public Boolean getReviewed() {
        return this.reviewed;
    }

    @Override
    public Date getLocalLockDate() {
        // Subtracts the default zone's offset at the lock instant from the stored time. At UTC-5
        // the offset is -18,000,000 ms, so the result is five hours later than the stored time.
        return this.lockDate == null ? null : new Date(this.lockDate.getTime() - TimeZone.getDefault().getOffset(this.lockDate.getTime()));
    }

    @Override
    public String getLockCode() {
        return this.lockCode;
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_quiz;
    }

    @Override
    public boolean isLocked() {
        // A locked value missing from JSON counts as unlocked.
        return this.locked == null ? false : this.locked.booleanValue();
    }

    @Override
    public String getLockMessage() {
        return this.lockMessage;
    }

    @Override
    public ItemKind getItemType() {
        return ItemKind.Primer;
    }

    @Override
    public boolean isVisited() {
        return this.opened;
    }

    @Override
    public int getFavoriteIcon() {
        return DrawableIds.ic_favorite_primer;
    }

    @Override
    public ListItemType getListType() {
        return ListItemType.Primer;
    }

    @Override
    public int getListIconResource() {
        return DrawableIds.ic_resources_primer_list;
    }

    public boolean isAcknowledged() {
        // A null acknowledge value reads as false.
        return this.acknowledge != null ? this.acknowledge.booleanValue() : false;
    }

    public String getAcknowledgeMsg()
    {
        return this.acknowledgeMsg;
    }

    /**
     * @return the IDs of {@link app.course.model.Page pages} that belong to this Primer.
     */
    public ArrayList<Integer> getPages(){
        // Returns the field itself, so changes a caller makes to the list change this Primer.
        return this.pages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel constructor reads each value back in this exact order, including categories
        // before pages, so any change here must be mirrored there.
        dest.writeLong(this.id);
        dest.writeString(this.title);
        dest.writeByte((byte) (this.active ? 1 : 0));
        dest.writeString(this.description);
        dest.writeParcelable(this.precondition, flags);
        dest.writeList(this.categories);
        dest.writeList(this.pages);
        dest.writeValue(this.locked);
        dest.writeString(this.lockCode);
        // A missing lock date is written as -1, which the reader maps back to null.
        dest.writeLong(this.lockDate == null ? -1 : this.lockDate.getTime());
        dest.writeValue(this.pushNotify);
        dest.writeString(this.lockMessage);
        dest.writeValue(this.acknowledge);
        dest.writeString(this.acknowledgeMsg);
        // The nullable Boolean flags go through writeValue, so a null survives the round trip as
        // null.
        dest.writeValue(this.acknowledgeIsDefault);
        dest.writeValue(this.reviewed);
        dest.writeByte((byte) (this.completed ? 1 : 0));
        dest.writeByte((byte) (this.opened ? 1 : 0));
    }

    public Boolean getAcknowledgeIsDefault()
    {
        return this.acknowledgeIsDefault;
    }

    public boolean isActive()
    {
        return this.active;
    }

    @Override
    public int compareTo(Primer another)
    {
        // Primers sort by title using the same StringUtils.compareStrings call that FlashcardDeck
        // uses.
        return StringUtils.compareStrings(getTitle(), another.getTitle(), false);
    }

    public static final Creator<Primer> CREATOR = new Creator<Primer>() {
        public Primer createFromParcel(Parcel source) {
            return new Primer(source);
        }

        public Primer[] newArray(int size) {
            return new Primer[size];
        }
    };

    @Override
    public Boolean getPushNotify()
    {
        return this.pushNotify;
    }

    @Override
    public void setVisited(boolean visited)
    {
        this.opened = visited;
    }

    @Override
    public ArrayList<Long> getCategories()
    {
        return this.categories;
    }

    /**
     * Creates a Primer from a parcel. Used by {@link #CREATOR}.
     */
    public Primer(Parcel source)
    {
        // Local state is reset to its defaults before the reads, and reviewed, completed and
        // opened are then overwritten by the parcelled values.
        this.reviewed = null;
        this.completed = false;
        this.opened = false;

        this.id = source.readLong();
        this.title = source.readString();
        this.active = source.readByte() != 0;
        this.description = source.readString();
        this.precondition = source.readParcelable(UnlockPrecondition.class.getClassLoader());
        // categories and pages are fresh lists after unparcelling, filled by readList using the
        // class loaders of the boxed element types.
        this.categories = new ArrayList<Long>();
        source.readList(this.categories, Long.class.getClassLoader());
        this.pages = new ArrayList<Integer>();
        source.readList(this.pages, Integer.class.getClassLoader());
        this.locked = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.lockCode = source.readString();
        long lockDate = source.readLong();
        // -1 is the writer's marker for a missing lock date.
        this.lockDate = lockDate == -1 ? null : new Date(lockDate);
        this.pushNotify = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.lockMessage = source.readString();
        this.acknowledge = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.acknowledgeMsg = source.readString();
        this.acknowledgeIsDefault = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.reviewed = (Boolean) source.readValue(Boolean.class.getClassLoader());
        this.completed = source.readByte() != 0;
        this.opened = source.readByte() != 0;
    }

    @Override
    public String getName()
    {
        // Returns the same title as getTitle.
        return this.title;
    }
}
