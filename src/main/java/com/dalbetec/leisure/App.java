package com.dalbetec.leisure;

import android.app.Application;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;

/**
 * The application, holding the analytics tracker that every screen reports to.
 */
public class App extends Application {
	public static GoogleAnalyticsTracker tracker;

	@Override
	public void onCreate() {
		super.onCreate();
		tracker = GoogleAnalyticsTracker.getInstance();
	}
}
