/*
 * Describes one sprite on screen: what it shows (image, text, sound, video or web page, chosen by
 * contentType), where and how it is drawn, its text styling, and its labeled animations and
 * attached effects. Instances cross Android component boundaries as Parcels: writeToParcel
 * flattens every field in a fixed sequence, the Parcel constructor rebuilds them in that same
 * sequence, and CREATOR wires that constructor into the framework. toString gives a one-line
 * summary picked by contentType.
 */
package app.sprite.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import app.core.model.enums.MediaType2;
import app.core.model.enums.RunState;
import app.core.model.module.ModuleObject;

import com.drarerio.product.player.data.constant.TextAlignment;

import java.io.File;
import java.util.ArrayList;

public class SpriteContent implements Parcelable{
    
    public boolean visible;
    public MediaType2 contentType;
    public int zIndex;
    public File soundFile;
    public double positionX, positionY;
    public double width, height;
    public String text;

    public int fontStyle;
	public String fontName;
	public String fontColor;
	public TextAlignment alignment;
    public double rotation;
    public double alpha;
    public int offsetX, offsetY;
    /**
     * Starts at 1 (unscaled) for new instances; a parcelled instance takes the written value
     * instead.
     */
    public double scale=1;
    public File imageFile;
	public String name;
	/**
	 * Field initializers run before either constructor body, so both lists exist before the Parcel
	 * constructor appends to them.
	 */
	public ArrayList<SpriteEntry> animations = new ArrayList<SpriteEntry>();
	public ArrayList<ModuleObject> effects = new ArrayList<ModuleObject>();
	
	public String url;
	public String description;
	public boolean loop;

    public SpriteContent() {
        visible = false;
        RunState runState = RunState.WAIT;
    }

    /**
     * Linear scan that returns the first animation whose label equals the argument, or null when
     * none does; entries with a null label never match, and a null argument throws
     * NullPointerException.
     */
    public SpriteEntry findByLabel(String label) {
        for (SpriteEntry entry : animations) {
            if (label.equals(entry.label)) {
                return entry;
            }
        }

        return null;
    }

	@Override
	public int describeContents() {
		Log.d("ModuleObject","What?");
		return 0;
	}
	
	/**
	 * Booleans go out as one byte (1 or 0), enums and Files through Java serialization, and lists
	 * through writeList; any change here needs the same change in the Parcel constructor, because
	 * a Parcel carries values without field names.
	 */
	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeByte((byte) (visible ? 1 : 0));
		out.writeSerializable(contentType);
		out.writeInt(zIndex);
		out.writeSerializable(soundFile);
		out.writeDouble(positionX);
		out.writeDouble(positionY);
		out.writeDouble(width);
		out.writeDouble(height);
		out.writeString(text);
		
		out.writeInt(fontStyle);
	    out.writeString(fontName);
	    out.writeString(fontColor);
	    out.writeSerializable(alignment);
		out.writeDouble(rotation);
		out.writeDouble(alpha);
		out.writeInt(offsetX);
		out.writeInt(offsetY);
		out.writeDouble(scale);
		out.writeSerializable(imageFile);
		out.writeString(name);

		out.writeList(animations);
		out.writeList(effects);
		
		out.writeString(description);
		out.writeByte((byte) (loop ? 1 : 0));
		out.writeString(url);
	}
	
	
	
	public SpriteContent(Parcel in) {
	    
	    visible = false;
	    RunState runState = RunState.WAIT;
		
		visible = (in.readByte()!=0);
		contentType = (MediaType2) in.readSerializable();
		zIndex = in.readInt();
		soundFile = (File)in.readSerializable();
		positionX = in.readDouble();
		positionY = in.readDouble();
		width = in.readDouble();
		height = in.readDouble();
		text = in.readString();
		
		fontStyle = in.readInt();
		fontName = in.readString();
		fontColor=in.readString();
		alignment = (TextAlignment) in.readSerializable();
		
		rotation = in.readDouble();
		alpha = in.readDouble();
		offsetX = in.readInt();
		offsetY = in.readInt();
		scale = in.readDouble();
		imageFile = (File) in.readSerializable();
		name = in.readString();

        // The class loaders let readList rebuild SpriteEntry and ModuleObject items, which are
        // appended to the lists made by the field initializers.
        in.readList(animations, SpriteEntry.class.getClassLoader());
        in.readList(effects, ModuleObject.class.getClassLoader());
        
        
		description = in.readString();
		runState = RunState.WAIT;
		loop = (in.readByte()!=0);
		url = in.readString();
	}
	
	
	public static final Parcelable.Creator<SpriteContent> CREATOR = new Parcelable.Creator<SpriteContent>() {
        public SpriteContent createFromParcel(Parcel in) {
            return new SpriteContent(in);
        }

        public SpriteContent[] newArray(int size) {
            return new SpriteContent[size];
        }
    };


	/**
	 * contentType must be non-null, since switching on null throws NullPointerException. An Image
	 * or Sound without its file, and any type not listed, fall through to "Empty Sprite".
	 */
	public String toString() {
		switch (contentType) {
            case Image:
                if(imageFile != null) {
                    return "Image: " + imageFile.getAbsolutePath();
                }
                break;
            case Text:
                return "Text: " + text;
            case Video:
                return "Video: " + "<< Not Implemented >>";
            case Sound:
                if (soundFile != null) {
                    return "Sound: " + soundFile.getAbsolutePath();
                }
                break;
            case WebView:
                return "Web: " + url;
		}

        return "Empty Sprite";
    }

}
