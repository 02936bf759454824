/*
 * Stand-in for the analytics SDK's tracker. The analytics service is outside this project, so
 * each page view and event is written to the log instead of being sent.
 */
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "Analytics";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page view " + page);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + " | " + action + " | " + label + " | " + value);
	}
}
