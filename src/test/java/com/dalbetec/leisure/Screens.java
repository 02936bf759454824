package com.dalbetec.leisure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.leisure.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app as a user would: starts it from the launcher, taps rows, presses keys and waits
 * for the screens to load.
 */
public class Screens {
	public static MainActivity start() throws Exception {
		StubServer.start();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/**
	 * Runs the main looper until no loading dialog shows.
	 */
	public static void settle() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Dialog dialog = ShadowDialog.getLatestDialog();
			if (!(dialog instanceof ProgressDialog && dialog.isShowing()))
				return;
			Thread.sleep(10);
		}
		throw new AssertionError("still loading");
	}

	public static Activity current(ActivityGroup group) {
		return group.getLocalActivityManager().getCurrentActivity();
	}

	/**
	 * Whether the group shows the screen.
	 */
	public static boolean shows(ActivityGroup group, Activity screen) {
		ViewGroup content = group.findViewById(android.R.id.content);
		return content.getChildAt(0) == screen.getWindow().getDecorView();
	}

	public static ListView list(Activity screen, int id) {
		return screen.findViewById(id);
	}

	/**
	 * The row that the list shows at position.
	 */
	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	public static void tap(ListView list, int position) throws InterruptedException {
		row(list, position).performClick();
		settle();
	}

	public static void click(Activity screen, int id) throws InterruptedException {
		screen.findViewById(id).performClick();
		settle();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Presses and releases a key on the screen.
	 */
	public static void press(Activity screen, int keyCode) throws InterruptedException {
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		screen.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	/**
	 * The GPS reports the user at lat, lon.
	 */
	public static void locate(double lat, double lon) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
