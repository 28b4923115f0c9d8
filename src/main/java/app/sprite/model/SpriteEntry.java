/*
 * Describes one animation of a sprite: its source and cache files, sprite-sheet grid size, frame
 * range, speed, repeat and loop settings, timing, position and a list of frame files, plus tags
 * and ordering keys. SpriteContent keeps these in a list and looks them up by label. The
 * no-argument constructor sets defaults; the Parcel constructor applies the same defaults and then
 * overwrites fields from the Parcel. compareTo orders entries by sortKey.
 */
package app.sprite.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.core.model.enums.ActionType;
import app.core.model.enums.RunState;

import java.io.File;
import java.util.ArrayList;

public class SpriteEntry implements Parcelable, Comparable {

    public int index;
    public File sourceFile;
    public File cacheFile;
    /**
     * Starts as ActionType.Error for every new instance until it is set or read from a Parcel.
     */
    public ActionType status = ActionType.Error;
    public int rowCount;
    public int columnCount;
    public double sortKey;      //custom sort order
    public double timestamp;
    public double positionX;
    public double positionY;

	public boolean visible;
	public boolean finished;
    public int loopCount;
    
	public boolean repeat;
	public double speed;
	public int firstFrame;
	public int lastFrame;
	public double duration;
	public ArrayList<File> files;
	
	public int selectedIndex;
    public String label;
    public int priorityLevel;
    
    public String tag;
    /**
     * The no-argument constructor never sets this, so it starts at 0, unlike SpriteContent.scale.
     */
    public double scale;
    public int groupId;
    public int sortOrder;
	
    public SpriteEntry() {
        
        //DEFAULTS
        index = 0;
        sourceFile = null;
        cacheFile = null;
        rowCount = 0;
        columnCount = 0;
        sortKey = 0;
        timestamp = 0;
        positionX = 0;
        positionY = 0;
        RunState runState = RunState.WAIT;
	    files = new ArrayList<File>();
    
        loopCount = 0;
        finished = false;
    	repeat=false;
    	speed=0;
    	firstFrame=0;
    	lastFrame=0;
    	selectedIndex=-1;
        
    }

    /**
     * Never returns 0: an entry whose sortKey is less than or equal to the other's sorts first.
     * For example, two entries that both have key 2.0 each compare as -1 against the other.
     */
    @Override
    public int compareTo(Object another) {
        return sortKey <= ((SpriteEntry)another).sortKey ? -1 : 1;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Booleans go out as one byte (1 or 0), enums and Files through Java serialization, and the
	 * File list through writeList.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeSerializable(status);
		out.writeInt(index);
		out.writeDouble(sortKey);
		out.writeDouble(timestamp);
		out.writeDouble(positionX);
		out.writeDouble(positionY);
		out.writeSerializable(sourceFile);
        out.writeSerializable(cacheFile);
		out.writeByte((byte) (visible ? 1 : 0));
		out.writeByte((byte) (finished ? 1 : 0));
		out.writeInt(loopCount);
		out.writeByte((byte) (repeat ? 1 : 0));
		out.writeDouble(speed);
		out.writeInt(firstFrame);
		out.writeInt(lastFrame);
		out.writeList(files);
		
		out.writeInt(selectedIndex);
		
		out.writeDouble(duration);
		
		out.writeInt(rowCount);
		out.writeInt(columnCount);
		
		out.writeString(label);
		out.writeInt(priorityLevel);
		out.writeString(tag);
		out.writeDouble(scale);
		out.writeInt(groupId);
		out.writeInt(sortOrder);
		
	}
	
	/**
	 * A Parcel holds values without field names, so each read below takes the next value in
	 * written sequence, whichever field wrote it.
	 */
	public SpriteEntry (Parcel in) {
        index = 0;
        sourceFile = null;
        cacheFile = null;
        rowCount = 0;
        columnCount = 0;
        sortKey = 0;
        timestamp = 0;
        positionX = 0;
        positionY = 0;
        RunState runState = RunState.WAIT;
	    files = new ArrayList<File>();
    
        loopCount = 0;
        finished = false;
    	repeat=false;
    	speed=0;
    	firstFrame=0;
    	lastFrame=0;
    	selectedIndex=-1;
		
		status = (ActionType) in.readSerializable();
        index = in.readInt();
        sortKey = in.readDouble();
        timestamp = in.readDouble();
        positionX = in.readDouble();
        positionY = in.readDouble();
        runState = RunState.WAIT;
        visible = (in.readByte()!=0);
        finished = (in.readByte()!=0);
        loopCount = in.readInt();
        repeat = (in.readByte()!=0);
        speed = in.readDouble();
        firstFrame = in.readInt();
        lastFrame = in.readInt();
        // File items are read back through Java serialization and appended to the list created
        // above.
        in.readList(files, File.class.getClassLoader());
        
        selectedIndex = in.readInt();
        
        duration = in.readDouble();
        
		rowCount = in.readInt();
		columnCount = in.readInt();
	
		label = in.readString();
		priorityLevel = in.readInt();
		tag = in.readString();
		scale =in.readDouble();
		
		groupId = in.readInt();
		sortOrder = in.readInt();
    }
	
	  public static final Parcelable.Creator<SpriteEntry> CREATOR = new Parcelable.Creator<SpriteEntry>() {
	        public SpriteEntry createFromParcel(Parcel in) {
	            return new SpriteEntry(in);
	        }
	
	        public SpriteEntry[] newArray(int size) {
	            return new SpriteEntry[size];
	        }
	    };
    
}
