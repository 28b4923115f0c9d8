/*
 * Abstract data-binding base for the settings screen. The constructor receives the settings views:
 * profile and alias views, menu rows, version labels, toolbar and message area. It keeps only the
 * progress container as a field, the single view that SettingsBindingImpl styles.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.drarerio.android.widget.ProgressContainerView;

public abstract class SettingsBinding extends ViewDataBinding {
  /**
   * Slot 1 in SettingsBindingImpl, tinted with C2b on each full pass.
   */
  public final ProgressContainerView container;

  /**
   * Argument order must match the slot casts in SettingsBindingImpl's private constructor.
   */
  public SettingsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView aliasName, ImageView aliasPencilImage, TextView appVersion, TextView appVersionLabel,
      LinearLayout bottomBar, LinearLayout changePassword, LinearLayout customerCare,
      ProgressContainerView container, CoordinatorLayout messagePlaceHolder, ImageView profilePic,
      LinearLayout sendFeedback, LinearLayout signOut, LinearLayout tellFriends, View toolbar,
      TextView userEmail, LinearLayout userImageLayout, ImageView userImagePencilImage,
      TextView userOrganization, TextView username, LinearLayout viewOnboardingCards,
      LinearLayout viewPrivacyPolicy) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
  }
}
