/*
 * Re-exports styleable attribute arrays and their index constants under a package the widget code
 * can import. Each int[] is the set of attributes passed to obtainStyledAttributes, and each int
 * named after it is the position of one attribute in the TypedArray that call returns. An index
 * only fits the array whose name it starts with, even where two sets share an attribute name.
 */
package app.res;

import com.swissvbs.asco.reinforce.R;

/**
 * Styleable arrays and attribute indexes read by the widgets in com.drarerio.android.widget and
 * by FontManager. Every value is the one aapt generates in the app's R.styleable.
 */
public final class AppStyleables {
  /**
   * Attribute set for the content-loading progress bar; the five circularProgress indexes that
   * follow belong to this array alone.
   */
  public static final int[] AppCompatContentLoadingProgressBar = R.styleable.AppCompatContentLoadingProgressBar;
  /**
   * Read with the TypedArray getter that matches the attribute's format; when the attribute is set
   * neither in XML nor in a style, the getter returns the default passed to it.
   */
  public static final int AppCompatContentLoadingProgressBar_circularProgressDiagonal = R.styleable.AppCompatContentLoadingProgressBar_circularProgressDiagonal;
  public static final int AppCompatContentLoadingProgressBar_circularProgressHeight = R.styleable.AppCompatContentLoadingProgressBar_circularProgressHeight;
  public static final int AppCompatContentLoadingProgressBar_circularProgressPadding = R.styleable.AppCompatContentLoadingProgressBar_circularProgressPadding;
  public static final int AppCompatContentLoadingProgressBar_circularProgressStrokeWidth = R.styleable.AppCompatContentLoadingProgressBar_circularProgressStrokeWidth;
  public static final int AppCompatContentLoadingProgressBar_circularProgressWidth = R.styleable.AppCompatContentLoadingProgressBar_circularProgressWidth;
  /**
   * Same five attribute names as the content-loading set but with their own index constants, so an
   * index from one set used on a TypedArray from the other is not guaranteed to read the intended
   * attribute.
   */
  public static final int[] AppCompatProgressBar = R.styleable.AppCompatProgressBar;
  public static final int AppCompatProgressBar_circularProgressDiagonal = R.styleable.AppCompatProgressBar_circularProgressDiagonal;
  public static final int AppCompatProgressBar_circularProgressHeight = R.styleable.AppCompatProgressBar_circularProgressHeight;
  public static final int AppCompatProgressBar_circularProgressPadding = R.styleable.AppCompatProgressBar_circularProgressPadding;
  public static final int AppCompatProgressBar_circularProgressStrokeWidth = R.styleable.AppCompatProgressBar_circularProgressStrokeWidth;
  public static final int AppCompatProgressBar_circularProgressWidth = R.styleable.AppCompatProgressBar_circularProgressWidth;
  /**
   * Image view set with a single radius attribute.
   */
  public static final int[] CircleImageView = R.styleable.CircleImageView;
  /**
   * Same attribute name as RoundedCornerImageView_radius, but an index into this array only.
   */
  public static final int CircleImageView_radius = R.styleable.CircleImageView_radius;
  /**
   * Three font attributes also declared under CustomTextView, each set keeping its own indexes.
   */
  public static final int[] CustomFontTextAppearance = R.styleable.CustomFontTextAppearance;
  public static final int CustomFontTextAppearance_customFont = R.styleable.CustomFontTextAppearance_customFont;
  public static final int CustomFontTextAppearance_customFontFamily = R.styleable.CustomFontTextAppearance_customFontFamily;
  public static final int CustomFontTextAppearance_customFontWeight = R.styleable.CustomFontTextAppearance_customFontWeight;
  /**
   * The text view's set: the same three font attributes plus customWrapWord and four drawable
   * Compat attributes.
   */
  public static final int[] CustomTextView = R.styleable.CustomTextView;
  public static final int CustomTextView_customFont = R.styleable.CustomTextView_customFont;
  public static final int CustomTextView_customFontFamily = R.styleable.CustomTextView_customFontFamily;
  public static final int CustomTextView_customFontWeight = R.styleable.CustomTextView_customFontWeight;
  public static final int CustomTextView_customWrapWord = R.styleable.CustomTextView_customWrapWord;
  /**
   * One drawable index per named side; each reads its own slot, so any subset of the four may be
   * set.
   */
  public static final int CustomTextView_drawableBottomCompat = R.styleable.CustomTextView_drawableBottomCompat;
  public static final int CustomTextView_drawableEndCompat = R.styleable.CustomTextView_drawableEndCompat;
  public static final int CustomTextView_drawableStartCompat = R.styleable.CustomTextView_drawableStartCompat;
  public static final int CustomTextView_drawableTopCompat = R.styleable.CustomTextView_drawableTopCompat;
  /**
   * Indicator set with currentIndex, number, image and a drawable each for the normal and the
   * selected state.
   */
  public static final int[] GalleryIndicator = R.styleable.GalleryIndicator;
  public static final int GalleryIndicator_currentIndex = R.styleable.GalleryIndicator_currentIndex;
  public static final int GalleryIndicator_image = R.styleable.GalleryIndicator_image;
  public static final int GalleryIndicator_normalImageDrawable = R.styleable.GalleryIndicator_normalImageDrawable;
  public static final int GalleryIndicator_number = R.styleable.GalleryIndicator_number;
  public static final int GalleryIndicator_selectedImageDrawable = R.styleable.GalleryIndicator_selectedImageDrawable;
  /**
   * Progress container set; all five attributes are read from one TypedArray through the indexes
   * below.
   */
  public static final int[] ProgressContainerView = R.styleable.ProgressContainerView;
  public static final int ProgressContainerView_displayMode = R.styleable.ProgressContainerView_displayMode;
  public static final int ProgressContainerView_loadingText = R.styleable.ProgressContainerView_loadingText;
  public static final int ProgressContainerView_loadingTheme = R.styleable.ProgressContainerView_loadingTheme;
  public static final int ProgressContainerView_progressContainerBackground = R.styleable.ProgressContainerView_progressContainerBackground;
  public static final int ProgressContainerView_progressLayout = R.styleable.ProgressContainerView_progressLayout;
  /**
   * Corner image set with one radius for all corners and one per corner; which wins when both are
   * given is decided by the view that reads them.
   */
  public static final int[] RoundedCornerImageView = R.styleable.RoundedCornerImageView;
  public static final int RoundedCornerImageView_bottomLeftRadius = R.styleable.RoundedCornerImageView_bottomLeftRadius;
  public static final int RoundedCornerImageView_bottomRightRadius = R.styleable.RoundedCornerImageView_bottomRightRadius;
  public static final int RoundedCornerImageView_radius = R.styleable.RoundedCornerImageView_radius;
  public static final int RoundedCornerImageView_topLeftRadius = R.styleable.RoundedCornerImageView_topLeftRadius;
  public static final int RoundedCornerImageView_topRightRadius = R.styleable.RoundedCornerImageView_topRightRadius;
  /**
   * Tint colour and tint mode for the pressed and disabled states, plus hint.
   */
  public static final int[] StateImageView = R.styleable.StateImageView;
  public static final int StateImageView_disableTintColor = R.styleable.StateImageView_disableTintColor;
  public static final int StateImageView_disableTintMode = R.styleable.StateImageView_disableTintMode;
  public static final int StateImageView_hint = R.styleable.StateImageView_hint;
  public static final int StateImageView_pressedTintColor = R.styleable.StateImageView_pressedTintColor;
  public static final int StateImageView_pressedTintMode = R.styleable.StateImageView_pressedTintMode;
  /**
   * Zoom set: a starting scale type, and a minimum and maximum scale, each with its own strategy
   * attribute.
   */
  public static final int[] ZoomableImageView = R.styleable.ZoomableImageView;
  public static final int ZoomableImageView_initialScaleType = R.styleable.ZoomableImageView_initialScaleType;
  public static final int ZoomableImageView_maxScale = R.styleable.ZoomableImageView_maxScale;
  public static final int ZoomableImageView_maxScaleStrategy = R.styleable.ZoomableImageView_maxScaleStrategy;
  public static final int ZoomableImageView_minScale = R.styleable.ZoomableImageView_minScale;
  public static final int ZoomableImageView_minScaleStrategy = R.styleable.ZoomableImageView_minScaleStrategy;
}
