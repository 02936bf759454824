/*
 * Runs the Listings tab: it publishes itself in the static group field, then opens the categories
 * screen as the tab's first screen.
 */
package com.dalbetec.leisure.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.dalbetec.leisure.activities.CategoriesActivity;

public class ListingsActivityGroup extends HistoryActivityGroup {
	public static ListingsActivityGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		startHome(new Intent(this, CategoriesActivity.class));
	}
}
