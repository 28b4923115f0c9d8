/*
 * One answer choice of a quiz question, holding its text, feedback, correctness flag and position,
 * mapped from JSON and parcelled in a fixed field order.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class QuizAnswer2 implements Parcelable {

    // Attributes
    @JSONProperty
    public long id;

    @JSONProperty
    public String answer;

    @JSONProperty
    public String feedback;

    /**
     * Boxed so that a missing value stays null; isCorrect reads null as false.
     */
    @JSONProperty
    public Boolean correct;

    @JSONProperty
    public Integer order;

    // Constructor
    public QuizAnswer2() {
    }

    // Getter methods
    public long getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public String getFeedback() {
        return feedback;
    }

    public boolean isCorrect() {
        // Null and false both give false, so only an explicit true counts as correct.
        return correct != null && correct;
    }

    // Other methods


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is id, feedback, correct, order, answer, not the declaration order; the Parcel
        // constructor mirrors it exactly, and writeValue keeps a null correct or order distinct.
        dest.writeLong(this.id);
        dest.writeString(this.feedback);
        dest.writeValue(this.correct);
        dest.writeValue(this.order);
        dest.writeString(this.answer);
    }
    
    // Static fields
    public static final Parcelable.Creator<QuizAnswer2> CREATOR = new Parcelable.Creator<QuizAnswer2>() {
        public QuizAnswer2 createFromParcel(Parcel parcel) {
            return new QuizAnswer2(parcel);
        }

        public QuizAnswer2[] newArray(int size) {
            return new QuizAnswer2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public QuizAnswer2(Parcel in) {
        this.id = in.readLong();
        this.feedback = in.readString();
        this.correct = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.answer = in.readString();
    }
}
