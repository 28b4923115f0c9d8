/*
 * Quiz question mapped from JSON, carrying its text, type, answer list, scoring marks, media ids
 * and ordering fields, and parcelled for passing between Android components. isAnswerable decides
 * by question type, once per instance, whether the question can be answered. It caches that result
 * in cachedAnswerable, which the parcel also carries. compareTo orders questions by sortIndex when
 * it is set, and otherwise by order and then id. The Parcel constructor must read fields in the
 * same order writeToParcel writes them.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelneria.android.surge9.script.data.constant.CoachingSessionFormResponseType;
import com.pelneria.android.surge9.script.data.constant.QuizQuestionType;
import com.drarerio.android.serialize.annotation.JSONProperty;

import net.rentarex.CollectionUtils;

import java.util.ArrayList;

public class QuizQuestion implements Comparable<QuizQuestion>, Parcelable {

    // Attributes
    @JSONProperty
    public long id;

    /**
     * The annotation marks type as non-nullable with a default; isAnswerable switches on it, and a
     * switch on a null enum throws NullPointerException.
     */
    @JSONProperty(isNullable = false, useDefault = true)
    public QuizQuestionType type;

    /**
     * Read from and written to the JSON key observationResponseType, not a key matching the field
     * name.
     */
    @JSONProperty(name = "observationResponseType")
    public CoachingSessionFormResponseType coachingSessionResponseType;

    @JSONProperty
    public CoachingSessionFormResponseType reflectionResponseType;

    @JSONProperty
    public Long audioId; // fallback when questionResourceId is not set

    @JSONProperty
    public Integer pageId;

    @JSONProperty
    public String question;

    @JSONProperty
    public Long questionResourceId;

    @JSONProperty
    public String hint;

    @JSONProperty
    public Long questionImageId;

    @JSONProperty
    public String explanation;

    @JSONProperty
    public Long feedbackResourceId;

    @JSONProperty
    public Integer order;

    @JSONProperty
    public Integer markCorrect;

    @JSONProperty
    public Boolean multipleSelection;

    @JSONProperty
    public Boolean active;

    @JSONProperty
    public Integer markWrong;

    @JSONProperty
    public ArrayList<Long> categories;

    @JSONProperty
    public ArrayList<QuizAnswer2> answers;

    @JSONProperty
    public String modelAnswer;

    // When set, takes precedence over order in compareTo()
    public Integer sortIndex;

    // one time calculated in isAnswerable()
    public Boolean cachedAnswerable;

    // Constructors
    public QuizQuestion() {
    }

    // Getters and setters
    public boolean canAnswer() {
        // Delegates to isAnswerable, so it shares that method's cached result.
        return isAnswerable();
    }

    public Long getQuestionImageId() {
        return questionImageId;
    }

    public Long getMediaId() {
        // Prefers questionResourceId, and returns audioId only when that is null; for example,
        // resource null and audio 42 gives 42.
        return questionResourceId == null ? audioId : questionResourceId;
    }

    public CoachingSessionFormResponseType getReflectionResponseType() {
        return reflectionResponseType;
    }

    public QuizQuestionType getType() {
        return type;
    }

    public boolean isAnswerable() {
        // Computed only on the first call; later changes to answers, modelAnswer or type are not
        // reflected, because the cached value is returned as it stands.
        if (cachedAnswerable == null) {
            switch (type) {
                // Multiple choice is answerable only when at least one answer is explicitly
                // correct; a null or empty list, or flags that are all false or null, give false.
                case MultipleChoice: {
                    cachedAnswerable = false;
                    if (answers != null) {
                        for (QuizAnswer2 answer : answers) {
                            if (answer.isCorrect()) {
                                cachedAnswerable = true;
                                break;
                            }
                        }
                    }
                    break;
                }
                // Open-ended and interactive questions are never answerable here.
                case OpenEnded:
                case Interactive: {
                    cachedAnswerable = false;
                    break;
                }
                case Reflection: {
                    // Reflection needs a non-empty answer list.
                    cachedAnswerable = !CollectionUtils.isEmpty(answers);
                    break;
                }
                case CoachingSession: {
                    cachedAnswerable = true;
                    break;
                }
                case LearnerScored: {
                    // Learner-scored questions need non-empty model answer text; null or an empty
                    // string gives false.
                    cachedAnswerable = !TextUtils.isEmpty(modelAnswer);
                    break;
                }
            }
        }

        return cachedAnswerable;
    }

    public boolean hasExplanation() {
        // True when there is non-empty explanation text or a feedback resource id; either one
        // alone is enough.
        return !TextUtils.isEmpty(explanation) || feedbackResourceId != null;
    }

    public boolean isActive() {
        // Null counts as inactive.
        return active == null ? false : active;
    }

    public boolean isPublishable() {
        // Requires an explicit active flag and a set type.
        return isActive() && type != null;
    }

    public boolean isMultipleSelection() {
        return multipleSelection == null ? false : multipleSelection;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public long getId() {
        return id;
    }

    public ArrayList<QuizAnswer2> getAnswers() {
        return answers;
    }

    public ArrayList<Long> getCategories() {
        return categories;
    }

    public CoachingSessionFormResponseType getCoachingSessionResponseType() {
        return coachingSessionResponseType;
    }

    public String getExplanation() {
        return explanation;
    }

    public Long getFeedbackResourceId() {
        return feedbackResourceId;
    }

    public String getHint() {
        return hint;
    }

    public Integer getMarkCorrect() {
        return markCorrect;
    }

    public void setMarkCorrect(Integer markCorrect) {
        this.markCorrect = markCorrect;
    }

    public Integer getMarkWrong() {
        return markWrong;
    }

    public void setMarkWrong(Integer markWrong) {
        this.markWrong = markWrong;
    }

    public String getModelAnswer() {
        return modelAnswer;
    }

    public Integer getPageId() {
        return pageId;
    }

    public String getQuestion() {
        return question;
    }

    // Other methods
    @Override
    public String toString() {
        return id + " " + type + " " + question;
    }

    public void setSortIndex(int sortIndex) {
        this.sortIndex = sortIndex;
    }

    @Override
    public int compareTo(QuizQuestion quizQuestion) {
        int delta;
        // Without a sortIndex on this question, ordering uses order and then id; with one, the
        // other question must also have a sortIndex, because its value is unboxed.
        if (this.sortIndex == null) {
            if (this.order != null && quizQuestion.order != null) {
                // For example, order 3 against order 5 gives -2, so the first question sorts
                // earlier.
                delta = this.order - quizQuestion.order;
            } else if (this.order != null) {
                // A question that has an order sorts before one without it.
                delta = -1;
            } else if (quizQuestion.order != null) {
                delta = 1;
            } else {
                delta = 0;
            }

            if (delta == 0) {
                // When the orders are equal or both missing, id decides; for example, id 10
                // against id 7 gives 3.
                delta = (int) (this.id - quizQuestion.id);
            }
        } else {
            // For example, sortIndex 4 against 1 gives 3.
            delta = this.sortIndex - quizQuestion.sortIndex;
        }

        return delta;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Enums are written as their ordinal, with -1 for null; each write here has a matching
        // read at the same position in the Parcel constructor, including the cached answerable
        // flag.
        dest.writeLong(this.id);
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeInt(this.coachingSessionResponseType == null ? -1 : this.coachingSessionResponseType.ordinal());
        dest.writeInt(this.reflectionResponseType == null ? -1 : this.reflectionResponseType.ordinal());
        dest.writeString(this.hint);
        dest.writeValue(this.order);
        dest.writeValue(this.active);
        // writeTypedList writes each answer through QuizAnswer2.writeToParcel; a null list is read
        // back as null by createTypedArrayList.
        dest.writeTypedList(this.answers);
        dest.writeString(this.question);
        dest.writeValue(this.markCorrect);
        dest.writeValue(this.markWrong);
        dest.writeList(this.categories);
        dest.writeValue(this.multipleSelection);
        dest.writeValue(this.questionResourceId);
        dest.writeValue(this.audioId);
        dest.writeValue(this.pageId);
        dest.writeValue(this.questionImageId);
        dest.writeString(this.explanation);
        dest.writeValue(this.feedbackResourceId);
        dest.writeString(this.modelAnswer);
        dest.writeValue(this.sortIndex);
        dest.writeValue(this.cachedAnswerable);
    }

    // Static fields
    public static final Parcelable.Creator<QuizQuestion> CREATOR = new Parcelable.Creator<QuizQuestion>() {
        public QuizQuestion createFromParcel(Parcel parcel) {
            return new QuizQuestion(parcel);
        }

        public QuizQuestion[] newArray(int size) {
            return new QuizQuestion[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public QuizQuestion(Parcel in) {
        this.id = in.readLong();
        int tmpType = in.readInt();
        // -1 maps back to null; other values index values() by declaration order, so both sides
        // must share the same enum order.
        this.type = tmpType == -1 ? null : QuizQuestionType.values()[tmpType];
        int tmpObservationResponseType = in.readInt();
        this.coachingSessionResponseType = tmpObservationResponseType == -1 ? null : CoachingSessionFormResponseType.values()[tmpObservationResponseType];
        int tmpReflectionResponseType = in.readInt();
        this.reflectionResponseType = tmpReflectionResponseType == -1 ? null : CoachingSessionFormResponseType.values()[tmpReflectionResponseType];
        this.hint = in.readString();
        this.order = (Integer) in.readValue(Integer.class.getClassLoader());
        this.active = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.answers = in.createTypedArrayList(QuizAnswer2.CREATOR);
        this.question = in.readString();
        this.markCorrect = (Integer) in.readValue(Integer.class.getClassLoader());
        this.markWrong = (Integer) in.readValue(Integer.class.getClassLoader());
        // The list is always created before reading, so a null categories list comes back as an
        // empty one.
        this.categories = new ArrayList<>();
        in.readList(this.categories, Long.class.getClassLoader());
        this.multipleSelection = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.questionResourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.audioId = (Long) in.readValue(Long.class.getClassLoader());
        this.pageId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.questionImageId = (Long) in.readValue(Long.class.getClassLoader());
        this.explanation = in.readString();
        this.feedbackResourceId = (Long) in.readValue(Long.class.getClassLoader());
        this.modelAnswer = in.readString();
        this.sortIndex = (Integer) in.readValue(Integer.class.getClassLoader());
        // Restoring the cached flag means isAnswerable on the copy returns the original's result
        // without recomputing it.
        this.cachedAnswerable = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }
}
