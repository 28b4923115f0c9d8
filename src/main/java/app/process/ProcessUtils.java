package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import support.text.TextBuilder;
import net.rentarex.CollectionUtils;

import java.io.File;
import java.util.List;

/**
 * Contains commonly used utility methods concerned with processes.
 */
public final class ProcessUtils {
	
	/**
	 * Returns whether the current app has a running process in foreground
	 * whose name equals the package name of the passed context.
	 *
	 * @param context Application context.
	 * @return whether app is currently in foreground.
	 */
	public static boolean isAppInForeground(final Context context) {
		
		// A null manager or an empty process list both yield false.
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (manager != null) {
			List<ActivityManager.RunningAppProcessInfo> procInfos = manager.getRunningAppProcesses();
			if (CollectionUtils.isNotEmpty(procInfos)) {
				for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
					// The process must be foreground-important and carry exactly the package name,
					// ignoring case, so secondary processes named with a suffix never match.
					if (procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
							procInfo.processName.equalsIgnoreCase(context.getPackageName())) {
						return true;
					}
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Clears the content of the shared preferences file with the given name.
	 * <p>Below API level 24, this method clears the preferences and also
	 * removes the referenced XML file.
	 *
	 * @param context Application context.
	 * @param name    Name of the shared preferences to clear.
	 */
	public static void clearSharedPreferences(final Context context, final String name) {
		// From API 24 the platform removes both the in-memory preferences and the file in one
		// call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			context.deleteSharedPreferences(name);
		} else {
			SharedPreferences preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
			// Clearing first empties any cached instance that might be read again; the file is
			// then deleted by its conventional path under the data directory.
			preferences.edit().clear().apply();
			File sharedPrefsFile = new File(
					new File(context.getFilesDir().getParentFile(), "shared_prefs"),
					TextBuilder.concat(name, ".xml"));
			if (sharedPrefsFile.exists()) {
				// A failed delete is only logged, and the preferences stay cleared anyway.
				if (!sharedPrefsFile.delete()) {
					Log.w("d.f.a.b.b", "Cannot delete " + name + ".");
				}
			}
		}
	}
	
}
