// Stand-in for the analytics tracker under the app's shrunk name: it logs each hit it is sent.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class g {

	public void a(Map<String, String> hit) {
		Log.i(c.TAG, "event " + hit);
	}
}
