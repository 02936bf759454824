/*
 * Boots the app as a home screen does: it starts the stub server, resolves this package's
 * MAIN/LAUNCHER activity, builds it through setup, and prints every tab label and category name.
 */
package com.dalbetec.leisure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalbetec.leisure.activities.CategoriesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does, against the stub server, and prints what its first
 * screen shows. The README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void launch() throws Exception {
		StubServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		// Takes the first match; if nothing answers the launcher intent, get(0) throws.
		ActivityInfo launcher = app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo;
		intent.setClassName(launcher.packageName, launcher.name);
		// The class comes from the resolved entry, not a fixed name.
		Activity main = Robolectric.buildActivity(Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();
		// Runs the tasks posted to the main looper, so the tabs and their embedded screens have
		// finished starting before any view is read.
		shadowOf(Looper.getMainLooper()).idle();

		TabWidget tabs = main.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("Tab: " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		// Rows come from the adapter's getView, so every category is printed, including any that
		// would be off screen.
		ListView categories = CategoriesActivity.activity.findViewById(R.id.list_categories);
		for (int i = 0; i < categories.getAdapter().getCount(); i++)
			System.out.println("Category: " + ((TextView) categories.getAdapter().getView(i, null, categories).findViewById(R.id.category_name)).getText());
	}
}
