/*
 * Names the subset of cards the flashcard view pages over and parcels it as its ordinal. The
 * ordinal is restored by indexing values(), so the order of the constants must stay the same
 * between writing and reading a parcel.
 */
package app.flashcard.display

import android.os.Parcel
import android.os.Parcelable

/**
 * Which cards of a deck the flashcard view pages over: all of them, the learned ones or the ones
 * still to learn. Passed in the view's arguments, hence Parcelable.
 */
enum class CardType : Parcelable {
    All, Learned, NotLearned;

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(ordinal)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CardType> {
            override fun createFromParcel(source: Parcel) = values()[source.readInt()]
            override fun newArray(size: Int) = arrayOfNulls<CardType>(size)
        }
    }
}
