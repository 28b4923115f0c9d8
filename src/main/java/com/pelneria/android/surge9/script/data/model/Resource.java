/*
 * Holds one resource item of a course. The annotated fields are read from JSON, and the whole
 * object is passed between Android components as a Parcelable. The JSON fields describe the item
 * (title, media type, URL), a contact person, its lock state and precondition, and its category
 * and media links. The unannotated fields hold the attached Media and local progress flags, which
 * exist only in memory and in parcels. Several interface methods read those flags under other
 * names, and nullable Booleans get a default when read, so check each getter's null rule.
 */
package com.pelneria.android.surge9.script.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.constant.MediaType;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.resources.DrawableIds;
import app.content.kind.ItemKind;
import app.course.model.HasCategories;
import app.course.model.Identifiable;
import app.course.model.LabelPair;
import app.course.model.ListItem;
import app.course.model.Trackable;
import app.course.model.Trackable2;
import app.course.model.UnlockableItem;
import app.util.text.StringUtils;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Resource implements UnlockableItem<Resource>, Trackable2, Identifiable, ListItem,
        HasCategories, LabelPair {

    @JSONProperty
    public long id;

    @JSONProperty
    public String title;

    /**
     * Starts as DEFAULT and is marked non-nullable because writeToParcel calls ordinal() on it,
     * and getIconResId, getCategoryId and isShareable use it without a null check.
     */
    @JSONProperty(isNullable = false, useDefault = true)
    public MediaType type = MediaType.DEFAULT;

    @JSONProperty
    public String url;

    @JSONProperty
    public Long avatarImageId;

    @JSONProperty
    public String email;

    @JSONProperty
    public String phone;

    /**
     * The name attribute maps the JSON key experties onto this field.
     */
    @JSONProperty(name="experties")
    public String expertise;

    @JSONProperty
    public String firstName;

    @JSONProperty
    public String lastName;

    @JSONProperty
    public String skype;

    @JSONProperty
    public String externalId;

    @JSONProperty
    public Boolean locked;

    @JSONProperty
    public String lockCode;

    /**
     * Parsed from JSON as a UTC time; getLocalLockDate shifts it by the device time zone.
     */
    @JSONProperty(jsonDateParser = "UTC")
    public Date lockDate;

    @JSONProperty
    public Boolean pushNotify;


    @JSONProperty
    public String lockMessage;

    @JSONProperty
    public Long pageId;

    @JSONProperty
    public Boolean active;


    @JSONProperty
    public String description;

    @JSONProperty
    public ArrayList<Long> categories;

    @JSONProperty
    public Long mediaId;

    @JSONProperty
    public Boolean shareEnable;

    @JSONProperty
    public Boolean openInApp;


    @JSONProperty(type = JSONVariableType.Object)
    public UnlockPrecondition precondition;


    /**
     * Not read from JSON; it is set by the Media constructor or setMedia and carried through
     * parcels, and it backs the name, date, shareability and download checks.
     */
    public Media media;
    public Boolean checked = null; // null until the reviewed state is set
    /**
     * These local progress flags have no JSON mapping and are kept only through writeToParcel and
     * the Parcel constructor.
     */
    public boolean completed = false;
    public boolean unlocked = false;
    public boolean hidden = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering one method without
     * the other shifts every later read. A type ordinal of -1 reads as DEFAULT and a lock time of
     * -1 as a null date. categories is always a new list filled by readList, so it is non-null,
     * possibly empty, after unparcelling.
     */
    public Resource(Parcel in) {
        id = in.readLong();
        title = in.readString();
        int typeOrdinal = in.readInt();
        type = typeOrdinal == -1 ? MediaType.DEFAULT : MediaType.values()[typeOrdinal];
        precondition = in.readParcelable(UnlockPrecondition.class.getClassLoader());

        url = in.readString();
        avatarImageId = (Long) in.readValue(Long.class.getClassLoader());
        email = in.readString();
        phone = in.readString();
        firstName = in.readString();
        lastName = in.readString();

        skype = in.readString();
        expertise = in.readString();
        externalId = in.readString();
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockCode = in.readString();

        long tempDate = in.readLong();
        lockDate = tempDate != -1 ? new Date(tempDate) : null;

        pushNotify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockMessage = in.readString();
        pageId = (Long) in.readValue(Long.class.getClassLoader());
        active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        description = in.readString();
        categories = new ArrayList<Long>();
        in.readList(categories, Long.class.getClassLoader());
        mediaId = (Long) in.readValue(Long.class.getClassLoader());
        shareEnable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        openInApp = (Boolean) in.readValue(Boolean.class.getClassLoader());

        media = in.readParcelable(Media.class.getClassLoader());

        checked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        completed = in.readByte() != 0x00;
        unlocked = in.readByte() != 0x00;
        hidden = in.readByte() != 0x00;
    }

    @Override
    public String getHeading() {
        return firstName;
    }

    @Override
    public String getSubheading() {
        return lastName;
    }

    public Long getAvatarImageId() {
        return avatarImageId;
    }

    /**
     * Convenience method that returns the top-level media ID if present, otherwise the
     * resource ID.
     */
    public long getEffectiveId() {
        // For example, id 7 with mediaId 42 gives 42, and id 7 with a null mediaId gives 7.
        return this.mediaId == null ? this.id : this.mediaId;
    }

    public Media getMedia() {
        return media;
    }

    public Long getMediaId() {
        return mediaId;
    }

    public String getMediaTitle() {
        return this.media != null ? this.media.getName() : null;
    }

    public Date getMediaDate() {
        return this.media != null ? this.media.getDate() : null;
    }

    public Long getPageId() {
        return pageId;
    }

    @Override
    public int getIconResId() {
        return this.type.getIconResId();
    }

    @Override
    public UnlockableItemType getUnlockableType() {
        return UnlockableItemType.Resource;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public Date getLocalLockDate() {
        // Subtracts the device zone's offset at that instant. With an offset of +2 hours
        // (7,200,000 ms), a lock date of 12:00 UTC comes back as 10:00 UTC. Null stays null.
        return lockDate == null ? null : new Date(lockDate.getTime() -
                TimeZone.getDefault().getOffset(lockDate.getTime()));
    }

    public String getPhone() {
        return phone;
    }

    public String getSkype() {
        return skype;
    }

    public String getExpertise() {
        return expertise;
    }

    @Override
    public UnlockPrecondition getPrecondition() {
        return precondition;
    }

    public MediaType getType() {
        return type;
    }

    public int getCategoryId() {
        return getType().getCategoryId();
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_media;
    }

    public String getUrl() {
        return url;
    }

    public Boolean getActive() {
        // Null is treated as true here and in getActiveValue, but as false in isActive.
        return active == null ? true : active;
    }

    public boolean hasPlayableMedia() {
        return this.media != null && this.media.isDownloaded();
    }

    public boolean isActive() {
        return (this.active == null ? false : this.active);
    }

    public boolean isShareable() {
        // All three must hold: sharing is enabled (null means off), the media type allows sharing,
        // and the content is reachable because the type needs no download, is remote, or has
        // downloaded media. For example, a type that needs a download, is not remote and has no
        // downloaded media is not shareable even with shareEnable true.
        return (this.shareEnable == null ? false : this.shareEnable) &&
                this.type.isShareable() &&
                (!this.type.needsDownload() || this.type.isRemote() || this.hasPlayableMedia());
    }

    public boolean isOpenInApp() {
        // Null means open in the app; only an explicit false turns it off.
        return this.openInApp == null || this.openInApp;
    }

    public Boolean getActiveValue() {
        return this.active == null || this.active;
    }

    @Override
    public boolean isCompleted() {
        // Returns the unlocked flag, not completed; completed is read through isCompleted2 and
        // isViewed.
        return this.unlocked;
    }

    @Override
    public ArrayList<Long> getCategories() {
        return this.categories;
    }

    public boolean isCompleted2() {
        return this.completed;
    }

    /** Viewed is the completed flag (shown as viewed / not viewed). */
    public boolean isViewed() { return this.completed; }
    public void setViewed(boolean viewed) { this.completed = viewed; }

    /** Unlocked is the reviewed flag that the lock-state update sets. */
    public boolean isUnlocked() { return isReviewed(); }

    public Date getDate() { return getMediaDate(); }

    @Override
    public Trackable.Status getStatus() {
        // Only COMPLETED or UNLOCKED is returned; the locked field plays no part in the status.
        if (this.completed) {
            return Trackable.Status.COMPLETED;
        } else {
            return Trackable.Status.UNLOCKED;
        }
    }

    @Override
    public void setCompleted(boolean completed) {
        // Can only move unlocked from false to true; once it is true, a later call with false
        // leaves it true.
        if (!this.unlocked) {
            this.unlocked = completed;
        }
    }

    public void setCompleted2(boolean completed) {
        this.completed = completed;
    }

    @Override
    public boolean isReviewed() {
        // Null, meaning the reviewed state was never set, reads as false; getReviewed returns the
        // raw null.
        return this.checked == null ? false : this.checked;
    }

    @Override
    public Boolean getReviewed() {
        return this.checked;
    }

    @Override
    public void setReviewed(boolean reviewed) {
        this.checked = reviewed;
    }

    @Override
    public boolean isVisited() {
        // Visited is stored in the hidden flag, which setVisited writes.
        return this.hidden;
    }

    @Override
    public void setVisited(boolean visited) {
        this.hidden = visited;
    }

    @Override
    public Boolean getPushNotify() {
        return pushNotify;
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on id, and so does hashCode.
        if (o instanceof Resource && ((Resource) o).getId() == this.getId()) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit id into an int the same way Long.hashCode does. For example, id
        // 4294967297 (2^32 + 1) XORed with its upper half 1 gives 2^32, which casts to 0.
        return (int) (id ^ (id >>> 32));
    }


    @Override
    public long getId() {
        return this.id;
    }

    @Override
    public String getLockCode() {
        return lockCode;
    }

    @Override
    public String getLockMessage() {
        return lockMessage;
    }

    @Override
    public boolean isLocked() {
        return this.locked == null ? false : this.locked;
    }

    @Override
    public ItemKind getItemType() {
        return ItemKind.Resource;
    }

    @Override
    public String getName() {
        // Candidates are passed to StringUtils.firstNonEmpty in priority order: the resource
        // title, then the media's title, then the media's name. The last two are null when no
        // media is attached.
        return StringUtils.firstNonEmpty(this.title, (this.media != null ? this.media.getTitle() : null), this.getMediaTitle());
    }

    @Override
    public String getTitle() {
        return this.getName();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must keep the same field order as the Parcel constructor. Nullable boxed values go
        // through writeValue so that null survives the round trip.
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeInt(type.ordinal());
        dest.writeParcelable(precondition, flags);
        dest.writeString(url);
        dest.writeValue(avatarImageId);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeString(firstName);
        dest.writeString(lastName);
        dest.writeString(skype);
        dest.writeString(expertise);
        dest.writeString(externalId);
        dest.writeValue(locked);
        dest.writeString(lockCode);

        // A null lock date is written as -1, which the reader turns back into null.
        dest.writeLong(lockDate != null ? lockDate.getTime() : -1);

        dest.writeValue(pushNotify);
        dest.writeString(lockMessage);
        dest.writeValue(pageId);
        dest.writeValue(active);
        dest.writeString(description);
        dest.writeList(categories);
        dest.writeValue(mediaId);
        dest.writeValue(shareEnable);
        dest.writeValue(openInApp);
        dest.writeParcelable(media, flags);
        dest.writeValue(checked);
        // Each flag takes one byte, 1 for true and 0 for false; the reader treats any non-zero
        // byte as true.
        dest.writeByte((byte) (completed ? 0x01 : 0x00));
        dest.writeByte((byte) (unlocked ? 0x01 : 0x00));
        dest.writeByte((byte) (hidden ? 0x01 : 0x00));
    }

    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel in) {
            return new Resource(in);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };

    public int getListIconResource() {
        return this.getType().getCategoryId();
    }

    @Override
    public ListItemType getListType() {
        return ListItemType.Searchable;
    }

    public Resource() {
    }

    /**
     * Constructor that takes a {@link Media} object as parameter.
     */
    public Resource(Media media) {
        // Uses the media's id for both id and mediaId, so getEffectiveId and equality follow the
        // media. The title stays null, so getName falls back to the media.
        this.id = media.getId();
        this.mediaId = media.getId();
        this.media = media;
        this.type = media.getType();
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setMediaCompleted(boolean completed) {
        // Does nothing when no media is attached; otherwise it sets the download flag that
        // hasPlayableMedia and isShareable read.
        if (this.media != null) {
            this.media.setDownloaded(completed);
        }
    }

    @Override
    public int getFavoriteIcon() {
        return this.getType().getFavoriteIcon();
    }

    @Override
    public String toString() {
        // Formats as id, type, title and media, with "-" for a null title or media. For example,
        // id 7 with no title or media gives "7 <type> - (-)".
        return new StringBuilder().
                append(this.id).append(" ").
                append(this.type).append(" ").
                append(this.title == null ? "-" : this.title).append(" (").
                append(this.media == null ? "-" : this.media.toString()).append(")").
                toString();
    }

    @Override
    public int compareTo(Resource another) {
        // Orders by display name with an English collator, so two resources with different ids but
        // equal names compare as 0 while equals reports them unequal.
        return Collator.getInstance(Locale.ENGLISH).compare(
                this.getName(), another.getName()
        );
    }

}
