package app.client.android.core;

/**
 * Build settings of the app, as a build's config fields would give them.
 */
public final class BuildConfig {

    /**
     * The IOAuthService class the app signs in and out with (it needs a public constructor taking
     * a Context); null means none, and EmptyOAuthService is used.
     */
    public static final Class<?> OAUTH_SERVICE = null;
}
