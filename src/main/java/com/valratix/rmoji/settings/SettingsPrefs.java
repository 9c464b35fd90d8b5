/*
 * Provides static accessors for the app's settings in the default SharedPreferences: a global icon
 * position, per-package icon positions, and the floating-window and notification switches. Writes
 * use commit, so values are stored before the call returns. Reads default to (100, 100) for
 * positions and to false for both switches.
 */
package com.valratix.rmoji.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.preference.PreferenceManager;

public class SettingsPrefs {
	public static Point getIconPosition(Context context) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		return new Point(prefs.getInt("ICON_POS_X", 100),
				prefs.getInt("ICON_POS_Y", 100));
	}

	public static Point getAppIconPosition(Context context,
			String packageName) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Per-app keys are the package name plus "_x" or "_y"; for a package a.b the keys are
		// a.b_x and a.b_y.
		return new Point(prefs.getInt(packageName + "_x", 100),
				prefs.getInt(packageName + "_y", 100));
	}

	public static void saveIconPosition(Context context, int x,
			int y) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Both coordinates go into one edit, so they are committed together.
		prefs.edit().putInt("ICON_POS_X", x).putInt("ICON_POS_Y", y)
				.commit();
	}

	public static void saveAppIconPosition(Context context,
			String packageName, int x, int y) {
		SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);
		prefs.edit().putInt(packageName + "_x", x).putInt(packageName + "_y", y).commit();
	}

	public static void setWindowShown(Context context, boolean shown) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("IS_SHOW_WINDOW", shown).commit();
	}

	public static void setNotify(Context context, boolean enabled) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean("IS_NOTIFY", enabled).commit();
	}

	public static boolean isWindowShown(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("IS_SHOW_WINDOW", false);
	}
	
	public static boolean isNotifyEnabled(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean("IS_NOTIFY", false);
	}

}
