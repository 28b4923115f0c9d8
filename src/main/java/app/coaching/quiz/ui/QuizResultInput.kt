/*
 * Carries the outcome of a quiz run through a Parcel to the results screen. The constructor copies
 * the given answers into an ArrayList so that writeTypedList can write them. failureReason is
 * worked out from status and displayTime each time it is read, not stored. writeToParcel and
 * createFromParcel must keep the same field order and the same write/read pairs: a typed list with
 * the QuizAnswer creator, plain ints, ordinals, and writeValue paired with readValue through this
 * class's loader.
 */
package app.coaching.quiz.ui

import android.os.Parcel
import android.os.Parcelable
import app.course.model.Competency
import app.quiz.model.Location2
import app.quiz.model.PlainItem
import app.quiz.model.Quiz
import com.pelneria.android.surge9.content.model.QuizAnswer
import com.pelneria.android.surge9.script.data.model.Script

/**
 * What a finished run hands to the results screen: the quiz, the answers (with the states and
 * start scripts of interactive pages), how the run ended, the time shown, the pass rules and the
 * counts.
 */
class QuizResultInput(
    val quiz: Quiz,
    answers: List<QuizAnswer>,
    val interactiveStates: ArrayList<ArrayList<Location2>?>,
    val initScripts: ArrayList<Script?>,
    val status: QuizResultStatus,
    val displayTime: Int?,
    val passingScore: Int?,
    val requiredSessions: Int?,
    val correctAnswers: Int,
    val totalAnswers: Int,
    val score: Int,
    val completedSessions: Int,
    val competencies: ArrayList<Competency> = ArrayList(),
    val plainItems: ArrayList<PlainItem> = ArrayList()
) : Parcelable {

    /**
     * Parcelled by ordinal, so reordering or inserting constants changes what an already written
     * parcel reads back as.
     */
    enum class QuizResultStatus { Completed, CompletedTimeLimit, CompletedShowTimer, FailedSuddenDeath }

    enum class FailureReason { FailedSuddenDeath, FailedTimeout }

    val answers: ArrayList<QuizAnswer> = ArrayList(answers)

    /** A wrong answer in sudden death, or a countdown that ran out (no time left to show). */
    val failureReason: FailureReason?
        get() = when {
            status == QuizResultStatus.FailedSuddenDeath -> FailureReason.FailedSuddenDeath
            // A timed run that ends with zero seconds shown counts as a timeout:
            // CompletedTimeLimit with displayTime 0 gives FailedTimeout, while displayTime 12 or
            // null gives no failure.
            status == QuizResultStatus.CompletedTimeLimit && displayTime == 0 -> FailureReason.FailedTimeout
            else -> null
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(quiz, flags)
        parcel.writeTypedList(answers)
        // writeValue stores a type tag with each value, so nested lists and nullable Ints come
        // back through readValue and a cast; each must keep its slot in this order.
        parcel.writeValue(interactiveStates)
        parcel.writeValue(initScripts)
        parcel.writeInt(status.ordinal)
        parcel.writeValue(displayTime)
        parcel.writeValue(passingScore)
        parcel.writeValue(requiredSessions)
        parcel.writeInt(correctAnswers)
        parcel.writeInt(totalAnswers)
        parcel.writeInt(score)
        parcel.writeInt(completedSessions)
        parcel.writeValue(competencies)
        parcel.writeValue(plainItems)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<QuizResultInput> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): QuizResultInput {
            val loader = QuizResultInput::class.java.classLoader
            // The arguments follow writeToParcel's order exactly, and the quiz and answers are
            // asserted non-null, so a parcel missing them throws here.
            return QuizResultInput(
                parcel.readParcelable(Quiz::class.java.classLoader)!!,
                parcel.createTypedArrayList(QuizAnswer.CREATOR)!!,
                parcel.readValue(loader) as ArrayList<ArrayList<Location2>?>,
                parcel.readValue(loader) as ArrayList<Script?>,
                QuizResultStatus.values()[parcel.readInt()],
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readValue(loader) as Int?,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readValue(loader) as ArrayList<Competency>,
                parcel.readValue(loader) as ArrayList<PlainItem>
            )
        }

        override fun newArray(size: Int): Array<QuizResultInput?> = arrayOfNulls(size)
    }
}
