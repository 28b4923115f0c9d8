/*
 * Re-exports four theme attribute ids from the app's R.attr as constants, so code in other
 * packages can name them without importing that R class.
 */
package app.res;

import com.swissvbs.asco.reinforce.R;

/**
 * Theme attributes the widgets in com.drarerio.android.widget use as their default style; the
 * values are the app's R.attr ids.
 */
public final class AppAttrs {
  public static final int editTextStyle = R.attr.editTextStyle;
  public static final int galleryIndicatorStyle = R.attr.galleryIndicatorStyle;
  public static final int progressBarStyle = R.attr.progressBarStyle;
  public static final int progressContainerViewStyle = R.attr.progressContainerViewStyle;
}
