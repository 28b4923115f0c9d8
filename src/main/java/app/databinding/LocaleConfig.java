/*
 * Holds shared static configuration: a fixed list of language codes and one UserDataUpdater
 * instance.
 */
package app.databinding;

import app.user.UserDataUpdater;

public final class LocaleConfig {
    public static final String[] languages = {"en", "de", "zh", "zh-rTW", "sv", "fr", "es", "ro", "ja"};
    public static final UserDataUpdater localeHelper = new UserDataUpdater();

    public static final Class<?> placeholderClass = null;
}
