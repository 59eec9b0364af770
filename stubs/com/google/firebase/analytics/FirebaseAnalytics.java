// Stand-in for Firebase Analytics, which no registry here serves: each call is written to
// android.util.Log under the tag "FirebaseAnalytics", so a run shows what was set.
package com.google.firebase.analytics;

import android.content.Context;
import android.util.Log;

public class FirebaseAnalytics {

	private static final String TAG = "FirebaseAnalytics";
	private static FirebaseAnalytics instance;

	public static synchronized FirebaseAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new FirebaseAnalytics();
		return instance;
	}

	/**
	 * Only logs here; real Firebase Analytics records the property for its reports.
	 */
	public void setUserProperty(String name, String value) {
		Log.i(TAG, "setUserProperty " + name + "=" + value);
	}

	public void setUserId(String id) {
		Log.i(TAG, "setUserId " + id);
	}
}
