/*
 * Describes when a quiz unlocks: a list of Precondition entries joined by an operator, read from
 * JSON and passed along as a Parcelable. The operator starts as Or, but JSON or a parcel can leave
 * it null, and getOperator then falls back to Or again. The parcel stores the operator as its enum
 * ordinal, with -1 for null.
 */
package com.pelneria.android.surge9.script.data.model.quiz;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.script.data.constant.PreconditionOperator;
import com.drarerio.android.serialize.annotation.JSONProperty;

import app.quiz.model.Precondition;

import java.util.ArrayList;

public class UnlockPrecondition implements Parcelable {

    //region Attributes
    @JSONProperty
    public ArrayList<Precondition> quizzes;
    /**
     * Defaults to Or for new instances; a JSON value replaces this default.
     */
    @JSONProperty
    public PreconditionOperator operator = PreconditionOperator.Or;
    //endregion

    public UnlockPrecondition() {}

    //region Getter
    public PreconditionOperator getOperator() {
        // Covers a null set after construction, whether from JSON or from a parcel that held -1.
        return (operator == null) ? PreconditionOperator.Or : operator;
    }

    public ArrayList<Precondition> getQuizzes() {
        return quizzes;
    }
    //endregion

    //region Parcelable
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.quizzes);
        // An ordinal depends on the declaration order of PreconditionOperator, so writer and
        // reader must use the same order of constants.
        dest.writeInt(this.operator == null ? -1 : this.operator.ordinal());
    }
    private UnlockPrecondition(Parcel in) {
        // Each element is rebuilt through Precondition.CREATOR, matching writeTypedList above.
        this.quizzes = in.createTypedArrayList(Precondition.CREATOR);
        int tmpOperator = in.readInt();
        // -1 restores null rather than Or, so the raw field keeps the same state it had before
        // parceling.
        this.operator = tmpOperator == -1 ? null : PreconditionOperator.values()[tmpOperator];
    }
    public static final Creator<UnlockPrecondition> CREATOR = new Creator<UnlockPrecondition>() {
        @Override
        public UnlockPrecondition createFromParcel(Parcel source) {
            return new UnlockPrecondition(source);
        }
        @Override
        public UnlockPrecondition[] newArray(int size) {
            return new UnlockPrecondition[size];
        }
    };
    //endregion
}
