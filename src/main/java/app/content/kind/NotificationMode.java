/*
 * Defines notification modes as two flags, whether the user is notified and whether a popup is
 * shown, and exposes the notify flag as the value through the EnumValue contract.
 */
package app.content.kind;

import app.db.serialize.cursor.EnumValue;

public enum NotificationMode implements EnumValue {
    NotifyAndShowPopup(true, true),
    NotifyOnly(true, false),
    DoNotNotify(false, false);

    public final boolean notifies;
    public final boolean showsPopup;

    private NotificationMode(boolean notifies, boolean showsPopup) {
        this.notifies = notifies;
        this.showsPopup = showsPopup;
    }

    @Override
    public Enum getEnum() {
        return DoNotNotify;
    }

    @Override
    public Boolean getValue() {
        return notifies;
    }
}
