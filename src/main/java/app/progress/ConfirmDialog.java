/*
 * Shows a modal dialog whose body is a message with an optional icon. Setup happens in two steps:
 * MessageDialog collects the message, icon and text gravity, along with the base builder's title,
 * and applyTo copies those three values into a ConfirmDialog's public fields. onCreateCustomView
 * then reads the fields when it inflates the layout, so they must be in place before the view is
 * built. Builder is only a second name for MessageDialog.
 */
package app.progress;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.text.HtmlCompat;

import com.swissvbs.asco.reinforce.R;

import app.activity.BaseModalDialogFragment;

/**
 * A modal dialog with a message (and an optional icon) over its buttons; made with {@link MessageDialog}.
 */
public class ConfirmDialog extends BaseModalDialogFragment {

  public CharSequence message;
  public Drawable icon;
  public int gravity = Gravity.CENTER_HORIZONTAL;

  @Override
  public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_dialog_message, container, false);
    TextView messageView = view.findViewById(R.id.message);
    // A null message leaves the text view empty, and the gravity defaults to horizontally centred.
    messageView.setText(message);
    messageView.setGravity(gravity);
    // Without an icon the icon view keeps whatever visibility the layout gives it.
    if (icon != null) {
      ImageView iconView = view.findViewById(R.id.icon);
      iconView.setImageDrawable(icon);
      iconView.setVisibility(View.VISIBLE);
    }
    return view;
  }

  /** Builds a {@link ConfirmDialog}. */
  public static class MessageDialog extends BaseModalDialogFragment.ModalDialogBuilder {
    private CharSequence message;
    private Drawable icon;
    private int gravity = Gravity.CENTER_HORIZONTAL;

    public MessageDialog(Context context) {
      super(context, null);
    }

    @Override
    public Class<? extends BaseModalDialogFragment> getDialogClass() {
      return ConfirmDialog.class;
    }

    @Override
    public void applyTo(BaseModalDialogFragment dialog) {
      // The cast holds because getDialogClass names ConfirmDialog; any other dialog type passed in
      // throws ClassCastException.
      ConfirmDialog confirmDialog = (ConfirmDialog) dialog;
      confirmDialog.message = message;
      confirmDialog.icon = icon;
      confirmDialog.gravity = gravity;
    }

    public CharSequence getMessage() {
      return message;
    }

    /**
     * Unlike the int and HTML overloads, this setter returns nothing, so it cannot be chained.
     */
    public void setMessage(CharSequence message) {
      this.message = message;
    }

    public MessageDialog setMessage(int messageRes) {
      message = getContext().getText(messageRes);
      return this;
    }

    public MessageDialog setMessage(int messageRes, boolean html) {
      return setMessage(getContext().getText(messageRes), html);
    }

    public MessageDialog setMessage(CharSequence message, boolean html) {
      // With html set, the text goes through toString, so any existing spans are lost, and is
      // parsed in legacy HTML mode; a null message stays null whatever the flag.
      this.message = html && message != null ? HtmlCompat.fromHtml(message.toString(), HtmlCompat.FROM_HTML_MODE_LEGACY) : message;
      return this;
    }

    public MessageDialog setMessageText(CharSequence message, boolean html) {
      return setMessage(message, html);
    }

    public MessageDialog setMessageText(CharSequence message) {
      return setMessage(message, false);
    }

    public Drawable getIcon() {
      return icon;
    }

    public void setIcon(Drawable icon) {
      this.icon = icon;
    }

    /**
     * AppCompatResources also inflates vector drawables on older API levels.
     */
    public void setIcon(int iconRes) {
      icon = AppCompatResources.getDrawable(getContext(), iconRes);
    }

    public int getGravity() {
      return gravity;
    }

    public void setGravity(int gravity) {
      this.gravity = gravity;
    }

    /**
     * Overridden only to narrow the return type, so chained calls can go on to MessageDialog's own
     * setters.
     */
    @Override
    public MessageDialog setTitle(int titleRes) {
      super.setTitle(titleRes);
      return this;
    }

    @Override
    public MessageDialog setTitle(CharSequence title, boolean html) {
      super.setTitle(title, html);
      return this;
    }
  }

  /** The same builder under the name some screens use. */
  public static class Builder extends MessageDialog {
    public Builder(Context context) {
      super(context);
    }
  }
}
