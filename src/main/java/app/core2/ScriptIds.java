package app.core2;

/**
 * Holds constant resource ids that are referenced by code.
 */
public final class ScriptIds {

    // Resource id of script9
    public static final int script9 = 2131623936;
}
