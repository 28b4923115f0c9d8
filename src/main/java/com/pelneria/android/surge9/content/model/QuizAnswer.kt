/*
 * Holds one question's response and grades chosen options against the question's options. The
 * setters fill the fields for each kind of question and record whether the user made the change.
 * In a parcel, the annotated fields go as one JSON string, then overlayLine and options follow as
 * separate entries, since neither carries JSONProperty. createFromParcel reads them back in that
 * same order, so the two methods must change together.
 */
package com.pelneria.android.surge9.content.model

import android.os.Parcel
import android.os.Parcelable
import app.db.mapping.JsonMapper
import app.quiz.model.Location2
import app.quiz.model.QuizAnswer2
import app.quiz.model.QuizQuestion
import com.drarerio.android.serialize.annotation.JSONProperty
import com.pelneria.android.surge9.content.constant.QuestionState
import com.pelneria.android.surge9.script.data.model.Script
import org.json.JSONObject

/**
 * The user's response to one question of an activity ("responses" of a quiz result): the text,
 * the chosen answers, a file or a drawn script, its state, and whether it is correct.
 */
class QuizAnswer() : Parcelable {
    @field:JSONProperty @JvmField var questionId: Long = 0
    @field:JSONProperty @JvmField var state: QuestionState? = null
    @field:JSONProperty @JvmField var text: String? = null
    @field:JSONProperty @JvmField var selectedAnswerIds: ArrayList<Long>? = null
    @field:JSONProperty @JvmField var file: FileInfo? = null
    @field:JSONProperty @JvmField var comment: String? = null
    @field:JSONProperty @JvmField var lines: ArrayList<Location2>? = null
    @JvmField var overlayLine: Script? = null
    @field:JSONProperty @JvmField var changedByUser: Boolean? = null
    @field:JSONProperty @JvmField var timeSpent: Int? = null
    @field:JSONProperty @JvmField var correct: Boolean? = null

    /** The question's answer options, used to grade selections. */
    @Transient private var options: List<QuizAnswer2>? = null

    constructor(question: QuizQuestion, state: QuestionState) : this() {
        questionId = question.id
        this.state = state
        // Keeping the options lets setSelected grade against them.
        options = question.answers
    }

    /** Null while the answer is not graded. */
    val isCorrect: Boolean?
        get() = correct

    fun setState(state: QuestionState) {
        this.state = state
    }

    /** Records the time spent on the question, in seconds. */
    fun setScore(elapsed: Int) {
        timeSpent = elapsed
    }

    /**
     * Overwrites the text only; the selection, file and script fields are left as they were.
     */
    fun setText(answer: String?, changedByUser: Boolean?) {
        text = answer
        this.changedByUser = changedByUser
    }

    fun setSelected(answer: QuizAnswer2) {
        // A single answer is always recorded as changed by the user.
        setSelected(arrayListOf(answer), true)
    }

    /**
     * Correct when exactly the correct options are chosen. Without the options (an answer read
     * from JSON) a choice of only correct options is left ungraded.
     */
    fun setSelected(answers: ArrayList<QuizAnswer2>, changedByUser: Boolean?) {
        // Replaces any earlier choice; an empty list gives an empty selection.
        selectedAnswerIds = ArrayList(answers.map { it.id })
        this.changedByUser = changedByUser
        val all = options
        // With options A and B correct and C wrong, choosing A and B gives true and A alone gives
        // false; without options, A alone gives null and A with C gives false.
        correct = all?.let { o -> o.filter { it.isCorrect }.map { it.id }.toSet() == selectedAnswerIds!!.toSet() }
            ?: if (answers.all { it.isCorrect }) null else false
    }

    /**
     * Java callers also get a three-argument form, which sets comment to null.
     */
    @JvmOverloads
    fun setFile(answer: String?, info: FileInfo?, changedByUser: Boolean?, comment: String? = null) {
        text = answer
        file = info
        this.comment = comment
        this.changedByUser = changedByUser
    }

    /**
     * lines is part of the JSON, while overlayLine travels only through the parcel.
     */
    fun setScript(changedByUser: Boolean?, lines: ArrayList<Location2>?, overlayLine: Script?) {
        this.lines = lines
        this.overlayLine = overlayLine
        this.changedByUser = changedByUser
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(JsonMapper.toJson(this).toString())
        dest.writeParcelable(overlayLine, flags)
        dest.writeTypedList(options)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so Android finds it as the class's static CREATOR field.
     */
    companion object CREATOR : Parcelable.Creator<QuizAnswer> {
        override fun createFromParcel(parcel: Parcel): QuizAnswer =
            JsonMapper.parseObject(JSONObject(parcel.readString()!!), QuizAnswer::class.java).also {
                it.overlayLine = parcel.readParcelable(Script::class.java.classLoader)
                it.options = parcel.createTypedArrayList(QuizAnswer2.CREATOR)
            }

        override fun newArray(size: Int): Array<QuizAnswer?> = arrayOfNulls(size)
    }
}
