/*
 * Keeps one shared manager that maps family names to FontFamily tables, where each table maps a
 * weight and italic flag to a font asset name. A static cache holds one Typeface per asset name.
 * Static helpers read a TextView's styled attributes, resolve family, weight and italic to an
 * asset name through familyFor, and apply the cached Typeface. When no name resolves, some paths
 * fall back to the platform style and others keep the current font.
 */
package app.font;

import android.annotation.SuppressLint;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.drarerio.android.widget.CustomTextView;

import app.res.AppStyleables;
import app.util.multimap.DualKeyTable;

import java.text.BreakIterator;
import java.util.HashMap;
import java.util.Map;

import r.z.v;

public class FontManager
{
	public static FontManager instance;

	/**
	 * The instance is created on the first call and then reused.
	 */
	public static FontManager getInstance()
	{
		if (instance == null)
		{
			instance = new FontManager();
		}
		return instance;
	}

	public final Map<String, FontFamily> familiesByName = new HashMap<>();

	public FontFamily defaultFamily = null;

	public boolean wrapWordDefault = false;

	/**
	 * Example with an empty map: familyFor("A") creates the default family and stores it under
	 * "A". A later familyFor("B") stores a new, empty family under "B". familyFor(null) returns
	 * the default.
	 */
	public final FontFamily familyFor(String familyName)
	{
		// A null or empty name always resolves to the default family, creating it if needed.
		if (TextUtils.isEmpty(familyName))
			return createFamily(familyName);
		if (familiesByName.containsKey(familyName))
			return familiesByName.get(familyName);
		// Once a default exists, each unknown name gets its own empty family, whose getFontName
		// returns null until its weights table has entries.
		if (defaultFamily != null)
		{
			FontFamily result = new FontFamily();
			familiesByName.put(familyName, result);
			return result;
		}
		return createFamily(familyName);
	}

   /**
    * Gets or builds a Java {@link Typeface} instance.
    */
   public static Typeface loadTypeface(AssetManager assets, String fontAssetName)
   {
      // Unlike setCustomFont, a failure in createFromAsset is not caught here and reaches the
      // caller.
      Typeface typeface = typefaceCache.get(fontAssetName);
      if (typeface == null) {
         typeface = Typeface.createFromAsset(assets, fontAssetName);
         typefaceCache.put(fontAssetName, typeface);
      }
      return typeface;
   }

   /**
    * Shared by loadTypeface and setCustomFont, so both reuse one Typeface per asset name.
    */
   public static final Map<String, Typeface> typefaceCache = new HashMap<>();

	public static class WordBreaker
	{
		public BreakIterator createWordIterator(Resources res)
		{
			return BreakIterator.getWordInstance(v.a(res, null, null));
		}
	}

	public WordBreaker wordBreaker = new WordBreaker();

	public String resolveFontName(String familyName, int style)
   {
      return familyFor(familyName).getFontNameForStyle(style);
   }

	public String resolveFontName(String familyName, FontWeight weight, boolean italic)
   {
      return familyFor(familyName).getFontName(weight, italic);
   }

	/**
	 * The default family is built once and registered under whatever name first caused its
	 * creation, which may be null.
	 */
	public final FontFamily createFamily(String familyName)
	{
		if (defaultFamily == null)
		{
			defaultFamily = new FontFamily();
			familiesByName.put(familyName, defaultFamily);
		}
		return defaultFamily;
	}

   /**
    * Paints a font with given name on a text view.
    */
   public static boolean setCustomFont(TextView textView, String fontName)
	{
      // A null or empty name returns false without touching the view; callers use false to choose
      // a fallback.
      if (!TextUtils.isEmpty(fontName))
      {
         Typeface typeface;
         // Any exception while loading is logged and reported as false, leaving the view's
         // typeface unchanged; a failed name is not cached, so it is retried on later calls.
         try
         {
            AssetManager assets = textView.getContext().getAssets();
            typeface = typefaceCache.get(fontName);
            if (typeface == null)
            {
               typeface = Typeface.createFromAsset(assets, fontName);
               typefaceCache.put(fontName, typeface);
            }
         }
         catch (Exception e)
         {
            Log.e(TAG, "Cannot get Typeface from asset.", e);
            return false;
         }
         textView.setTypeface(typeface);
         return true;
      }
		return false;
	}

	private static final String TAG = "d.f.a.l.b";

	/**
    * Sets the font of a view from a specific style.
    */
	public static void setFontStyle(TextView view, int style)
	{
		// The family is read from the current theme only, not from the view's own XML attributes.
		TypedArray typeFamilyAttr = view.getContext().getTheme().obtainStyledAttributes(new int[] { app.res.AppStyleables.CustomTextView[app.res.AppStyleables.CustomTextView_customFontFamily] });
		String fontFamily = typeFamilyAttr.getString(0);
		typeFamilyAttr.recycle();

		// If no name resolves or the asset fails to load, the platform style is applied instead.
		if (!setCustomFont(view, getInstance().familyFor(fontFamily).getFontNameForStyle(style)))
		{
			view.setTypeface(null, style);
		}
	}

	/**
    * Sets the font of a view from a specific weight and preserves italic style.
    */
	public static void setFontWeight(TextView componentView, FontWeight weight)
	{
		TypedArray typeFamilyAttr = componentView.getContext().getTheme().obtainStyledAttributes(new int[] { app.res.AppStyleables.CustomTextView[app.res.AppStyleables.CustomTextView_customFontFamily] });
		String fontFamily = typeFamilyAttr.getString(0);
		typeFamilyAttr.recycle();
		// Italic is carried over from the current typeface; if no font name resolves, the view
		// keeps its typeface.
		boolean italic = false;
		Typeface face = componentView.getTypeface();
		if (face != null)
		{
			int style = face.getStyle();
			italic = Typeface.BOLD_ITALIC == style || Typeface.ITALIC == style;
		}
		FontFamily family = getInstance().familyFor(fontFamily);
		setCustomFont(componentView, family.getFontName(weight, italic));
	}

	@SuppressLint({ "ResourceType" })
	public static void applyTextAppearance(TextView view, AttributeSet attrs, int defStyle, int defStyleRes)
	{
		// Skipped in edit mode, so layout previews keep their default font.
		if (!view.isInEditMode())
		{
			// gets font from text appearance
			TypedArray a = view.getContext().getTheme().obtainStyledAttributes(attrs, new int[] { android.R.attr.textAppearance }, defStyle, defStyleRes);
			int textAppearance = a.getResourceId(0, -1);
			String fontName = null;
			String fontFamily = null;
			FontWeight fontWeight = null;
			// getResourceId falls back to -1, so a missing textAppearance skips this block.
			if (textAppearance > 0)
			{
				TypedArray af2 = view.getContext().getTheme().obtainStyledAttributes(textAppearance, app.res.AppStyleables.CustomFontTextAppearance);
				if (af2.hasValue(app.res.AppStyleables.CustomFontTextAppearance_customFont))
				{
					fontName = af2.getString(app.res.AppStyleables.CustomFontTextAppearance_customFont);
				}
				if (af2.hasValue(app.res.AppStyleables.CustomFontTextAppearance_customFontFamily))
				{
					fontFamily = af2.getString(app.res.AppStyleables.CustomFontTextAppearance_customFontFamily);
				}
				if (af2.hasValue(app.res.AppStyleables.CustomFontTextAppearance_customFontWeight))
				{
					int value = af2.getInt(app.res.AppStyleables.CustomFontTextAppearance_customFontWeight, FontWeight.Regular.ordinal());
					// The integer maps to FontWeight by declaration order, so 4 gives Bold and the
					// default 2 gives Regular; a value above 5 throws
					// ArrayIndexOutOfBoundsException.
					fontWeight = FontWeight.values()[value];
				}
				af2.recycle();
			}
			a.recycle();
			// get explicit
			a = view.getContext().getTheme().obtainStyledAttributes(attrs, AppStyleables.CustomTextView, defStyle, defStyleRes);
			if (a.hasValue(app.res.AppStyleables.CustomTextView_customFont))
			{
				fontName = a.getString(app.res.AppStyleables.CustomTextView_customFont);
			}
			if (a.hasValue(app.res.AppStyleables.CustomTextView_customFontFamily))
			{
				fontFamily = a.getString(app.res.AppStyleables.CustomTextView_customFontFamily);
			}
			if (a.hasValue(app.res.AppStyleables.CustomTextView_customFontWeight))
			{
				int value = a.getInt(app.res.AppStyleables.CustomTextView_customFontWeight, FontWeight.Regular.ordinal());
				fontWeight = FontWeight.values()[value];
			}

            Drawable drawableTop = null;
            Drawable drawableBottom = null;
            Drawable drawableStart = null;
            Drawable drawableEnd = null;
            drawableBottom = v.a(a, app.res.AppStyleables.CustomTextView_drawableBottomCompat);
            drawableTop = v.a(a, app.res.AppStyleables.CustomTextView_drawableTopCompat);
            drawableStart = v.a(a, app.res.AppStyleables.CustomTextView_drawableStartCompat);
            drawableEnd = v.a(a, app.res.AppStyleables.CustomTextView_drawableEndCompat);

			// Only a CustomTextView gets word wrapping; without the attribute the manager-wide
			// default applies.
			if (view instanceof CustomTextView)
			{
				if (a.hasValue(app.res.AppStyleables.CustomTextView_customWrapWord))
				{
					boolean wrapWord = a.getBoolean(app.res.AppStyleables.CustomTextView_customWrapWord, false);
					((CustomTextView)view).setWrapWord(wrapWord);
				}
				else
				{
					((CustomTextView)view).setWrapWord(getInstance().wrapWordDefault);
				}
			}
			a.recycle();

			a = view.getContext().getTheme().obtainStyledAttributes(attrs, new int[] { android.R.attr.lineSpacingExtra,
					android.R.attr.lineSpacingMultiplier }, defStyle, defStyleRes);

			FontFamily family = getInstance().familyFor(fontFamily);

			float lineSpacingExtra = a.getDimension(0, 0);
			// Example: a family scale of 1.2 and an XML multiplier of 1.5 give 1.8; with no
			// attribute the multiplier is 1.0, so the scale alone applies.
			float lineSpacingMultiplier = family.lineSpacingScale * a.getFloat(1, 1.0F);
			view.setLineSpacing(lineSpacingExtra, lineSpacingMultiplier);
			a.recycle();

			// Only called when at least one drawable is set, so views without them keep their
			// existing compound drawables.
			if (drawableTop != null || drawableBottom != null || drawableStart != null || drawableEnd != null)
			{
				view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
			}
			// An explicit font name wins over family and weight.
			if (!TextUtils.isEmpty(fontName))
			{
				setCustomFont(view, fontName);
			}
			else
			{
				// With fallback enabled and no family given, the current font is left as is.
				if (TextUtils.isEmpty(fontFamily) && getInstance().enableFallback)
				{
					// keep the current font
				}
				else if (fontWeight != null)
				{
					// Preserves italic from the current style while switching weight.
					if (view.getTypeface() != null)
					{
						int fontStyle = view.getTypeface().getStyle();
						if (fontStyle == Typeface.BOLD_ITALIC || fontStyle == Typeface.ITALIC)
						{
							setCustomFont(view, getInstance().resolveFontName(fontFamily, fontWeight, true));
						}
						else
						{
							setCustomFont(view, getInstance().resolveFontName(fontFamily, fontWeight, false));
						}

					}
					else
					{
						setCustomFont(view, getInstance().resolveFontName(fontFamily, fontWeight, false));
					}
				}
				else if (view.getTypeface() != null)
				{
					// Maps the current style through getFontNameForStyle, so BOLD resolves to the
					// Bold entry.
					setCustomFont(view, getInstance().resolveFontName(fontFamily, view.getTypeface().getStyle()));
				}
				else
				{
					// A style of 0 is Typeface.NORMAL, which resolves to Regular, non-italic.
					setCustomFont(view, getInstance().resolveFontName(fontFamily, 0));
				}		
			}
		}
	}

	public boolean enableFallback = false;

	public class FontFamily
	{
      /**
       * Keyed by weight and italic flag; the value is the font asset name.
       */
      public DualKeyTable<FontWeight, Boolean, String> weights = new DualKeyTable<>();

      /**
       * Multiplied into the view's line spacing multiplier in applyTextAppearance.
       */
      public float lineSpacingScale = 1f;

      /** Gets a font name for style from Typeface */
      public String getFontNameForStyle(int style)
      {
         // Plain ITALIC has no case and falls to default, giving Regular non-italic.
         switch (style) {
            case Typeface.BOLD_ITALIC:
               return getFontName(FontWeight.Bold, true);

            case Typeface.BOLD:
               return getFontName(FontWeight.Bold, false);

            case Typeface.NORMAL:
            default:
               return getFontName(FontWeight.Regular, false);
         }
      }

		/**
		 * Example: with only (Regular,false) and (Bold,false) filled, (Bold,true) returns the
		 * Regular name; with (Regular,false) missing too, it returns null.
		 */
		public String getFontName(FontWeight weight, boolean italic)
		{
			return weights.contains(weight, italic) 
				? weights.get(weight, italic) 
				: (weights.contains(FontWeight.Regular, false) 
					? weights.get(FontWeight.Regular, false) : null);
		}
	}
}
