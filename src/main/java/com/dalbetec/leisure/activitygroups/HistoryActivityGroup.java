package com.dalbetec.leisure.activitygroups;

import android.app.ActivityGroup;
import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

/**
 * The activity group of one tab. It shows one screen at a time and keeps the history of the
 * screens shown, so that back returns to the previous one.
 */
public abstract class HistoryActivityGroup extends ActivityGroup {
	ArrayList<View> history = new ArrayList<View>();

	/**
	 * Starts the first screen of the tab.
	 */
	void startHome(Intent intent) {
		replaceView(getLocalActivityManager().startActivity("home", intent).getDecorView());
	}

	/**
	 * Shows a screen and remembers it.
	 */
	public void replaceView(View view) {
		history.add(view);
		setContentView(view);
	}

	/**
	 * Shows the previous screen; at the first screen of the tab it closes the app.
	 */
	public void back() {
		if (history.size() > 1) {
			history.remove(history.size() - 1);
			setContentView(history.get(history.size() - 1));
		} else {
			finish();
		}
	}

	/**
	 * Goes back to the first screen of the tab.
	 */
	public void resetToHome() {
		history.subList(1, history.size()).clear();
		setContentView(history.get(0));
	}

	@Override
	public void onBackPressed() {
		back();
	}
}
