/*
 * Models a competency read from JSON: its id, name, description, optional image, and the id lists
 * of linked resources, slides, products and course sections. As a Trackable it reports a fixed
 * icon, a fixed background and the COMPETENCY status, and it orders by id. It can be sent through
 * an Android Parcel, where writeToParcel and the Parcel constructor must list the fields in the
 * same order.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.resources.DrawableIds;
import com.drarerio.android.serialize.annotation.JSONProperty;

import java.util.ArrayList;

public class Competency implements Trackable<Competency>, Parcelable {

    @JSONProperty
    public long id;
    @JSONProperty
    public ArrayList<Long> resources;
    @JSONProperty
    public ArrayList<Long> slides;
    @JSONProperty
    public ArrayList<Long> products;
    @JSONProperty
    public String name;
    @JSONProperty
    public String description;
    @JSONProperty
    public ArrayList<Integer> courseSections;
    @JSONProperty
    public Long imageId;

    @Override
    public int getIconResId() {
        return DrawableIds.ic_milestone_red_competency;
    }

    @Override
    public int getBackgroundResId() {
        return DrawableIds.bg_unlocked_item_left_part_quiz;
    }

    @Override
    public Status getStatus() {
        return Status.COMPETENCY;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int compareTo(Competency competency) {
        // Sorts ascending by id: ids 3 and 9 give a negative result, so 3 sorts first. Passing a
        // null competency would throw.
        return Long.compare(getId(),competency.getId());
    }

    @Override public int describeContents() { return 0; }
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeList(this.resources);
        dest.writeList(this.slides);
        dest.writeList(this.products);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeList(this.courseSections);
        // writeValue keeps a null imageId null on the reading side.
        dest.writeValue(this.imageId);
    }

    public Competency() {

    }

    public Competency(Parcel in) {
        this.id = in.readLong();
        // Each list is allocated here before readList fills it, so after unparceling none of the
        // four id lists is a null reference.
        this.resources = new ArrayList<Long>();
        in.readList(this.resources, Long.class.getClassLoader());
        this.slides = new ArrayList<Long>();
        in.readList(this.slides, Long.class.getClassLoader());
        this.products = new ArrayList<Long>();
        in.readList(this.products, Long.class.getClassLoader());
        this.name = in.readString();
        this.description = in.readString();
        this.courseSections = new ArrayList<Integer>();
        in.readList(this.courseSections, Integer.class.getClassLoader());
        this.imageId = (Long)in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Competency> CREATOR = new Parcelable.Creator<Competency>() {
        @Override
        public Competency createFromParcel(Parcel source) {
            return new Competency(source);
        }

        @Override
        public Competency[] newArray(int size) {
            return new Competency[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getDescription() {
        return description;
    }

    public Long getImageId() {
        return imageId;
    }

    /**
     * Returns the same name as getName, giving the competency a title accessor alongside its
     * Trackable name.
     */
    public String getTitle() {
        return name;
    }
}
