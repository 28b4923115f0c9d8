/*
 * Carries a menu dialog's placement across a Parcel as four ints, written and read back in the
 * same order.
 */
package app.activity

import android.os.Parcel
import android.os.Parcelable

/**
 * Placement of a menu dialog: its gravity (0 = default placement), the height kept free on screen,
 * and the anchor position and size of the arrow pointing at it, in pixels.
 */
class MenuDialogConfig(
    @JvmField var gravity: Int = 0,
    @JvmField var heightOffset: Int = 0,
    @JvmField var anchorOffset: Int = 0,
    @JvmField var arrowSize: Int = 0
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(gravity)
        dest.writeInt(heightOffset)
        dest.writeInt(anchorOffset)
        dest.writeInt(arrowSize)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MenuDialogConfig> {
        /**
         * The four readInt calls fill the constructor parameters left to right, matching the write
         * order gravity, heightOffset, anchorOffset, arrowSize; a new field needs the same slot in
         * both.
         */
        override fun createFromParcel(parcel: Parcel) = MenuDialogConfig(parcel.readInt(), parcel.readInt(), parcel.readInt(), parcel.readInt())
        override fun newArray(size: Int): Array<MenuDialogConfig?> = arrayOfNulls(size)
    }
}
