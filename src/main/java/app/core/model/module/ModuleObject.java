/*
 * Holds one module's gesture type, list of Size2 items, timing values and name, and moves it
 * across an Android Parcel. writeToParcel and the private Parcel constructor must handle the
 * fields in the same order, since a Parcel carries no field names. CREATOR is what Android uses to
 * rebuild instances from a Parcel.
 */
package app.core.model.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.core.model.enums.GestureType;
import app.sprite.model.Size2;

import java.util.ArrayList;

public class ModuleObject implements Parcelable {
    public GestureType gestureType;
    /**
     * Created at construction so the Parcel constructor can fill this list in place with readList.
     */
    public ArrayList<Size2> items = new ArrayList<Size2>();
    public int priority;
    public int repeatCount;
    public int delay;
    public int duration;
    public String name;

    public ModuleObject(){
    }

    @Override
    public int describeContents() {
        Log.d("ModuleObject","What?");
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(gestureType);
        dest.writeList(items);
        dest.writeInt(priority);
        dest.writeInt(repeatCount);
        dest.writeInt(delay);
        dest.writeInt(duration);
        dest.writeString(name);
    }

    private ModuleObject(Parcel in) {
        gestureType = (GestureType) in.readSerializable();
        // Size2's class loader lets readList rebuild the list elements.
        in.readList(items, Size2.class.getClassLoader());
        priority = in.readInt();
        repeatCount = in.readInt();
        delay = in.readInt();
        duration = in.readInt();
        name = in.readString();
    }

    public static final Parcelable.Creator<ModuleObject> CREATOR = new Parcelable.Creator<ModuleObject>() {
        public ModuleObject createFromParcel(Parcel in) {
            return new ModuleObject(in);
        }

        public ModuleObject[] newArray(int size) {
            return new ModuleObject[size];
        }
    };
}
