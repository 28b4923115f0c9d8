/*
 * Holds one checklist: data read from JSON into the @JSONProperty fields, plus progress state kept
 * only on the device, and exposes it through the list, unlock, tracking and completion interfaces.
 * The whole object, including the local-only fields, can travel between Android components as a
 * Parcel. writeToParcel and the Parcel constructor must handle the same fields in the same order,
 * since neither writes field names. Sections nest ChecklistSection objects, which in turn nest
 * ItemLink objects, and each of these uses its own CREATOR.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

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
import java.util.TimeZone;

public class Checklist implements Parcelable, HasCategories, ListItem, UnlockableItem<Checklist>, Trackable2, Completable {

    @JSONProperty private long id;
    @JSONProperty private boolean active;
    @JSONProperty private String title;
    @JSONProperty private String description;
    @JSONProperty private ArrayList<Long> categories;
    @JSONProperty private ArrayList<ChecklistSection> sections;

    @JSONProperty private Boolean locked;
    @JSONProperty private String lockCode;
    /**
     * The server value is parsed as UTC. getLocalLockDate shifts it before it is shown.
     */
    @JSONProperty(jsonDateParser = "UTC") private Date lockDate;
    @JSONProperty private Boolean pushNotify;
    @JSONProperty private String lockMessage;
    @JSONProperty(type = JSONVariableType.Object) private EntityBranding branding;
    @JSONProperty(type = JSONVariableType.Object) private UnlockPrecondition precondition;

    /**
     * linkedCategories and relatedCategories are not read from JSON. They are set only through
     * their setters and are still written to the Parcel.
     */
    private ArrayList<Long> linkedCategories;
    private ArrayList<Long> relatedCategories;

    /**
     * Has three states: null means reviewed was never set. isReviewed treats null as false, while
     * getReviewed returns the raw value so callers can tell the two cases apart.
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
        return DrawableIds.ic_milestone_red_checklist;
    }

    @Override
    public Status getStatus() {
        // Only COMPLETED or UNLOCKED is returned. The locked flag plays no part here.
        if (completed) {
            return Status.COMPLETED;
        }
        return Status.UNLOCKED;
    }

    @Override
    public boolean isCompleted() {
        return completed;
    }

    @Override
    public UnlockableItemType getUnlockableType() {
        return UnlockableItemType.Checklist;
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
    public Boolean getReviewed() {
        return progressOverride;
    }

    @Override
    public Date getLocalLockDate() {
        // A missing lock date stays null rather than being shifted.
        if (lockDate == null) {
            return null;
        }
        // Subtracts the device zone's offset at that instant, so the local clock shows the UTC
        // wall-clock time. For example, 12:00 UTC in a UTC+2 zone has an offset of 7,200,000 ms,
        // which gives an instant of 10:00 UTC that displays as 12:00 local time.
        return new Date(lockDate.getTime() - TimeZone.getDefault().getOffset(lockDate.getTime()));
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
        // A locked value missing from the JSON counts as unlocked.
        return locked == null ? false : locked;
    }

    @Override
    public String getLockMessage() {
        return lockMessage;
    }

    @Override
    public ItemKind getItemType() {
        return ItemKind.Checklist;
    }

    @Override
    public boolean isVisited() {
        return visited;
    }

    @Override
    public int getFavoriteIcon() {
        return DrawableIds.ic_favorite_checklist;
    }

    @Override
    public ListItemType getListType() {
        return ListItemType.Checklist;
    }

    @Override
    public int getListIconResource() {
        return DrawableIds.ic_resources_checklist_list;
    }

    @Override
    public EntityBranding getEntityBranding() {
        return branding;
    }

    public ArrayList<Long> getLinkedCategories() {
        return linkedCategories;
    }

    public String getDescription() {
        return description;
    }

    public ArrayList<ChecklistSection> getSections() {
        return sections;
    }

    public ArrayList<Long> getRelatedCategories() {
        return relatedCategories;
    }

    public boolean isActive() {
        return active;
    }

    public void setLinkedCategories(ArrayList<Long> linkedCategories) {
        this.linkedCategories = linkedCategories;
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
    public ArrayList<Long> getCategories() {
        return categories;
    }

    @Override
    public String getName() {
        return title;
    }

    @Override
    public int compareTo(Checklist checklist) {
        // Sorts by title through StringUtils.compareStrings. Two checklists with equal titles
        // compare as 0.
        return StringUtils.compareStrings(getTitle(), checklist.getTitle(), false);
    }

    public void setRelatedCategories(ArrayList<Long> relatedCategories) {
        this.relatedCategories = relatedCategories;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here is the wire format. Any field added or moved must be changed in the
        // Parcel constructor at the same position.
        dest.writeLong(id);
        dest.writeByte((byte) (active ? 1 : 0));
        dest.writeString(title);
        dest.writeString(description);
        // A null list is written as a negative length. The constructor reads that into a fresh
        // empty list, so a null categories value comes back as an empty list.
        dest.writeList(categories);
        // Unlike the Long lists, a null sections value comes back as null, because
        // createTypedArrayList returns null for a negative length.
        dest.writeTypedList(sections);
        dest.writeValue(locked);
        dest.writeString(lockCode);
        // A missing date is written as -1, and the constructor turns -1 back into null.
        dest.writeLong(lockDate != null ? lockDate.getTime() : -1);
        dest.writeValue(pushNotify);
        dest.writeString(lockMessage);
        dest.writeParcelable(precondition, flags);
        dest.writeParcelable(branding, flags);
        // writeValue keeps null distinct from false for the three-state override.
        dest.writeValue(progressOverride);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeByte((byte) (visited ? 1 : 0));
        dest.writeList(linkedCategories);
        dest.writeList(relatedCategories);
    }

    /**
     * The Android framework looks up this static field by name to rebuild Checklist objects from a
     * Parcel.
     */
    public static final Creator<Checklist> CREATOR = new Creator() {

        @Override
        public Checklist createFromParcel(Parcel in) {
            return new Checklist(in);
        }

        @Override
        public Checklist[] newArray(int size) {
            return new Checklist[size];
        }

    };

    /**
     * Used by the JSON deserializer, which then fills the annotated fields.
     */
    public Checklist() {
        /* Default constructor. */
    }

    /**
     * Reads in exactly the order writeToParcel wrote. A mismatch would shift every later field.
     */
    public Checklist(Parcel in) {
        id = in.readLong();
        active = in.readByte() != 0;
        title = in.readString();
        description = in.readString();
        // readList only appends to an existing list, so a new list is created before each read.
        categories = new ArrayList<>();
        in.readList(categories, Long.class.getClassLoader());
        sections = in.createTypedArrayList(ChecklistSection.CREATOR);
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockCode = in.readString();
        long lockMillis = in.readLong();
        lockDate = lockMillis != -1 ? new Date(lockMillis) : null;
        pushNotify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockMessage = in.readString();
        precondition = in.readParcelable(UnlockPrecondition.class.getClassLoader());
        branding = in.readParcelable(EntityBranding.class.getClassLoader());
        progressOverride = (Boolean) in.readValue(Boolean.class.getClassLoader());
        completed = in.readByte() != 0;
        visited = in.readByte() != 0;
        linkedCategories = new ArrayList<>();
        in.readList(linkedCategories, Long.class.getClassLoader());
        relatedCategories = new ArrayList<>();
        in.readList(relatedCategories, Long.class.getClassLoader());
    }

}
