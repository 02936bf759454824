/*
 * Hosts the three tabs, each embedding an activity group launched by an Intent, and ties the
 * user's location updates to this activity's pause and resume.
 */
package com.dalbetec.leisure.activities;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.facebook.android.Facebook;
import com.dalbetec.leisure.R;
import com.dalbetec.leisure.UserLocation;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.NearbyActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;

/**
 * The launcher activity: the Listings, Nearby and Specials tabs, each running its activity group.
 */
public class MainActivity extends TabActivity {
	/**
	 * Overwritten by each onCreate, so it refers to the most recently created instance.
	 */
	public static MainActivity activity;
	public TabHost tabHost;
	public Facebook facebook;
	UserLocation userLocation;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		facebook = new Facebook();
		userLocation = new UserLocation(this);

		// Must be assigned before the addTab calls, which read it.
		tabHost = getTabHost();
		addTab("Listings", R.drawable.listingsicon, ListingsActivityGroup.class);
		addTab("Nearby", R.drawable.nearbyicon, NearbyActivityGroup.class);
		addTab("Specials", R.drawable.specialsicon, SpecialsActivityGroup.class);
		// Index 0 is the first tab added, Listings.
		tabHost.setCurrentTab(0);
	}

	private void addTab(String label, int icon, Class<?> group) {
		tabHost.addTab(tabHost.newTabSpec(label)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(new Intent(this, group)));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Location updates run only while this activity is in the foreground; onResume adds them
		// back.
		userLocation.removeUpdates();
	}

	@Override
	public void onResume() {
		super.onResume();
		userLocation.addUpdates();
	}
}
