// Stand-in for the analytics service: it is not rebuilt, and only logs what the app hands it. Only
// the members that CommonHelper and SettingActivity call.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class GoogleAnalytics {
	static final String TAG = "Analytics";
	private static GoogleAnalytics instance;

	public static GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** Returns the tracker configured by the given xml resource. */
	public Tracker newTracker(int configResId) {
		// Ignores the configuration resource, unlike the real service; the tracker returned has no
		// settings and only logs.
		Log.i(TAG, "tracker " + configResId);
		return new Tracker();
	}

	/** Reports that a screen started. */
	public void reportActivityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getName());
	}

	/** Reports that a screen stopped. */
	public void reportActivityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getName());
	}
}
