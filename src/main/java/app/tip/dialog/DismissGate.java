package app.tip.dialog;

/**
 * Decides whether a modal dialog may close after one of its buttons was pressed.
 */
public interface DismissGate {
  /**
   * @param which the DialogInterface button code (-1 positive, -2 negative, -3 neutral)
   */
  boolean allowDismiss(int which);
}
