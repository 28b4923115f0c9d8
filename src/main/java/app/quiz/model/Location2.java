/*
 * Point record with an outlet name and x/y coordinates, filled from JSON and passed between
 * Android components as a Parcelable. The parcel also carries locationId, which is not part of the
 * JSON mapping.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class Location2 implements Parcelable {

    // Attributes
    public String locationId; // managed outside JSON attribute
    @JSONProperty
    public String outlet;
    @JSONProperty
    public double x;
    @JSONProperty
    public double y;

    // Setter and getter methods
    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public void setOutlet(String outlet) {
        this.outlet = outlet;
    }

    public String getLocationId() {
        return locationId;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    // Other methods

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes locationId, outlet, x, y in this order, and the Parcel constructor reads the same
        // sequence, so any new field must go in the same position in both.
        dest.writeString(this.locationId);
        dest.writeString(this.outlet);
        dest.writeDouble(this.x);
        dest.writeDouble(this.y);
    }

    // Static fields
    public static final Parcelable.Creator<Location2> CREATOR = new Parcelable.Creator<Location2>() {
        public Location2 createFromParcel(Parcel parcel) {
            return new Location2(parcel);
        }

        public Location2[] newArray(int size) {
            return new Location2[size];
        }
    };
    
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves locationId and outlet null, and x and y at 0.0, until they are set.
     */
    public Location2() {
    }

    public Location2(Parcel in) {
        this.locationId = in.readString();
        this.outlet = in.readString();
        this.x = in.readDouble();
        this.y = in.readDouble();
    }
}
