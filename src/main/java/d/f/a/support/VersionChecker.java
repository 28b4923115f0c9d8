/*
 * Compares the installed app's version code with the one kept by a VersionSource. It notifies the
 * listener only when the saved code is lower, then stores the current code. A failed lookup of the
 * app's own package skips both steps.
 */
package d.f.a.support;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

public final class VersionChecker {

    public interface VersionSource {
        long getSavedVersionCode();

        void setSavedVersionCode(long versionCode);
    }

    public interface VersionUpgradeListener {
        void onVersionUpgraded(long oldVersionCode, long newVersionCode);
    }

    public static void checkVersionUpgrade(Application application, VersionSource versionSource, VersionUpgradeListener versionUpgradeListener) {
        try {
            long savedVersionCode = versionSource.getSavedVersionCode();
            PackageInfo packageInfo = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // getLongVersionCode exists from API 28; older devices read the int versionCode field.
            long longVersionCode = Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : packageInfo.versionCode;
            // An equal or higher saved code, as after a downgrade, skips the listener but is still
            // overwritten, so a persisted source fires once per upgrade.
            if (savedVersionCode < longVersionCode) {
                versionUpgradeListener.onVersionUpgraded(savedVersionCode, longVersionCode);
            }
            versionSource.setSavedVersionCode(longVersionCode);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }
}
