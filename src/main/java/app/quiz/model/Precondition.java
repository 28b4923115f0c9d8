/*
 * One requirement received as JSON, naming a metric together with the ids or thresholds it refers
 * to, such as a quiz, course, flashcard deck, checklist, resource or primer. Every id and
 * threshold field is boxed, so any of them may be null. The done flag exists only in memory and in
 * parcels. The Parcel constructor must read fields in exactly the order that writeToParcel writes
 * them.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.common.model.constant.MasteryClassification;
import com.pelneria.android.surge9.script.data.constant.PreconditionMetric;
import com.drarerio.android.serialize.annotation.JSONProperty;

public class Precondition implements Parcelable {

    // Attributes
    @JSONProperty
    public PreconditionMetric metric = PreconditionMetric.Unknown;

    @JSONProperty
    public Long quizId;

    @JSONProperty
    public Integer score;

    @JSONProperty
    public Integer sessions;

    @JSONProperty
    public Long competencyId;

    @JSONProperty
    public MasteryClassification masteryClassification;

    @JSONProperty
    public Long courseId;

    @JSONProperty
    public Long flashcardDeckId;

    @JSONProperty
    public Long checklistId;

    @JSONProperty
    public Long resourceId;

    @JSONProperty
    public Long primerId;

    /**
     * Not annotated for JSON, so it stays false after mapping until setDone changes it; it does
     * travel in parcels.
     */
    public boolean done = false; // managed locally only, never serialised from server

    // Setters and getter methods
    public Long getChecklistId() {
        return checklistId;
    }

    public Long getCompetencyId() {
        return competencyId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Long getFlashcardDeckId() {
        return flashcardDeckId;
    }

    public MasteryClassification getMasteryClassification() {
        return masteryClassification;
    }

    public PreconditionMetric getMetric() {
        return metric;
    }

    public Long getPrimerId() {
        return primerId;
    }

    public Long getQuizId() {
        return quizId;
    }

    public Long getResourceId() {
        return resourceId;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    // Other method
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as their ordinal, with -1 standing for null; boxed numbers go through
        // writeValue, which keeps null distinct from zero.
        dest.writeInt(this.metric == null ? -1 : this.metric.ordinal());
        dest.writeValue(this.quizId);
        dest.writeValue(this.score);
        dest.writeValue(this.sessions);
        dest.writeValue(this.competencyId);
        dest.writeInt(this.masteryClassification == null ? -1 : this.masteryClassification.ordinal());
        // done sits between masteryClassification and courseId here and in the constructor; moving
        // it in only one of the two places would shift every later read.
        dest.writeByte(this.done ? (byte) 1 : (byte) 0);
        dest.writeValue(this.courseId);
        dest.writeValue(this.flashcardDeckId);
        dest.writeValue(this.checklistId);
        dest.writeValue(this.resourceId);
        dest.writeValue(this.primerId);
    }

    // Static fields
    public static final Parcelable.Creator<Precondition> CREATOR = new Parcelable.Creator<Precondition>() {
        public Precondition createFromParcel(Parcel parcel) {
            return new Precondition(parcel);
        }

        public Precondition[] newArray(int size) {
            return new Precondition[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public Precondition() {
    }

    public Precondition(Parcel in) {
        int tmpMetric = in.readInt();
        // -1 maps back to null, and any other value indexes values(), so ordinal 2 becomes the
        // third declared PreconditionMetric.
        this.metric = tmpMetric == -1 ? null : PreconditionMetric.values()[tmpMetric];
        this.quizId = (Long) in.readValue(Long.class.getClassLoader());
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        this.sessions = (Integer) in.readValue(Integer.class.getClassLoader());
        this.competencyId = (Long) in.readValue(Long.class.getClassLoader());
        int tmpMasteryClassification = in.readInt();
        this.masteryClassification = tmpMasteryClassification == -1 ? null : MasteryClassification.values()[tmpMasteryClassification];
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0.
        this.done = in.readByte() != 0;
        this.courseId = (Long) in.readValue(Long.class.getClassLoader());
        this.flashcardDeckId = (Long) in.readValue(Long.class.getClassLoader());
        this.checklistId = (Long) in.readValue(Long.class.getClassLoader());
        this.resourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.primerId = (Long) in.readValue(Long.class.getClassLoader());
    }
}
