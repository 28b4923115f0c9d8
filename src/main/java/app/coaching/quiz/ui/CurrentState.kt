/*
 * Holds a quiz screen's progress (answered-question index, animated view width, three outcome
 * flags) as a mutable Parcelable that can be written to and rebuilt from a Parcel.
 */
package app.coaching.quiz.ui

import android.os.Parcel
import android.os.Parcelable

data class CurrentState(
    internal var currentAnsweredQuestionIndex: Int = 0,
    internal var animateViewWidth: Int = 0,
    internal var failedOnSuddenDeath: Boolean = false,
    internal var failedOnTimeout: Boolean = false,
    internal var completeAllAnswers: Boolean = false,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(currentAnsweredQuestionIndex)
            writeInt(animateViewWidth)
            // Booleans are written as ints, 1 for true and 0 for false, and any non-zero int reads
            // back as true.
            writeInt(if (failedOnSuddenDeath) 1 else 0)
            writeInt(if (failedOnTimeout) 1 else 0)
            writeInt(if (completeAllAnswers) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<CurrentState> {
        override fun createFromParcel(parcel: Parcel) = parcel.run {
            // Reads follow writeToParcel's exact order, so reordering either side shifts values
            // into the wrong fields.
            CurrentState(
                currentAnsweredQuestionIndex = readInt(),
                animateViewWidth = readInt(),
                failedOnSuddenDeath = readInt() != 0,
                failedOnTimeout = readInt() != 0,
                completeAllAnswers = readInt() != 0
            )
        }

        /**
         * Returns a null-filled array of the requested size.
         */
        override fun newArray(size: Int): Array<CurrentState?> = arrayOfNulls(size)
    }
}
