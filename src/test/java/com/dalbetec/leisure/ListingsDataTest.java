/*
 * Drives the app against the stub server and checks what the services fill in: category places and
 * filters, sorting, search, monthly events, nightlife, nearby, specials and the place or event
 * detail. Each test starts afresh with the user in Gulf Shores, and the Listings tab is returned
 * to its categories with back or resetToHome before another category is opened.
 */
package com.dalbetec.leisure;

import static com.dalbetec.leisure.ListingsTest.names;
import static com.dalbetec.leisure.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.Spinner;

import com.dalbetec.leisure.activities.CategoriesActivity;
import com.dalbetec.leisure.activities.EntityActivity;
import com.dalbetec.leisure.activities.MainActivity;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.NearbyActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;

import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The lists and details that the services load from the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsDataTest {
	MainActivity main;

	/**
	 * Runs before each test; every distance asserted below is measured from this point, 30.25,
	 * -87.70.
	 */
	@Before
	public void startInGulfShores() throws Exception {
		main = start();
		locate(30.25, -87.70);
	}

	/**
	 * Taps the categories row at the given index and returns the screen the Listings group then
	 * shows; indices outside the ListingsTest constants are used as bare numbers.
	 */
	Activity open(int category) {
		tap(list(CategoriesActivity.activity, R.id.list_categories), category);
		return current(ListingsActivityGroup.group);
	}

	@Test
	public void categoryListsItsPlacesNarrowedByAFilter() throws Exception {
		Activity golf = open(ListingsTest.GOLF);
		ListView rows = list(golf, R.id.list_entities);
		assertEquals(List.of("Sea Oats Golf Club", "Heron Links"), names(rows, R.id.entity_name));
		View row = row(rows, 0);
		assertEquals("700 Golf Dr", text(row, R.id.entity_address));
		assertEquals("Gulf Shores, AL 36542", text(row, R.id.entity_citystatezip));
		// The expected text follows the same formula and format: from the user to 30.29, -87.68 is
		// about 3.01 miles, and "#.##" keeps at most two decimals and drops trailing zeros, giving
		// "3.01 mi".
		String miles = new DecimalFormat("#.##").format(Utils.calcDistance(30.25, -87.70, 30.29, -87.68));
		assertEquals(miles + " mi", text(row, R.id.entity_distance));

		// Pops the places list, so the categories screen is showing again for the next tap.
		ListingsActivityGroup.group.back();
		Activity filters = open(ListingsTest.ACCOMMODATIONS);
		// Row 2 of Accommodations' first filter group is Condos; the title joins category and
		// filter with " - ".
		tap(list(filters, R.id.list_category_filters), 2);
		Activity condos = current(ListingsActivityGroup.group);
		assertEquals("Accommodations - Condos", text(condos.getWindow().getDecorView(), R.id.title_category_filter_name));
		assertEquals(List.of("Sandpiper Condos", "Gulf Tide Condos"), names(list(condos, R.id.list_entities), R.id.entity_name));

		// A place that the server sends without a name is listed all the same.
		ListingsActivityGroup.group.resetToHome();
		assertEquals(List.of("Beach Trolley", ""), names(list(open(12), R.id.list_entities), R.id.entity_name));
	}

	/**
	 * ListingsService.get form-encodes each value as UTF-8, so a space goes out as "+" and "&" as
	 * "%26"; each lookup here reaches its places only when such a code arrives whole.
	 */
	@Test
	public void codesWithSpacesAndSignsReachTheServer() throws Exception {
		assertEquals(List.of("Public Beach Access 3"), names(list(open(8), R.id.list_entities), R.id.entity_name));
		ListingsActivityGroup.group.back();
		tap(list(open(ListingsTest.ACCOMMODATIONS), R.id.list_category_filters), 4);
		assertEquals(List.of("Seagrass B&B"), names(list(current(ListingsActivityGroup.group), R.id.list_entities), R.id.entity_name));
		ListingsActivityGroup.group.resetToHome();
		// Row 0 of a filter list is All.
		tap(list(open(11), R.id.list_category_filters), 0);
		assertEquals(List.of("Salt Spa", "Island Fitness"), names(list(current(ListingsActivityGroup.group), R.id.list_entities), R.id.entity_name));
	}

	@Test
	public void sortOrdersByNameOrDistanceWithSections() throws Exception {
		Activity filters = open(ListingsTest.ACCOMMODATIONS);
		// All lists every accommodation, giving the sort six places to order.
		tap(list(filters, R.id.list_category_filters), 0);
		Activity all = current(ListingsActivityGroup.group);
		ListView rows = list(all, R.id.list_entities);

		// Item 1 is By Distance: section 1, "<5", starts at row 2, so exactly two places fall in
		// "<1".
		sort(all, 1);
		assertEquals(List.of("Dune Cottage", "Pelican Motel", "Gulf Tide Condos", "Sandpiper Condos", "Pine Shore Campground", "Seagrass B&B"),
				names(rows, R.id.entity_name));
		assertEquals(List.of("<1", "<5", "<10", "<25"), Arrays.asList(((SectionIndexer) rows.getAdapter()).getSections()));
		assertEquals(2, ((SectionIndexer) rows.getAdapter()).getPositionForSection(1));

		// Item 0 is Alphabetically; the sections are the distinct first letters, so Pelican Motel
		// and Pine Shore Campground share P.
		sort(all, 0);
		assertEquals(List.of("Dune Cottage", "Gulf Tide Condos", "Pelican Motel", "Pine Shore Campground", "Sandpiper Condos", "Seagrass B&B"),
				names(rows, R.id.entity_name));
		assertEquals(List.of("D", "G", "P", "S"), Arrays.asList(((SectionIndexer) rows.getAdapter()).getSections()));
	}

	/**
	 * Opens the sort dialog, checks its two items in order, picks one, and lets the resulting work
	 * run before the caller reads the list.
	 */
	static void sort(Activity screen, int item) {
		click(screen, R.id.entities_sort);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(List.of("Alphabetically", "By Distance"), Arrays.asList(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(item);
		settle();
	}

	@Test
	public void searchListsMatchingPlacesAndEvents() throws Exception {
		// Enter in the search field opens a Search screen in the Listings tab, and its results mix
		// places and events.
		EditText search = CategoriesActivity.activity.findViewById(R.id.edit_text_search);
		search.requestFocus();
		search.setText("night");
		// The field's key listener gets both the press and the release of Enter: one search.
		press(search, KeyEvent.KEYCODE_ENTER);
		Activity found = current(ListingsActivityGroup.group);
		assertEquals("Search", text(found.getWindow().getDecorView(), R.id.title_category_filter_name));
		assertEquals(List.of("Harbor Lights Lounge", "Jazz Night", "Karaoke Night"), names(list(found, R.id.list_entities), R.id.entity_name));

		// Back pops the results, and the categories screen shows again.
		press(found, KeyEvent.KEYCODE_BACK);
		assertTrue(shows(ListingsActivityGroup.group, CategoriesActivity.activity));
		search.requestFocus();
		search.setText("");
		// An empty term still opens a results screen, which lists nothing.
		press(CategoriesActivity.activity, KeyEvent.KEYCODE_ENTER);
		assertEquals(0, list(current(ListingsActivityGroup.group), R.id.list_entities).getAdapter().getCount());
	}

	/**
	 * Month labels indexed by Calendar.MONTH, where 0 is January.
	 */
	static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

	@Test
	public void eventsListTheMonthFromToday() throws Exception {
		// Row 2 is the events category: it shows the event filters and header image, and hides the
		// sort button.
		Activity events = open(2);
		Calendar today = Calendar.getInstance();
		assertEquals(View.VISIBLE, events.findViewById(R.id.event_filters).getVisibility());
		assertEquals(View.VISIBLE, events.findViewById(R.id.category_image).getVisibility());
		assertEquals(View.GONE, events.findViewById(R.id.entities_sort).getVisibility());
		Spinner month = events.findViewById(R.id.spinner_month), year = events.findViewById(R.id.spinner_year);
		// The spinners start at the current month and year; the month positions follow
		// Calendar.MONTH, 0 to 11.
		assertEquals(today.get(Calendar.MONTH), month.getSelectedItemPosition());
		assertEquals("" + today.get(Calendar.YEAR), year.getSelectedItem());

		ListView rows = list(events, R.id.list_entities);
		// The stub server returns nine events for the current month.
		assertEquals(9, rows.getAdapter().getCount());
		int first = -1;
		for (int i = 0; i < 9; i++) {
			View row = row(rows, i);
			assertEquals(MONTHS[today.get(Calendar.MONTH)], text(row, R.id.event_month));
			// first becomes the row of the first event on or after today's day of month; for
			// example, with first at 7 and four rows on screen, the list can scroll no further
			// than 9 - 4 = 5, so 5 is expected.
			if (first == -1 && Integer.parseInt(text(row, R.id.event_day)) >= today.get(Calendar.DAY_OF_MONTH))
				first = i;
		}
		// The list starts at today, or as near as its end lets it
		assertEquals(Math.min(first, 9 - rows.getChildCount()), rows.getFirstVisiblePosition());

		((Spinner) events.findViewById(R.id.spinner_category)).setSelection(2);
		// Category spinner position 2 narrows the month to that event category, which leaves three
		// events.
		settle();
		assertEquals(List.of("Beach Concert Series", "Jazz Night", "Karaoke Night"), names(rows, R.id.entity_name));
	}

	@Test
	public void nightlifeListsItsEventsWithoutCategoryOrDistance() throws Exception {
		// Row 10 is Nightlife & Entertainment, an events list without a category spinner; the
		// distance is INVISIBLE rather than GONE, so each row keeps its space.
		Activity nightlife = open(10);
		assertEquals("Nightlife & Entertainment", text(nightlife.getWindow().getDecorView(), R.id.title_category_filter_name));
		assertEquals(View.GONE, nightlife.findViewById(R.id.spinner_category).getVisibility());
		ListView rows = list(nightlife, R.id.list_entities);
		assertEquals(List.of("Jazz Night", "Comedy at the Pier", "Karaoke Night"), names(rows, R.id.entity_name));
		assertEquals(View.INVISIBLE, row(rows, 0).findViewById(R.id.entity_distance).getVisibility());
	}

	@Test
	public void nearbyListsThePlacesNearestFirstAndReloadsOnResume() throws Exception {
		// Tab 1 is Nearby; settle lets its list load before it is read.
		main.getTabHost().setCurrentTab(1);
		settle();
		Activity nearby = current(NearbyActivityGroup.group);
		ListView rows = list(nearby, R.id.list_entities);
		assertEquals(List.of("Beach Trolley", "Dune Cottage", "Seaside Event Hall"), names(rows, R.id.entity_name).subList(0, 3));
		// Beach Trolley at 30.247, -87.70 lies 0.003 degrees due south, about 0.21 miles, so the
		// row shows "0.21 mi".
		assertEquals(new DecimalFormat("#.##").format(Utils.calcDistance(30.25, -87.70, 30.247, -87.70)) + " mi", text(row(rows, 0), R.id.entity_distance));

		// Leaving and re-entering the tab resumes the same Nearby screen, and rows, the same
		// ListView, is refilled for the new point.
		locate(30.2805, -87.5605);
		main.getTabHost().setCurrentTab(0);
		main.getTabHost().setCurrentTab(1);
		settle();
		assertEquals(List.of("Sunset Sail Cruises", "Marina Point", "Reel Deal Charters"), names(rows, R.id.entity_name).subList(0, 3));
	}

	@Test
	public void specialsListThePlacesWithASpecial() throws Exception {
		main.getTabHost().setCurrentTab(2);
		settle();
		ListView rows = list(current(SpecialsActivityGroup.group), R.id.list_entities);
		// Every row shows its specials marker.
		assertEquals(List.of("Sandpiper Condos", "Coastal History Museum", "Shrimp Shack", "Reel Deal Charters"), names(rows, R.id.entity_name));
		for (int i = 0; i < 4; i++)
			assertEquals(View.VISIBLE, row(rows, i).findViewById(R.id.entity_row_specials).getVisibility());
	}

	@Test
	public void detailShowsAPlaceOrAnEvent() throws Exception {
		main.getTabHost().setCurrentTab(2);
		settle();
		// The first special opens an EntityActivity showing its description, its expiry and all
		// four action buttons.
		tap(list(current(SpecialsActivityGroup.group), R.id.list_entities), 0);
		Activity place = current(SpecialsActivityGroup.group);
		assertTrue(place instanceof EntityActivity);
		View view = place.getWindow().getDecorView();
		assertEquals("Sandpiper Condos", text(view, R.id.entity_name));
		assertEquals("2100 Beach Blvd", text(view, R.id.entity_address));
		assertEquals("Orange Beach, AL 36561", text(view, R.id.entity_citystatezip));
		assertEquals("Gulf-front condos with a pool deck and beach chairs.", text(view, R.id.entity_desc));
		assertEquals(View.VISIBLE, view.findViewById(R.id.entity_special).getVisibility());
		assertEquals("Third night free on stays before the holidays.", text(view, R.id.entity_special_desc));
		assertEquals("EXPIRES: 11/30/2027", text(view, R.id.entity_special_expires));
		for (int button : new int[] {R.id.call_button, R.id.visitwebsite_button, R.id.email_button, R.id.checkin_button})
			assertEquals(View.VISIBLE, view.findViewById(button).getVisibility());

		// Filter row 1 of Accommodations is Beach Houses; Dune Cottage has no special, and its
		// call, website and email buttons are hidden.
		tap(list(open(ListingsTest.ACCOMMODATIONS), R.id.list_category_filters), 1);
		tap(list(current(ListingsActivityGroup.group), R.id.list_entities), 0);
		view = current(ListingsActivityGroup.group).getWindow().getDecorView();
		assertEquals("Dune Cottage", text(view, R.id.entity_name));
		assertEquals(View.GONE, view.findViewById(R.id.entity_special).getVisibility());
		for (int button : new int[] {R.id.call_button, R.id.visitwebsite_button, R.id.email_button})
			assertEquals(View.GONE, view.findViewById(button).getVisibility());

		ListingsActivityGroup.group.resetToHome();
		// The first event opens a detail titled Event, without save-to-favorites or email.
		tap(list(open(2), R.id.list_entities), 0);
		view = current(ListingsActivityGroup.group).getWindow().getDecorView();
		assertEquals("Event", text(view, R.id.title_category_filter_name));
		assertEquals("Sunset Volleyball", text(view, R.id.entity_name));
		assertEquals("Pick-up games until dark.", text(view, R.id.entity_desc));
		assertEquals(View.GONE, view.findViewById(R.id.save_favorites).getVisibility());
		assertEquals(View.GONE, view.findViewById(R.id.email_button).getVisibility());
	}
}
