package app.foreground;

/**
 * Listener for {@link ForegroundTracker}.
 */
public interface ForegroundListener {
}
