package app.ui.text;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.font.FontManager;

import com.drarerio.product.player.data.constant.TextAlignment;
import com.drarerio.product.player.data.model.FontAttr;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

/**
 * Static helpers that build positioned overlay views and apply font attributes to text views; the
 * typeface cache is shared by every caller.
 */
public class TextHelper {

	/**
	 * A local font cache
	 */
	public static final HashMap<String, Typeface> typefaceCache;

	static {
		// Keyed by font name, filled lazily by applyFont and never evicted, so each family is
		// loaded at most once per process unless a load yields null.
		typefaceCache = new HashMap<String, Typeface>();
	}

	/**
	 * Adds an image overlay to the specified parent view.
	 * 
	 * @param <PV> The parent ViewGroup type
	 * @param context The context
	 * @param parent The parent view
	 * @param location The image file, may be null
	 * @param x The X-coordinate to offset.
	 * @param y The Y-coordinate to offset.
	 * @param w The width
	 * @param h The height
	 *
	 * @return The overlay image view
	 */
	public static <PV extends ViewGroup> PanningView addImageOverlay(Context context, PV parent,
                                                                     File location, float x, float y, int w, int h) {
		PanningView overlayView = new PanningView(context);
		if (location != null) {
			overlayView.setImageFile(location);
		}

		// The view is attached with fixed w by h layout params before sizing, so the parent
		// measures it at exactly these dimensions.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		parent.addView(overlayView, params);

		overlayView.setHeight(h);
		overlayView.setWidth(w);
		overlayView.setTranslationX(x);
		overlayView.setTranslationY(y);
		// A pivot of 0,0 makes later scaling or rotation act from the top-left corner, matching
		// the x,y translation origin.
		overlayView.setPivotX(0);
		overlayView.setPivotY(0);
		return overlayView;
	}

	/**
	 * Adds a shape overlay to the specified parent view.
	 * 
	 * @param <PV> The parent ViewGroup type
	 * @param context The context
	 * @param parent The parent view
	 * @param x The X-coordinate to offset.
	 * @param y The Y-coordinate to offset.
	 * @param w The width
	 * @param h The height
	 * 
	 * @return The overlay animation view
	 */
	public static <PV extends ViewGroup> FrameAnimationView addShapeOverlay(Context context,
                                                                            PV parent, float x, float y, int w, int h) {
		FrameAnimationView overlayView = new FrameAnimationView(context);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		parent.addView(overlayView, params);

		overlayView.setHeight(h);
		overlayView.setWidth(w);
		overlayView.setTranslationX(x);
		overlayView.setTranslationY(y);
		overlayView.setPivotX(0);
		overlayView.setPivotY(0);
		return overlayView;
	}

	/**
	 * Adds a text overlay to the specified parent view.
	 * 
	 * @param <PV> The parent ViewGroup type
	 * @param context The context
	 * @param parent The parent view
	 * @param content The text content to use
	 * @param fa The font attribute
	 * @param x The X-coordinate to offset.
	 * @param y The Y-coordinate to offset.
	 * @param w The width
	 * @param h The height
	 * @param partToCanvasWidthScale The scale passed on when applying the font.
	 * 
	 * @return The overlay text view
	 */
	public static <PV extends ViewGroup> StyledTextView addTextOverlay(Context context, PV parent, String content, FontAttr fa,
                                                                       float x, float y, int w, int h, float partToCanvasWidthScale) {
		StyledTextView overlayView = new StyledTextView(context);
		overlayView.setText(content);
		// The font is applied before the view is attached, with force false, so size is scaled by
		// partToCanvasWidthScale and alignment is left unchanged.
		overlayView.applyFont(fa, partToCanvasWidthScale);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(w, h);
		parent.addView(overlayView, params);

		overlayView.setHeight(h);
		overlayView.setWidth(w);
		overlayView.setTranslationX(x);
		overlayView.setTranslationY(y);
		overlayView.setPivotX(0);
		overlayView.setPivotY(0);
		return overlayView;
	}

	/**
	 * @param context The context
	 * @param textView The TextView to apply
	 * @param font The FontAttr to apply
	 * @param force Whether the size is applied in pixels and the alignment is applied as well
	 * @param partToCanvasWidthScale The scale applied to the font size when it is not applied in pixels.
	 */
	public static void applyFont(Context context, TextView textView, FontAttr font,
                                 boolean force,
                                 float partToCanvasWidthScale) {
		// A null FontAttr leaves the view entirely untouched, including size and color.
		if (font == null) {
			return;
		}
		if (font.getColor() != null) {
			textView.setTextColor(font.getColor().getColorValue());
		}

		String name = font.getName();
		Typeface family;
		// Lookup order is cache, then FontManager families, then a bundled asset named name plus
		// ".ttf".
		if (typefaceCache.get(name) != null) {
			family = typefaceCache.get(name);
			textView.setTypeface(family);
		} else if (FontManager.getInstance().familiesByName.containsKey(name)) {
			String file = FontManager.getInstance().familyFor(name).getFontNameForStyle(0);
			// A family with no first file falls back to the default normal typeface, which is
			// still cached under the name.
			family = TextUtils.isEmpty(file) ?
					Typeface.create(Typeface.DEFAULT, Typeface.NORMAL) :
					FontManager.loadTypeface(context.getAssets(), file);
			typefaceCache.put(name, family);
			textView.setTypeface(family);
		} else {
			AssetManager assets = context.getAssets();
			try {
				// Checks that the font asset exists
				assets.open(name + ".ttf").close();
				family = Typeface.createFromAsset(assets, name + ".ttf");
				// A null typeface is not cached, so the asset is retried on the next call.
				if (family != null) {
					typefaceCache.put(name, family);
					textView.setTypeface(family);
				}
			} catch (Exception ex) {
				if (ex instanceof FileNotFoundException) {
					Log.e(TextHelper.class.getSimpleName(),
							"Cannot load specified font family '" + name + "'."
					);
				} else {
					Log.e(TextHelper.class.getSimpleName(),
							"Cannot load specified font family.",
							ex
					);
				}
			}
		}

		// With force, size is raw pixels, for example 24 gives 24 px; otherwise size times scale
		// in sp, for example 24 and 0.5 give 12 sp.
		if (force) {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, font.getSize());
		} else {
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, font.getSize() * partToCanvasWidthScale);
		}

		if (force) {
			applyAlignment(textView, font.getAlignment());
		}
	}

	/**
	 * @param textView The TextView to apply
	 * @param alignment The alignment to apply
	 */
	public static void applyAlignment(TextView textView, TextAlignment alignment) {
		try {
			// Only CENTER, LEFT and RIGHT change gravity; any other value keeps the current
			// gravity, and a null alignment throws inside the try and is only logged.
			switch (alignment) {
				case Center:
					textView.setGravity(Gravity.CENTER_HORIZONTAL);
					break;
				case Left:
					textView.setGravity(Gravity.START);
					break;
				case Right:
					textView.setGravity(Gravity.END);
					break;
			}
		} catch (Exception ex) {
			Log.e("d.f.e.a.l.j", "text alignment: " + ex.toString());
		}
	}

}
