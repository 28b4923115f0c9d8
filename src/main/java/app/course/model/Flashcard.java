/*
 * Holds one flashcard: a question and answer, plus image and resource ids for the front and back,
 * read from JSON. The flipped flag is UI state that is not read from JSON but is carried along
 * when the card is passed as a Parcel, so a flipped card stays flipped after being rebuilt.
 */
package app.course.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarerio.android.serialize.annotation.JSONProperty;

public class Flashcard implements Parcelable {

    @JSONProperty private int id;
    @JSONProperty private String title;
    @JSONProperty private String question;
    @JSONProperty private String answer;
    /**
     * useDefault lets the deserializer leave these ids at their default when the JSON omits them.
     * They are plain ints, so 0 is the value for no image or resource.
     */
    @JSONProperty(useDefault = true) private int frontImageId;
    @JSONProperty(useDefault = true) private int backImageId;
    @JSONProperty(useDefault = true) private int frontResourceId;
    @JSONProperty(useDefault = true) private int backResourceId;
    @JSONProperty private boolean active;

    /**
     * Set only through setFlipped. It stays false when the card is first built from JSON.
     */
    private boolean flipped = false;

    public void setFlipped(boolean flipped) {
        this.flipped = flipped;
    }

    public int getId() {
        return id;
    }

    public String getAnswer() {
        return answer;
    }

    public int getBackImageId() {
        return backImageId;
    }

    public int getBackResourceId() {
        return backResourceId;
    }

    public int getFrontImageId() {
        return frontImageId;
    }

    public int getFrontResourceId() {
        return frontResourceId;
    }

    public String getQuestion() {
        return question;
    }

    public String getTitle() {
        return title;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(question);
        dest.writeString(answer);
        dest.writeInt(frontImageId);
        dest.writeInt(backImageId);
        dest.writeInt(frontResourceId);
        dest.writeInt(backResourceId);
        dest.writeByte((byte) (active ? 1 : 0));
        // Writing flipped keeps the card's face across a Parcel round trip.
        dest.writeByte((byte) (flipped ? 1 : 0));
    }

    public static final Creator<Flashcard> CREATOR = new Creator() {

        @Override
        public Flashcard createFromParcel(Parcel in) {
            return new Flashcard(in);
        }

        @Override
        public Flashcard[] newArray(int size) {
            return new Flashcard[size];
        }

    };

    public Flashcard() {
        /* Default constructor. */
    }

    /**
     * Each read here matches the write at the same position in writeToParcel.
     */
    public Flashcard(Parcel in) {
        id = in.readInt();
        title = in.readString();
        question = in.readString();
        answer = in.readString();
        frontImageId = in.readInt();
        backImageId = in.readInt();
        frontResourceId = in.readInt();
        backResourceId = in.readInt();
        active = in.readByte() != 0;
        flipped = in.readByte() != 0;
    }

}
