/*
 * Builds the app's modal dialogs. A ModalDialogBuilder gathers the title, button texts, listeners
 * and cancel flags; build() then creates the requested subclass by reflection and copies the
 * values onto its public fields. When the dialog is shown, onCreateDialog makes the window and
 * onCreateView inflates the frame with the subclass's custom view. setupButtons shows only the
 * buttons that have text and hides the bar if none do. A subclass with its own onCreateView is
 * re-wrapped in the frame in onActivityCreated. Button taps reach DialogButtonClickListener with
 * codes 0, 1 and 2, and the dismiss listener runs after the fragment's own dismiss handling.
 */
package app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.core.text.HtmlCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.swissvbs.asco.reinforce.R;

import app.tip.dialog.DismissGate;
import app.ui.binding.ButtonBarBaseBinding;
import unnamed.DialogButtonClickListener;

/**
 * Base of the app's modal dialogs: a frame (fragment_dialog_base) holding the subclass's custom
 * view over a bar of up to three buttons (neutral, negative, positive). Dialogs are made and
 * filled by a {@link ModalDialogBuilder}.
 */
public class BaseModalDialogFragment extends AppCompatDialogFragment {

  /** Called with the dialog and the DialogInterface code of the pressed button. */
  public interface DialogButtonListener {
    void onClick(BaseModalDialogFragment dialogFragment, int which);
  }

  /**
   * These subtypes have the same onClick and are accepted wherever a DialogButtonListener is.
   */
  public interface OnClickListener extends DialogButtonListener {}

  public interface ChoiceListener extends DialogButtonListener {}

  /** A dismiss listener that may also keep the dialog open after a button press. */
  public interface DismissListener extends DialogInterface.OnDismissListener, DismissGate {}

  /**
   * ModalDialogBuilder.build sets these fields before the dialog is shown. They are read when the
   * view is made, so later changes do not reach buttons that are already filled.
   */
  public CharSequence dialogTitle;
  public CharSequence positiveText;
  public CharSequence negativeText;
  public CharSequence neutralText;
  public DialogButtonListener positiveListener;
  public DialogButtonListener negativeListener;
  public DialogButtonListener neutralListener;
  public DialogInterface.OnDismissListener dismissListener;
  /**
   * Takes effect only when the dialog is also cancelable; see onCreateDialog.
   */
  public boolean canceledOnTouchOutside = true;
  /** The frame view; the custom view sits in its customContentContainer. */
  public View mDialogView;

  /**
   * If setTheme is given 0, getTheme falls back to the fragment's default theme.
   */
  private int themeResId = R.style.AppTheme_AlertDialog;
  /**
   * Used only by getContext before the fragment is attached; after that, the fragment's own
   * context wins.
   */
  private FragmentActivity hostActivity;

  public void setTheme(int themeResId) {
    this.themeResId = themeResId;
  }

  @Override
  public int getTheme() {
    return themeResId != 0 ? themeResId : super.getTheme();
  }

  /** Hosts a dialog built outside a fragment; its context is used until the dialog is attached. */
  public void setActivity(FragmentActivity activity) {
    hostActivity = activity;
  }

  @Override
  public Context getContext() {
    Context context = super.getContext();
    return context != null ? context : hostActivity;
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // requireContext goes through the overridden getContext, so hostActivity can supply the
    // context here.
    AppCompatDialog dialog = new AppCompatDialog(requireContext(), getTheme());
    // With no title, the window's title feature is removed instead of showing an empty title.
    if (dialogTitle == null) {
      dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    } else {
      dialog.setTitle(dialogTitle);
    }
    // A touch outside closes the dialog only when both flags are true; a non-cancelable dialog
    // ignores canceledOnTouchOutside.
    dialog.setCanceledOnTouchOutside(canceledOnTouchOutside && isCancelable());
    return dialog;
  }

  /** The dialog's own content, put above the buttons; null for none. */
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The frame is inflated without attaching it to the container; the fragment adds the returned
    // view itself.
    ButtonBarBaseBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog_base, container, false);
    mDialogView = binding.getRoot();
    ViewGroup content = mDialogView.findViewById(R.id.customContentContainer);
    View custom = onCreateCustomView(inflater, content, savedInstanceState);
    // A null custom view leaves the content container empty, so only the buttons show.
    if (custom != null) content.addView(custom);
    setupButtons(mDialogView);
    return mDialogView;
  }

  /**
   * A subclass that makes its own body in onCreateView gives its frame from onCreateCustomView
   * (kept in mDialogView); the body is put in the frame's customContentContainer over its buttons.
   */
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    View body = getView();
    // Nothing is done when there is no view, when the view is the frame from onCreateView, or when
    // there is no dialog to host a new frame.
    if (body == null || body == mDialogView || getDialog() == null) return;
    // Here onCreateCustomView is asked for the frame rather than the content, and it is called
    // with a null container.
    View frame = onCreateCustomView(getLayoutInflater(), null, savedInstanceState);
    ((ViewGroup) body.getParent()).removeView(body);
    ((ViewGroup) frame.findViewById(R.id.customContentContainer)).addView(body);
    // The buttons are filled on the new frame, since the subclass's own view has none; the frame
    // then replaces the dialog's content.
    setupButtons(frame);
    getDialog().setContentView(frame);
  }

  /** Fills the frame's buttons (positiveButton, android's button2 negative, button3 neutral). */
  private void setupButtons(View frame) {
    // Neutral, negative and positive get codes 2, 1 and 0. The non-short-circuit |= evaluates all
    // three calls, so every button is either filled or hidden.
    boolean any = setupButton(frame.findViewById(android.R.id.button3), neutralText, 2);
    any |= setupButton(frame.findViewById(android.R.id.button2), negativeText, 1);
    any |= setupButton(frame.findViewById(R.id.positiveButton), positiveText, 0);
    // If all three texts are null, the whole bar is hidden, as in a dialog with only custom
    // content.
    if (!any) frame.findViewById(R.id.buttonBar).setVisibility(View.GONE);
  }

  private boolean setupButton(Button button, CharSequence text, int kind) {
    // A null text hides the button and gives it no click listener; an empty text still shows the
    // button.
    if (text == null) {
      button.setVisibility(View.GONE);
      return false;
    }
    button.setText(text);
    button.setOnClickListener(new DialogButtonClickListener(kind, this));
    return true;
  }

  public View findViewById(int resId) {
    // Returns null before the view exists or after it is destroyed.
    View view = getView();
    return view == null ? null : view.findViewById(resId);
  }

  /** Forgets views a subclass looked up; nothing is cached here. */
  public void clearViewCache() {}

  public void dismissDialog(boolean allowStateLoss, boolean fromOnDismiss) {
    // Does nothing when fromOnDismiss is true; otherwise it dismisses, allowing state loss only if
    // asked.
    if (fromOnDismiss) return;
    if (allowStateLoss) dismissAllowingStateLoss();
    else dismiss();
  }

  /** Shows the dialog even after the host saved its state. */
  public void showSilently(FragmentManager fragmentManager) {
    // Adds the fragment with no tag; because the commit allows state loss, the add can be lost if
    // the host's state is restored.
    fragmentManager.beginTransaction().add(this, null).commitAllowingStateLoss();
  }

  @Override
  public void onDismiss(DialogInterface dialog) {
    // The fragment's own dismiss handling runs first, then the listener from the builder.
    super.onDismiss(dialog);
    if (dismissListener != null) dismissListener.onDismiss(dialog);
  }

  /**
   * Collects a dialog's texts and button listeners, then makes the dialog of {@link #getDialogClass()}
   * and hands it the values ({@link #applyTo} adds a subclass's own).
   */
  public abstract static class ModalDialogBuilder {
    private final Context context;
    /**
     * A null theme keeps the dialog's default; a non-null theme is set before setStyle reads
     * getTheme in build.
     */
    private final Integer themeResId;
    public CharSequence title;
    public CharSequence positiveText;
    public CharSequence negativeText;
    public CharSequence neutralText;
    public DialogButtonListener positiveListener;
    public DialogButtonListener negativeListener;
    public DialogButtonListener neutralListener;
    public DialogInterface.OnDismissListener dismissListener;
    private boolean cancelable = true;
    /**
     * Copied to canceledOnTouchOutside, which onCreateDialog combines with cancelable.
     */
    private boolean dismissible = true;
    private int style = STYLE_NORMAL;

    public ModalDialogBuilder(Context context, Integer themeResId) {
      this.context = context;
      this.themeResId = themeResId;
    }

    public Context getContext() {
      return context;
    }

    public abstract Class<? extends BaseModalDialogFragment> getDialogClass();

    /** Copies a subclass's own values onto the new dialog. */
    public void applyTo(BaseModalDialogFragment dialog) {}

    public BaseModalDialogFragment build() {
      BaseModalDialogFragment dialog;
      try {
        // The dialog class needs a public no-argument constructor; a reflection failure is
        // rethrown as an IllegalStateException.
        dialog = getDialogClass().newInstance();
      } catch (ReflectiveOperationException e) {
        throw new IllegalStateException(e);
      }
      if (themeResId != null) dialog.setTheme(themeResId);
      // The theme is set on the line before, so setStyle receives the chosen theme rather than the
      // class default.
      dialog.setStyle(style, dialog.getTheme());
      dialog.dialogTitle = title;
      dialog.positiveText = positiveText;
      dialog.negativeText = negativeText;
      dialog.neutralText = neutralText;
      dialog.positiveListener = positiveListener;
      dialog.negativeListener = negativeListener;
      dialog.neutralListener = neutralListener;
      dialog.dismissListener = dismissListener;
      dialog.setCancelable(cancelable);
      dialog.canceledOnTouchOutside = dismissible;
      // applyTo runs last, so a subclass can overwrite any of the values copied above.
      applyTo(dialog);
      return dialog;
    }

    public BaseModalDialogFragment create() {
      return build();
    }

    public BaseModalDialogFragment show(FragmentManager fragmentManager, String tag) {
      BaseModalDialogFragment dialog = build();
      dialog.show(fragmentManager, tag);
      return dialog;
    }

    public BaseModalDialogFragment show(FragmentManager fragmentManager) {
      return show(fragmentManager, null);
    }

    public BaseModalDialogFragment requestShow(FragmentManager fragmentManager, String tag) {
      return show(fragmentManager, tag);
    }

    public BaseModalDialogFragment requestShow(FragmentManager fragmentManager) {
      return show(fragmentManager, null);
    }

    public boolean isCancelable() {
      return cancelable;
    }

    public void setCancelable(boolean cancelable) {
      this.cancelable = cancelable;
    }

    /** Whether a touch outside the dialog closes it. */
    public boolean isDismissible() {
      return dismissible;
    }

    public void setDismissible(boolean dismissible) {
      this.dismissible = dismissible;
    }

    /** A DialogFragment style (STYLE_NO_TITLE is 1). */
    public int getStyle() {
      return style;
    }

    public void setStyle(int style) {
      this.style = style;
    }

    public ModalDialogBuilder setTitle(int titleRes) {
      // Uses getText, so styled string resources keep their spans.
      title = context.getText(titleRes);
      return this;
    }

    public ModalDialogBuilder setTitle(CharSequence title, boolean html) {
      // When html is true, the text is parsed in HtmlCompat's legacy mode; a null title stays null
      // either way.
      this.title = html && title != null ? HtmlCompat.fromHtml(title.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) : title;
      return this;
    }

    public ModalDialogBuilder setPositiveButton(CharSequence text, DialogButtonListener listener) {
      positiveText = text;
      positiveListener = listener;
      return this;
    }

    public ModalDialogBuilder setPositiveButton(int textRes, DialogButtonListener listener) {
      return setPositiveButton(context.getText(textRes), listener);
    }

    public ModalDialogBuilder setPositiveButton(CharSequence text) {
      return setPositiveButton(text, null);
    }

    public ModalDialogBuilder setNegativeButton(CharSequence text, DialogButtonListener listener) {
      negativeText = text;
      negativeListener = listener;
      return this;
    }

    public ModalDialogBuilder setNegativeButton(int textRes, DialogButtonListener listener) {
      return setNegativeButton(context.getText(textRes), listener);
    }

    public ModalDialogBuilder setNeutralButton(CharSequence text, DialogButtonListener listener) {
      neutralText = text;
      neutralListener = listener;
      return this;
    }

    public ModalDialogBuilder setNeutralButton(int textRes, DialogButtonListener listener) {
      return setNeutralButton(context.getText(textRes), listener);
    }

    /** A lone closing button. */
    public ModalDialogBuilder setCloseButton(CharSequence text) {
      // Sets only the neutral button, with a null listener.
      return setNeutralButton(text, null);
    }

    public ModalDialogBuilder setButton(int textRes, DialogButtonListener listener) {
      return setNeutralButton(textRes, listener);
    }

    public ModalDialogBuilder addPrimaryButton(int textRes, DialogButtonListener listener) {
      return setPositiveButton(textRes, listener);
    }

    /**
     * Does the same as addPrimaryButton.
     */
    public ModalDialogBuilder addPossiveChoice(int textRes, DialogButtonListener listener) {
      return setPositiveButton(textRes, listener);
    }

    public ModalDialogBuilder addNegativeChoice(int textRes, DialogButtonListener listener) {
      return setNegativeButton(textRes, listener);
    }

    public ModalDialogBuilder addNeutralChoice(int textRes, DialogButtonListener listener) {
      return setNeutralButton(textRes, listener);
    }

    /** Takes the first free place: positive, then negative, then neutral. */
    public ModalDialogBuilder addButton(int textRes, DialogButtonListener listener) {
      // Fills the first slot with no text; for example, three calls give positive, negative, then
      // neutral, and a fourth call replaces the neutral one.
      if (positiveText == null) return setPositiveButton(textRes, listener);
      if (negativeText == null) return setNegativeButton(textRes, listener);
      return setNeutralButton(textRes, listener);
    }

    /** The neutral place, beside the positive and negative ones. */
    public ModalDialogBuilder addOtherButton(int textRes, DialogButtonListener listener) {
      return setNeutralButton(textRes, listener);
    }

    public ModalDialogBuilder addButtonWithListener(int textRes, DialogButtonListener listener) {
      return addButton(textRes, listener);
    }

    /** Runs the action with the shown dialog when the positive button is tapped. */
    public ModalDialogBuilder setOnConfirm(kotlin.jvm.functions.Function1<? super DialogInterface, kotlin.Unit> action) {
      // Replaces any earlier positive listener, and the positive text must still be set for the
      // button to show. The action receives getDialog(), which is null when the fragment has no
      // dialog.
      positiveListener = (dialogFragment, which) -> action.invoke(dialogFragment.getDialog());
      return this;
    }
  }
}
