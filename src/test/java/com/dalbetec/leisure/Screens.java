package com.dalbetec.leisure;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.leisure.activities.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the app as a user would: starts it from the launcher, taps rows, presses keys and waits
 * for the screens to load.
 */
public class Screens {
	/**
	 * The background work of the screens' AsyncTasks, held until settle() runs it.
	 */
	static final List<Runnable> background = new ArrayList<Runnable>();

	public static MainActivity start() throws Exception {
		StubServer.start();
		background.clear();
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return main;
	}

	/**
	 * Lets the screens draw, then runs their background loads one by one, each followed by what
	 * it posts: as on a device, where the first frame comes before the server's answer.
	 */
	public static void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofMillis(100));
		while (!background.isEmpty()) {
			background.remove(0).run();
			looper.idleFor(Duration.ofMillis(100));
		}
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

	public static void tap(ListView list, int position) {
		row(list, position).performClick();
		settle();
	}

	public static void click(Activity screen, int id) {
		screen.findViewById(id).performClick();
		settle();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/**
	 * Presses and releases a key on the screen.
	 */
	public static void press(Activity screen, int keyCode) {
		press(screen.getWindow().getDecorView(), keyCode);
	}

	/**
	 * Presses and releases a key on the view.
	 */
	public static void press(View view, int keyCode) {
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		settle();
	}

	/**
	 * Some seconds later, the GPS reports the user at lat, lon.
	 */
	public static void locate(double lat, double lon) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(lat);
		location.setLongitude(lon);
		location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(location);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
