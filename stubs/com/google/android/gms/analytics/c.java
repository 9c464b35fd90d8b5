// Stand-in for the analytics service under the app's shrunk name: it is not rebuilt, and only logs
// what the app hands it. Only the members that CommonHelper and SettingActivity call.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class c {
	static final String TAG = "Analytics";
	private static c instance;

	public static c a(Context context) {
		if (instance == null) {
			instance = new c();
		}
		return instance;
	}

	/** Returns the tracker configured by the given xml resource. */
	public g a(int configResId) {
		Log.i(TAG, "tracker " + configResId);
		return new g();
	}

	/** Reports that a screen started. */
	public void a(Activity activity) {
		Log.i(TAG, "start " + activity.getClass().getName());
	}

	/** Reports that a screen stopped. */
	public void c(Activity activity) {
		Log.i(TAG, "stop " + activity.getClass().getName());
	}
}
