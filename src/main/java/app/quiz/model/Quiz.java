/*
 * Holds one quiz-style activity, mapped to JSON through the annotated fields, plus client-side
 * progress state (unlocked, completed, pendingCompletion, hidden) that carries no JSON annotation.
 * Getters turn the many nullable Boolean and enum fields into concrete defaults, so callers get
 * false, true or Practice instead of null. The Parcel constructor and writeToParcel form one
 * format and must list every field in the same order. Enums travel as ordinals with -1 for null,
 * and nested questions and awards go through their own CREATORs. setCompleted raises
 * pendingCompletion on the first false-to-true change, and it stays set until
 * resetPendingCompletion clears it.
 */
package app.quiz.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelneria.android.surge9.common.model.constant.UnlockableItemType;
import com.pelneria.android.surge9.script.data.constant.ActivityType;
import com.pelneria.android.surge9.script.data.constant.AnswerExplanationType;
import com.pelneria.android.surge9.script.data.constant.AnswerFeedbackType;
import com.pelneria.android.surge9.script.data.constant.PracticeCompletionType;
import com.pelneria.android.surge9.script.data.model.EntityBranding;
import com.pelneria.android.surge9.script.data.model.quiz.LeaderboardSettings;
import com.pelneria.android.surge9.script.data.model.quiz.QuizSchedule;
import com.pelneria.android.surge9.script.data.model.quiz.UnlockPrecondition;
import com.drarerio.android.serialize.annotation.JSONProperty;
import com.drarerio.android.serialize.annotation.JSONVariableType;

import app.content.kind.ItemKind;
import app.course.model.Branded;
import app.course.model.Trackable;
import app.course.model.Trackable2;
import app.course.model.UnlockableItem;
import app.resources.DrawableIds;
import app.util.text.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class Quiz implements UnlockableItem<Quiz>, Trackable2, Branded {
    // data model
    @JSONProperty public long id;
    @JSONProperty public boolean active;
    @JSONProperty public String title;
    @JSONProperty public String description;
    @JSONProperty public ActivityType type;
    @JSONProperty public String outlet;
    /**
     * precondition, schedule, leaderboard and branding are mapped as nested JSON objects and
     * parceled as Parcelables.
     */
    @JSONProperty(type = JSONVariableType.Object) public UnlockPrecondition precondition;
    @JSONProperty public ArrayList<QuizQuestion> questions;
    @JSONProperty public Integer order;
    /**
     * The annotation marks this field as non-nullable with a default, but no getter here
     * substitutes a value, so getAnswerFeedbackType returns whatever the field holds.
     */
    @JSONProperty(isNullable = false, useDefault = true) public AnswerFeedbackType answerFeedbackType;
    @JSONProperty public Integer passingGrade;
    @JSONProperty public Integer markCorrect;
    @JSONProperty public Integer markWrong;
    @JSONProperty public Integer maxAttempts;
    @JSONProperty public Boolean pushNotify;
    @JSONProperty public Boolean locked;
    @JSONProperty public String lockCode;
    /**
     * Parsed as UTC; getLocalLockDate shifts it by the device time zone offset.
     */
    @JSONProperty(jsonDateParser = "UTC") public Date lockDate;
    @JSONProperty public String lockMessage;
    @JSONProperty public Boolean hasTimeLimit;
    @JSONProperty public Integer timeLimitSeconds;
    @JSONProperty public Boolean showTimer;
    @JSONProperty public PracticeCompletionType practiceCompletionType;
    @JSONProperty public Boolean suddenDeath;
    @JSONProperty public Integer minimumCompletedSession;
    @JSONProperty public Integer minimumTotalScore;
    /**
     * Read from the JSON key highScore; getChallengeCompletionScore reports 0 when it is absent.
     */
    @JSONProperty(name="highScore") public Integer challengeCompletionScore;
    @JSONProperty public Boolean randomize;
    @JSONProperty public Boolean randomizeAnswer;
    @JSONProperty public Integer randomizeCount;
    @JSONProperty(type = JSONVariableType.Object) public QuizSchedule schedule;
    @JSONProperty public Boolean scored;
    @JSONProperty public AnswerExplanationType correctExplanationType;
    @JSONProperty public AnswerExplanationType incorrectExplanationType;
    @JSONProperty public Boolean showRecentAttempts;
    @JSONProperty public Boolean showRecommendations;
    @JSONProperty(type = JSONVariableType.Object) public LeaderboardSettings leaderboard;
    @JSONProperty public Boolean byMastery;
    @JSONProperty public Boolean interleaving;
    @JSONProperty public ArrayList<Award> awards;
    /**
     * Because this is a primitive, it reads 0 rather than null when never set, and it is parceled
     * with writeInt instead of writeValue.
     */
    @JSONProperty(useDefault = true) public int quizRequiredComplete;

    @JSONProperty(type = JSONVariableType.Object) public EntityBranding branding;
    /**
     * Backs the reviewed accessors: setReviewed writes it, isReviewed treats null as false, and
     * getReviewed returns it raw so that null can be told apart from false.
     */
    public Boolean unlocked = null;
    /**
     * Null until first set; setCompleted governs how it may change afterwards.
     */
    public Boolean completed = null;
    /**
     * Raised by setCompleted on a false-to-true change and cleared by resetPendingCompletion. It
     * is parceled, so it survives being passed between components.
     */
    public boolean pendingCompletion = false;
    /**
     * Backs the visited accessors: isVisited returns it and setVisited writes it.
     */
    public boolean hidden = false;

    public Integer getMarkWrong() { return markWrong; }
    public Integer getMaxAttempts() { return maxAttempts; }
    public Integer getMinimumCompletedSession() { return minimumCompletedSession; }
    public Integer getMinimumTotalScore() { return minimumTotalScore; }
    public Integer getPassingGrade() { return passingGrade; }
    public PracticeCompletionType getPracticeCompletionType() { return practiceCompletionType; }
    public ArrayList<QuizQuestion> getQuestions() { return questions; }
    public int getQuizRequiredComplete() { return quizRequiredComplete; }
    public Integer getRandomizeCount() { return randomizeCount; }
    public QuizSchedule getSchedule() { return schedule; }

    /**
     * showRecentAttempts, showRecommendations and scored default to true when absent, while the
     * other Boolean flags default to false.
     */
    public boolean getShowRecentAttempts() {
        return showRecentAttempts == null ? true : showRecentAttempts;
    }

    public boolean getShowRecommendations() {
        return showRecommendations == null ? true : showRecommendations;
    }

    public Integer getTimeLimitSeconds() { return timeLimitSeconds; }
    public String getTitle() { return this.title; }
    /**
     * A missing type counts as Practice, so the icon switches below never receive null.
     */
    public ActivityType getType() { return this.type == null ? ActivityType.Practice : this.type; }

    public boolean isActive() { return this.active; }
    public boolean isByMastery() { return (byMastery == null) ? false : byMastery; }
    public boolean hasTimeLimit() { return (hasTimeLimit == null) ? false : hasTimeLimit; }

    public boolean isInterleaving() {
        return (interleaving == null) ? false : interleaving;
    }

    public boolean isRandomize() { return (randomize == null) ? false : randomize; }
    public boolean isRandomizeAnswer() { return (randomizeAnswer == null) ? false : randomizeAnswer; }
    public boolean isScored() { return (scored == null) ? true : scored; }
    public boolean isShowTimer() { return (showTimer == null) ? false : showTimer; }
    /**
     * Returns a boxed Boolean, but never null, since the null case maps to false.
     */
    public Boolean isSuddenDeath() { return (suddenDeath == null) ? false : suddenDeath; }

    // ACCESSORS
    public void resetPendingCompletion() {
        this.pendingCompletion = false;
    }

    public boolean isPendingCompletion() {
        return pendingCompletion;
    }

    @Override
    public void setReviewed(boolean reviewed) {
        this.unlocked = reviewed;
    }

    @Override
    public Boolean getPushNotify() {
        return pushNotify;
    }

    @Override
    public int getIconResId() {
        // Quiz and any type not listed share the default quiz icon.
        switch (getType()) {
            case Challenge:
                return DrawableIds.ic_milestone_red_challenge;

            case CoachingSession:
                return DrawableIds.ic_milestone_red_coaching_session;

            case Practice:
                return DrawableIds.ic_milestone_red_practice;

            case Quiz:
            default:
                return DrawableIds.ic_milestone_red_quiz;
        }
    }

    // Trackable implementation
    @Override
    public Trackable.Status getStatus() {
        // A quiz never finished (completed still null) counts as unlocked.
        return isCompleted() ? Trackable.Status.COMPLETED : Trackable.Status.UNLOCKED;
    }

    @Override
    public boolean isCompleted() { return (completed == null) ? false : completed; }

    // UnlockableItem implementation
    @Override
    public UnlockableItemType getUnlockableType() { return UnlockableItemType.Quiz; }

    @Override
    public UnlockPrecondition getPrecondition() { return precondition; }

    @Override
    public long getId() { return id; }

    @Override
    public boolean isReviewed() { return (unlocked == null) ? false : unlocked; }

    @Override
    public Boolean getReviewed() { return unlocked; }

    @Override
    public Date getLocalLockDate() {
        // The offset subtracted is the one in effect at lockDate itself, so daylight saving at
        // that date applies. Example: lockDate 12:00 UTC with a default zone of UTC+2 gives an
        // offset of 7,200,000 ms, so the result is 10:00 UTC, which prints as 12:00 in that zone.
        // The UTC clock reading therefore appears unchanged when shown locally.
        if (lockDate == null) { return null; }
        // Shift by the default time zone's offset
        return new Date(lockDate.getTime() -
                TimeZone.getDefault().getOffset(lockDate.getTime()));
    }

    @Override
    public String getLockCode() { return lockCode; }

    @Override
    public int getBackgroundResId() { return DrawableIds.bg_unlocked_item_left_part_quiz; }

    @Override
    public boolean isLocked() {
        return (locked == null) ? false : locked;
    }

    @Override
    public String getLockMessage() { return lockMessage; }

    /**
     * Every quiz reports the Activity kind, whatever its ActivityType.
     */
    @Override
    public ItemKind getItemType() {
        return ItemKind.Activity;
    }

    // Trackable2 implementation
    @Override
    public boolean isVisited() {
        return hidden;
    }

    @Override
    public int getFavoriteIcon() {
        // Uses the same type mapping as getIconResId, with Quiz and unlisted types falling to the
        // quiz icon.
        switch (getType()) {
            case Challenge:
                return DrawableIds.ic_favorite_challenge;

            case CoachingSession:
                return DrawableIds.ic_favorite_coachingsession;

            case Practice:
                return DrawableIds.ic_favorite_practice;

            case Quiz:
            default:
                return DrawableIds.ic_favorite_quiz;
        }
    }

    public AnswerFeedbackType getAnswerFeedbackType() {
        return answerFeedbackType;
    }

    public ArrayList<Award> getAwards() {
        return awards;
    }

    /**
     * A null value gives 0 here instead of throwing on unboxing.
     */
    public int getChallengeCompletionScore() { return (this.challengeCompletionScore == null) ? 0 : this.challengeCompletionScore.intValue(); }

    @Override
    public EntityBranding getEntityBranding() {
        return branding;
    }

    public Integer getMarkCorrect() {
        return markCorrect;
    }

    public AnswerExplanationType getCorrectExplanationType() {
        return correctExplanationType;
    }

    public String getDescription() {
        return description;
    }

    // 4. Parcelable implementation
    public Quiz() { }

    /**
     * Reads the format written by writeToParcel field by field. Adding, removing or reordering a
     * field here without the same change there shifts every later read onto the wrong bytes.
     */
    public Quiz(Parcel in) {
        id = in.readLong();
        active = in.readByte() != 0;
        title = in.readString();
        description = in.readString();
        int typeIndex = in.readInt();
        // An ordinal of -1 stands for null; any other value indexes values(), so writer and reader
        // must see the same order of enum constants.
        type = (typeIndex == -1) ? null : ActivityType.values()[typeIndex];
        outlet = in.readString();
        precondition = in.readParcelable(UnlockPrecondition.class.getClassLoader());
        order = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds the list with QuizQuestion.CREATOR; a null list written by writeTypedList comes
        // back as null.
        questions = in.createTypedArrayList(QuizQuestion.CREATOR);
        int answerFeedbackIndex = in.readInt();
        answerFeedbackType = (answerFeedbackIndex == -1) ? null : AnswerFeedbackType.values()[answerFeedbackIndex];
        suddenDeath = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showTimer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        hasTimeLimit = (Boolean) in.readValue(Boolean.class.getClassLoader());
        timeLimitSeconds = (Integer) in.readValue(Integer.class.getClassLoader());
        maxAttempts = (Integer) in.readValue(Integer.class.getClassLoader());
        markCorrect = (Integer) in.readValue(Integer.class.getClassLoader());
        markWrong = (Integer) in.readValue(Integer.class.getClassLoader());
        passingGrade = (Integer) in.readValue(Integer.class.getClassLoader());
        int practiceTypeIndex = in.readInt();
        practiceCompletionType =
                (practiceTypeIndex == -1) ? null : PracticeCompletionType.values()[practiceTypeIndex];
        minimumCompletedSession = (Integer) in.readValue(Integer.class.getClassLoader());
        minimumTotalScore = (Integer) in.readValue(Integer.class.getClassLoader());
        challengeCompletionScore = (Integer) in.readValue(Integer.class.getClassLoader());
        randomize = (Boolean) in.readValue(Boolean.class.getClassLoader());
        randomizeAnswer = (Boolean) in.readValue(Boolean.class.getClassLoader());
        randomizeCount = (Integer) in.readValue(Integer.class.getClassLoader());
        schedule = in.readParcelable(QuizSchedule.class.getClassLoader());
        // Each award is rebuilt through the Award Parcel constructor via its CREATOR.
        awards = in.createTypedArrayList(Award.CREATOR);
        int correctExplanationIndex = in.readInt();
        correctExplanationType =
                (correctExplanationIndex == -1) ? null : AnswerExplanationType.values()[correctExplanationIndex];
        int incorrectExplanationIndex = in.readInt();
        incorrectExplanationType =
                (incorrectExplanationIndex == -1) ? null : AnswerExplanationType.values()[incorrectExplanationIndex];
        byMastery = (Boolean) in.readValue(Boolean.class.getClassLoader());
        interleaving = (Boolean) in.readValue(Boolean.class.getClassLoader());
        leaderboard = in.readParcelable(LeaderboardSettings.class.getClassLoader());
        locked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockCode = in.readString();
        long tmpLockDate = in.readLong();
        // -1 is the marker written for a missing lockDate.
        lockDate = tmpLockDate == -1 ? null : new Date(tmpLockDate);
        pushNotify = (Boolean) in.readValue(Boolean.class.getClassLoader());
        lockMessage = in.readString();
        showRecommendations = (Boolean) in.readValue(Boolean.class.getClassLoader());
        showRecentAttempts = (Boolean) in.readValue(Boolean.class.getClassLoader());
        scored = (Boolean) in.readValue(Boolean.class.getClassLoader());
        quizRequiredComplete = in.readInt();
        branding = in.readParcelable(EntityBranding.class.getClassLoader());
        // Client-side state comes last, in the same order as at the end of writeToParcel.
        unlocked = (Boolean) in.readValue(Boolean.class.getClassLoader());
        completed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        pendingCompletion = in.readByte() != 0;
        hidden = in.readByte() != 0;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Boxed fields use writeValue so that null survives the trip. Enums are written as an
        // ordinal or -1, and booleans that cannot be null use a single byte.
        dest.writeLong(id);
        dest.writeByte((byte)(active ? 1 : 0));
        dest.writeString(title);
        dest.writeString(description);
        dest.writeInt(type == null ? -1 : type.ordinal());
        dest.writeString(outlet);
        dest.writeParcelable(precondition, flags);
        dest.writeValue(order);
        dest.writeTypedList(questions);
        dest.writeInt(answerFeedbackType == null ? -1 : answerFeedbackType.ordinal());
        dest.writeValue(suddenDeath);
        dest.writeValue(showTimer);
        dest.writeValue(hasTimeLimit);
        dest.writeValue(timeLimitSeconds);
        dest.writeValue(maxAttempts);
        dest.writeValue(markCorrect);
        dest.writeValue(markWrong);
        dest.writeValue(passingGrade);
        dest.writeInt(practiceCompletionType == null ? -1 : practiceCompletionType.ordinal());
        dest.writeValue(minimumCompletedSession);
        dest.writeValue(minimumTotalScore);
        dest.writeValue(challengeCompletionScore);
        dest.writeValue(randomize);
        dest.writeValue(randomizeAnswer);
        dest.writeValue(randomizeCount);
        dest.writeParcelable(schedule, flags);
        dest.writeTypedList(awards);
        dest.writeInt(correctExplanationType == null ? -1 : correctExplanationType.ordinal());
        dest.writeInt(incorrectExplanationType == null ? -1 : incorrectExplanationType.ordinal());
        dest.writeValue(byMastery);
        dest.writeValue(interleaving);
        dest.writeParcelable(leaderboard, flags);
        dest.writeValue(locked);
        dest.writeString(lockCode);
        // Writes -1 for a missing lockDate, the marker the constructor turns back into null.
        dest.writeLong(lockDate != null ? lockDate.getTime() : -1);
        dest.writeValue(pushNotify);
        dest.writeString(lockMessage);
        dest.writeValue(showRecommendations);
        dest.writeValue(showRecentAttempts);
        dest.writeValue(scored);
        dest.writeInt(quizRequiredComplete);
        dest.writeParcelable(branding, flags);
        dest.writeValue(unlocked);
        dest.writeValue(completed);
        dest.writeByte((byte)(pendingCompletion ? 1 : 0));
        dest.writeByte((byte)(hidden ? 1 : 0));
    }

    public AnswerExplanationType getIncorrectExplanationType() {
        return incorrectExplanationType;
    }

    public LeaderboardSettings getLeaderboard() {
        return leaderboard;
    }

    public static final Parcelable.Creator<Quiz> CREATOR = new Parcelable.Creator<Quiz>() {
        public Quiz createFromParcel(Parcel in) {
            return new Quiz(in);
        }

        public Quiz[] newArray(int size) {
            return new Quiz[size];
        }
    };

    @Override
    public int compareTo(Quiz o) {
        // Quizzes are ordered by title alone, through the project's string comparison helper.
        return StringUtils.compareStrings(getTitle(), o.getTitle(), false);
    }

    /**
     * There are three cases. From null, the value is stored as given without raising
     * pendingCompletion. From false, passing true stores it and raises pendingCompletion, while
     * passing false keeps false. From true, nothing changes, so a completed quiz cannot be set
     * back to false. Example: null, then setCompleted(false), then setCompleted(true) ends with
     * completed true and pendingCompletion true, whereas a first call with true leaves
     * pendingCompletion false.
     */
    @Override
    public void setCompleted(boolean completed) {
        if (this.completed == null) {
            this.completed = completed;
        } else if (!this.completed) {
            this.completed = completed;
            if (this.completed) {
                pendingCompletion = true;
            }
        }
    }

    @Override
    public void setVisited(boolean visited) { this.hidden = visited; }

    @Override
    public String getName() {
        // Returns the raw title, which may be null, unlike the empty-name fallback in
        // Award.getName.
        return title;
    }
}
