/*
 * Holds static, mutable defaults shared across the player: a 30 fps frame rate and text settings
 * (a new ScriptColor, Arial, size 15), whose getters return the current static values.
 */
package app.core2.interaction;

import com.drarerio.product.player.data.model.ScriptColor;

public class Defaults {

	//frame rate
	public static long defaultFrameRate = 30;

	static {
		// the computed frame interval is not kept
		Math.round(1000.0 / defaultFrameRate);
	}
	
	//text
	public static ScriptColor textColor = new ScriptColor();
	public static String fontName= "Arial";
	public static float fontSize= 15;
	
	public static String getFontName() {
		return fontName;
	}

	

	public static ScriptColor getTextColor() {
		return textColor;
	}



	public static float getFontSize() {
		return fontSize;
	}
	
}
