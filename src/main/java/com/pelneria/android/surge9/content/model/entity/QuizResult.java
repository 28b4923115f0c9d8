/*
 * Represents one quiz attempt in the quiz_result table, indexed by showcase and quiz, whose _value
 * column holds the attempt as a JSON object. parseAnswers turns that JSON into a list of
 * QuizAnswer and, as a side effect, fills the result's flags, passing grade, score, coaching
 * status, team user and correct-answer count. The answer and correct-count getters parse lazily on
 * first use and swallow parse errors, while the LearningRecord constructor can parse eagerly and
 * lets errors propagate. The score and pass checks then work on the filled fields.
 */
package com.pelneria.android.surge9.content.model.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.pelneria.android.surge9.content.constant.CoachingSessionStatus;
import com.pelneria.android.surge9.content.model.QuizAnswer;
import com.pelneria.android.surge9.content.provider.DataProvider;
import com.drarerio.android.serialize.annotation.DBColumn;
import com.drarerio.android.serialize.annotation.DBIndex;
import com.drarerio.android.serialize.annotation.DBIndices;
import com.drarerio.android.serialize.annotation.DBTable;

import com.example.android.app.propertymanager.model.LearningRecord;
import app.quiz.model.Quiz;
import app.db.mapping.JsonMapper;
import net.rentarex.CollectionUtils;
import app.common.db.DbEntity;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@DBTable("quiz_result")
@DBIndices(
        {
                @DBIndex("_id"),
                @DBIndex({"showcase_id", "quiz_id"}),
                @DBIndex({"showcase_id", "quiz_id", "completed"}),
                @DBIndex("_date")
        }
)
public class QuizResult implements DbEntity {
    public static Uri CONTENT_URI;

    static {
        CONTENT_URI = DataProvider.BASE_CONTENT_URI.buildUpon().appendPath("quiz_result").build();
    }

    @DBColumn(isPrimaryKey = true, order = 1, name = "_id")
    public long id;

    @DBColumn(order = 2, name = "showcase_id")
    public long showcaseId;

    @DBColumn(order = 3, name = "quiz_id")
    public long quizId;

    @DBColumn(order = 4, name = "_date")
    public Date date;

    @DBColumn(order = 5, name = "_value")
    public String value;

    @DBColumn(order = 6, name = "completed")
    public boolean completed;

    @DBColumn(order = 7, name = "aborted")
    public boolean aborted;

    @DBColumn(order = 8, name = "quit_by_sudden_death")
    public Boolean quitBySuddenDeath;

    @DBColumn(order = 9, name = "quit_by_timeout")
    public Boolean quitByTimeout;

    @DBColumn(order = 10, name = "score")
    public Integer score;

    @DBColumn(order = 11, name = "passing_grade")
    public Integer passingGrade;

    @DBColumn(order = 12, name = "observation_status")
    public CoachingSessionStatus coachingSessionStatus;

    @DBColumn(order = 13, name = "user_id")
    public long userId;

    // Filled by parseAnswers from the JSON key userId, which is separate from the user_id column
    // taken from the record.
    @DBColumn(order = 14, name = "team_user_id")
    public Long teamUserID;

    // These have no @DBColumn, so they hold values only after parseAnswers has read the randomize,
    // showTimer, suddenDeath and hasTimeLimit keys; until then they are false.
    public boolean randomize;
    public boolean showTimer;
    public boolean suddenDeath;
    public boolean hasTimeLimit;
    // -1 means not yet counted; parseAnswers resets it to 0 and counts, and getCorrectCount
    // reparses for as long as it stays negative.
    public int correctCount = -1;

    public ArrayList<QuizAnswer> answers;

    public QuizResult() {
    }

    // Takes the ids, date, raw JSON and user from the record; with parse true the JSON is read at
    // once, so a malformed or old-format value throws JSONException here instead of being
    // swallowed later.
    public QuizResult(final LearningRecord record, boolean parse) throws JSONException {
        showcaseId = Long.valueOf(record.getKey1());
        quizId = Long.valueOf(record.getKey2());
        date = record.getDate();
        value = record.getValue();
        userId = record.getUserID();
        if (parse)
            answers = parseAnswers();
    }

    // Setters

    /**
     * @param aborted the aborted to set
     */
    public void setAborted(final boolean aborted) {
        this.aborted = aborted;
    }

    /**
     * @param score the score to set
     */
    public void setScore(final Integer score) {
        this.score = score;
    }

    // Getters

    public Date getDate() {
        return date;
    }

    public long getId() {
        return id;
    }

    public int getCorrectCount() {
        // Parses when not yet counted; an empty value or a parse error leaves the count at -1,
        // which the clamp below reports as 0, and the next call tries again.
        if (correctCount < 0) {
            try {
                answers = parseAnswers();
            } catch (JSONException jsonException) {
                // Swallow
            }
        }

        return Math.max(0, correctCount);
    }

    public ArrayList<QuizAnswer> getAnswers() {
        // On a parse error answers stays null, so callers can get null here, whereas an empty
        // value yields an empty list.
        if (answers == null) {
            try {
                answers = parseAnswers();
            } catch (JSONException e) {
                // Swallow
            }
        }

        return answers;
    }

    public int getScore() {
        // Null and negative scores both read as 0, e.g. -5 gives 0.
        return score != null ? Math.max(0, score) : 0;
    }

    public long getUserId(){
        return userId;
    }

    public boolean isPassed() {
        // A missing score never passes, even with passing grade 0, while a missing grade counts as
        // 0. E.g. score 7 with grade 8 fails, and score -3 with grade 0 passes because getScore
        // clamps it to 0.
        return score != null && getScore() >= (passingGrade == null ? 0 : passingGrade);
    }

    public void setPassingGrade(final Integer passingGrade) {
        this.passingGrade = passingGrade;
    }

    public void setCompleted(final boolean completed) {
        this.completed = completed;
    }

    public void setQuitBySuddenDeath(final Boolean quitBySuddenDeath) {
        this.quitBySuddenDeath = quitBySuddenDeath;
    }

    public CoachingSessionStatus getCoachingSessionStatus() {
        return coachingSessionStatus;
    }

    public void setCoachingSessionStatus(final CoachingSessionStatus coachingSessionStatus) {
        this.coachingSessionStatus = coachingSessionStatus;
    }

    public void setQuitByTimeout(final Boolean quitByTimeout) {
        this.quitByTimeout = quitByTimeout;
    }

    public void setTeamUserId(final Long teamUserId) {
        this.teamUserID = teamUserId;
    }

    public void applyTo(final Quiz quiz) {
        quiz.isRandomize();
        quiz.isShowTimer();
        quiz.isSuddenDeath().booleanValue();
        quiz.hasTimeLimit();
    }

    public final ArrayList<QuizAnswer> parseAnswers() throws JSONException {
        return parseAnswers(value, this);
    }

    public static ArrayList<QuizAnswer> parseAnswers(final String value, final QuizResult quizResult)
            throws JSONException {
        // A null or empty value gives an empty list and leaves every field of quizResult
        // untouched, including correctCount.
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<QuizAnswer>();
        }

        Object jsonObject = new JSONTokener(value).nextValue();
        // Only a top-level JSON object is accepted; anything else, such as an array or a bare
        // string, is reported as the old format.
        if (!(jsonObject instanceof JSONObject)) {
            throw new JSONException("Old format");
        }

        JSONObject dataObject = (JSONObject) jsonObject;
        ArrayList<QuizAnswer> answers = JsonMapper.parseList(
                dataObject.optJSONArray("responses"), QuizAnswer.class);

        if (quizResult != null) {
            quizResult.completed = dataObject.optBoolean("quizCompleted", false);
            // When aborted is absent it defaults to the opposite of completed, so a completed
            // attempt without the key is not aborted.
            quizResult.aborted = dataObject.optBoolean("aborted", !quizResult.completed);
            quizResult.quitBySuddenDeath = JsonMapper.getBooleanOrNull(dataObject,
                    "quitBySuddenDeath");
            quizResult.quitByTimeout = JsonMapper.getBooleanOrNull(dataObject, "quitByTimeout");
            quizResult.passingGrade = JsonMapper.getIntegerOrNull(dataObject, "passingGrade");
            quizResult.randomize = dataObject.optBoolean("randomize", false);
            quizResult.showTimer = dataObject.optBoolean("showTimer", false);
            quizResult.suddenDeath = dataObject.optBoolean("suddenDeath", false);
            quizResult.hasTimeLimit = dataObject.optBoolean("hasTimeLimit", false);
            Integer observationStatus = JsonMapper.getIntegerOrNull(dataObject, "observationStatus");
            // Coaching status is replaced only when the key is present; otherwise the earlier
            // value stays.
            if (observationStatus != null) {
                quizResult.coachingSessionStatus = CoachingSessionStatus.Companion.fromValue(observationStatus);
            }
            quizResult.teamUserID = JsonMapper.getLongOrDefault(dataObject, "userId", null);
            quizResult.score = JsonMapper.getIntegerOrNull(dataObject, "score");
            // Counts answers whose isCorrect is true and treats null as incorrect, e.g. true,
            // null, false, true gives 2.
            quizResult.correctCount = 0;
            if (!CollectionUtils.isEmpty(answers)) {
                for (QuizAnswer response : answers) {
                    if (response.isCorrect() != null && response.isCorrect()) {
                        ++quizResult.correctCount;
                    }
                }
            }
        }

        return answers == null ? new ArrayList<QuizAnswer>() : answers;
    }

}
