/*
 * Re-exports four layout resource ids from the app's R.layout as constants, so code in other
 * packages can inflate them without importing that R class.
 */
package app.res;

import com.swissvbs.asco.reinforce.R;

/**
 * Layouts inflated by ChooserActivity, ProgressContainerView and ListViewController; the values are
 * the app's R.layout ids.
 */
public final class Layouts {
  public static final int activity_chooser = R.layout.activity_chooser;
  public static final int list_item_app = R.layout.list_item_app;
  public static final int recycler_content = R.layout.recycler_content;
  public static final int widget_progress_container = R.layout.widget_progress_container;
}
