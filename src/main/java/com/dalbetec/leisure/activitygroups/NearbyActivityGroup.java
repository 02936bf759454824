/*
 * Runs the Nearby tab: it publishes itself in the static group field, then opens the entities
 * screen with the nearby extra set to true.
 */
package com.dalbetec.leisure.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.dalbetec.leisure.activities.EntitiesActivity;

public class NearbyActivityGroup extends HistoryActivityGroup {
	public static NearbyActivityGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		startHome(new Intent(this, EntitiesActivity.class).putExtra("nearby", true));
	}
}
