/*
 * Runs the Specials tab: it publishes itself in the static group field, then opens the entities
 * screen with the specials extra set to true.
 */
package com.dalbetec.leisure.activitygroups;

import android.content.Intent;
import android.os.Bundle;

import com.dalbetec.leisure.activities.EntitiesActivity;

public class SpecialsActivityGroup extends HistoryActivityGroup {
	public static SpecialsActivityGroup group;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		group = this;
		startHome(new Intent(this, EntitiesActivity.class).putExtra("specials", true));
	}
}
