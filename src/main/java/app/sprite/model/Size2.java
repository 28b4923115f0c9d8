/*
 * Integer width and height pair that travels through Android Parcels. writeToParcel writes width
 * then height, and the Parcel constructor reads them back in that same sequence.
 */
package app.sprite.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class Size2 implements Parcelable {
	public int width, height;
	
	@Override
	public int describeContents() {
		Log.d("ModuleObject","What?");
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(width);
		out.writeInt(height);
        
	}
	
	/**
	 * Used by CREATOR; the reads must stay in step with writeToParcel.
	 */
	public Size2(Parcel in) {
		width = in.readInt();
		height = in.readInt();
	}
	
	public static final Parcelable.Creator<Size2> CREATOR = new Parcelable.Creator<Size2>() {
        public Size2 createFromParcel(Parcel in) {
            return new Size2(in);
        }

        public Size2[] newArray(int size) {
            return new Size2[size];
        }
    };

	public Size2() {
	}

}
