package app.font;

import android.util.AttributeSet;

import app.anim.drawable.ArcProgressDrawable;

/**
 * Resolves an object from style attributes.
 */
public interface StyleResolver
{
   /**
    * Builds the drawable from view attributes, using the default style attribute and resource when
    * attrs leave a value unset.
    */
   ArcProgressDrawable resolveStyle(AttributeSet attrs, int defStyleAttr, int defStyleRes);
}
