package app.host;

/**
 * Marker interface for the object hosting the script pages.
 */
public interface ScriptHost {
}
