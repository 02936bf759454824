/*
 * Tests a place's detail screen and the favorites list by driving the app through the Screens
 * helpers. Screens.start launches the app against the listings server and holds every AsyncTask's
 * background work until settle() runs it, so each click, tap or key press is followed by a settle
 * before the screen is read. Buttons are checked by the Intent each one starts and by the
 * analytics lines it logs. Favorites are followed across a restart of the app, through both the
 * Listings and the Specials tabs.
 */
package com.dalbetec.leisure;

import static com.dalbetec.leisure.ListingsTest.names;
import static com.dalbetec.leisure.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import com.dalbetec.leisure.activities.CategoriesActivity;
import com.dalbetec.leisure.activities.FavoritesActivity;
import com.dalbetec.leisure.activities.MainActivity;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The actions of a place's detail screen and the favorites.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaceActionsTest {
	/**
	 * Replaced when a test finishes the app and starts it again, so later steps must read this
	 * field rather than an earlier copy.
	 */
	MainActivity main;

	@Before
	public void startInGulfShores() throws Exception {
		main = start();
		// Idles the main looper for five seconds, then delivers a GPS fix at these coordinates,
		// before any test opens a screen.
		locate(30.25, -87.70);
	}

	/**
	 * Null until the first openSpecial of a test; JUnit makes a new instance for each test, so
	 * every test switches to the tab once.
	 */
	ListView specials;

	/**
	 * Opens the place at position of the Specials tab: 0 is Sandpiper Condos.
	 */
	Activity openSpecial(int position) {
		if (specials == null) {
			// Tab index 2 is the Specials tab, whose group holds the place list.
			main.getTabHost().setCurrentTab(2);
			settle();
			specials = list(current(SpecialsActivityGroup.group), R.id.list_entities);
		}
		// tap builds the row through the adapter, clicks it and settles, so the detail screen has
		// loaded before it is read.
		tap(specials, position);
		return current(SpecialsActivityGroup.group);
	}

	static Intent started(Activity place, int button) {
		click(place, button);
		// getNextStartedActivity removes the Intent it returns from Robolectric's queue, so each
		// call yields the Intent of its own click, or null if nothing was started.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	static List<String> events() {
		List<String> logged = new ArrayList<String>();
		// Keeps only the "event " lines in logged order, dropping the tracker's "page view" lines.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			if (item.msg.startsWith("event "))
				logged.add(item.msg);
		return logged;
	}

	@Test
	public void callWebsiteEmailAndMapStartTheirIntents() throws Exception {
		Activity place = openSpecial(0);
		// Clears what opening the place logged, so only the four button clicks are counted below.
		ShadowLog.clear();
		Intent call = started(place, R.id.call_button);
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:251-555-0101", call.getDataString());
		Intent website = started(place, R.id.visitwebsite_button);
		assertEquals(Intent.ACTION_VIEW, website.getAction());
		assertEquals("http://www.sandpiper-condos.example", website.getDataString());
		Intent email = started(place, R.id.email_button);
		assertEquals(Intent.ACTION_SENDTO, email.getAction());
		assertEquals("mailto:stay@sandpiper-condos.example", email.getDataString());
		Intent map = started(place, R.id.mapit_button);
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("http://maps.google.com/maps?q=2100 Beach Blvd,Orange Beach, AL 36561&z=20", map.getDataString());

		// Each line has the form category | action | label | value, and their order follows the
		// order of the clicks above.
		assertEquals(List.of("event App Listing Detail | Call | 101-Sandpiper Condos | 0",
				"event App Listing Detail | Visit Website | 101-Sandpiper Condos | 0",
				"event App Listing Detail | Email | 101-Sandpiper Condos | 0",
				"event App Listing Detail | Map It | 101-Sandpiper Condos | 0"), events());
	}

	@Test
	public void shareAndCheckInSignInFirst() throws Exception {
		Activity place = openSpecial(0);
		// The session starts signed out; share must sign in first, which makes the session valid.
		assertFalse(main.facebook.isSessionValid());
		click(place, R.id.share_button);
		assertTrue(main.facebook.isSessionValid());
		assertEquals("Facebook Successfully Shared", ShadowToast.getTextOfLatestToast());

		// A fresh object is signed out again, so check-in must also sign in before it searches.
		main.facebook = new com.facebook.android.Facebook();
		click(place, R.id.checkin_button);
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Checkin", shadowOf(chooser).getTitle());
		// The place search answers with one place named after the "lat,lon" centre the app sent.
		assertEquals("Place at 30.285,-87.58", shadowOf(chooser).getItems()[0]);
		// Choosing a place posts the check-in, and settle lets the success dialog appear.
		shadowOf(chooser).clickOnItem(0);
		settle();
		AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Successfully Checked In", shadowOf(success).getMessage());
	}

	static String label(Activity place) {
		return text(place.getWindow().getDecorView(), R.id.text_favorites);
	}

	@Test
	public void favoritesAreSavedListedAndRemoved() throws Exception {
		Activity place = openSpecial(0);
		assertEquals("Save to Favorites", label(place));
		click(place, R.id.save_favorites);
		assertEquals("Remove from Favorites", label(place));
		click(place, R.id.save_favorites);
		assertEquals("Save to Favorites", label(place));
		// The third click leaves the place saved for the restart below.
		click(place, R.id.save_favorites);
		// Returns the Specials group to its list, so openSpecial can tap the cached list without
		// switching tabs.
		SpecialsActivityGroup.group.back();
		click(openSpecial(3), R.id.save_favorites);

		// Closed and opened again
		main.finish();
		// Starting again shows that the favorites outlive the app; the first category row opens
		// FavoritesActivity.
		main = start();
		tap(list(CategoriesActivity.activity, R.id.list_categories), 0);
		Activity favorites = current(ListingsActivityGroup.group);
		assertTrue(favorites instanceof FavoritesActivity);
		ListView rows = list(favorites, R.id.list_entities);
		// Rows follow the order in which the places were saved.
		assertEquals(List.of("Sandpiper Condos", "Reel Deal Charters"), names(rows, R.id.entity_name));
		View row = rows.getChildAt(0);
		assertEquals("Orange Beach, AL 36561", text(row, R.id.entity_citystatezip));
		assertTrue(text(row, R.id.entity_distance).endsWith(" mi"));

		row.performClick();
		settle();
		Activity saved = current(ListingsActivityGroup.group);
		assertEquals("Sandpiper Condos", text(saved.getWindow().getDecorView(), R.id.entity_name));
		assertEquals("Remove from Favorites", label(saved));
		// Opened from the favorites list, the detail screen hides its own link to the favorites.
		assertEquals(View.GONE, saved.findViewById(R.id.favorites_button).getVisibility());
		press(saved, KeyEvent.KEYCODE_BACK);

		View remove = row.findViewById(R.id.favorites_remove);
		assertEquals(View.INVISIBLE, remove.getVisibility());
		row.performLongClick();
		assertEquals(View.VISIBLE, remove.getVisibility());
		// Scrolled away and back, the row shows the other favorite, then this one again.
		rows.getAdapter().getView(1, row, rows);
		assertEquals(View.INVISIBLE, remove.getVisibility());
		rows.getAdapter().getView(0, row, rows);
		row.performLongClick();
		remove.performClick();
		settle();
		assertEquals(List.of("Reel Deal Charters"), names(rows, R.id.entity_name));
		rows.getChildAt(0).performLongClick();
		rows.getChildAt(0).findViewById(R.id.favorites_remove).performClick();
		settle();
		assertEquals(0, rows.getAdapter().getCount());
		// With no favorites left, the list shows its empty view instead of rows.
		assertEquals(View.VISIBLE, rows.getEmptyView().getVisibility());
		assertEquals("You have not saved any Favorites yet.", ((android.widget.TextView) rows.getEmptyView()).getText());
	}

	@Test
	public void favoritesGoBackWithinTheirTab() throws Exception {
		Activity place = openSpecial(0);
		click(place, R.id.favorites_button);
		Activity favorites = current(SpecialsActivityGroup.group);
		assertTrue(favorites instanceof FavoritesActivity);
		Activity categories = CategoriesActivity.activity;
		press(favorites, KeyEvent.KEYCODE_BACK);
		// Back from the favorites returns only the Specials group to the place; the Listings group
		// stays on the categories.
		assertTrue(shows(SpecialsActivityGroup.group, place));
		assertTrue(shows(ListingsActivityGroup.group, categories));
	}

	@Test
	public void removingAFavoriteRemovedMeanwhileKeepsTheOthers() throws Exception {
		click(openSpecial(3), R.id.save_favorites);
		SpecialsActivityGroup.group.back();
		click(openSpecial(0), R.id.save_favorites);
		SpecialsActivityGroup.group.back();
		Activity place = openSpecial(0);
		click(place, R.id.favorites_button);
		ListView rows = list(current(SpecialsActivityGroup.group), R.id.list_entities);
		assertEquals(List.of("Reel Deal Charters", "Sandpiper Condos"), names(rows, R.id.entity_name));
		// Sandpiper Condos, saved second, is row 1; it is removed here while its detail screen
		// stays open.
		rows.getChildAt(1).performLongClick();
		rows.getChildAt(1).findViewById(R.id.favorites_remove).performClick();
		press(current(SpecialsActivityGroup.group), KeyEvent.KEYCODE_BACK);

		// The open screen still shows the label from before the removal.
		assertEquals("Remove from Favorites", label(place));
		// Clicking on a place that is already gone must not drop the other favorite.
		click(place, R.id.save_favorites);
		assertEquals("Save to Favorites", label(place));
		click(place, R.id.favorites_button);
		assertEquals(List.of("Reel Deal Charters"), names(list(current(SpecialsActivityGroup.group), R.id.list_entities), R.id.entity_name));
	}
}
