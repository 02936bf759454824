/*
 * Checks the start screen, the filter groups of a category, back and search navigation within and
 * across tabs, and the page views written to the analytics log, each test starting the app afresh.
 */
package com.dalbetec.leisure;

import static com.dalbetec.leisure.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;

import com.dalbetec.leisure.activities.CategoriesActivity;
import com.dalbetec.leisure.activities.EntitiesActivity;
import com.dalbetec.leisure.activities.FiltersActivity;
import com.dalbetec.leisure.activities.MainActivity;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, the filters, the navigation within a tab and the analytics.
 */
@RunWith(RobolectricTestRunner.class)
public class ListingsTest {
	/**
	 * Row positions of these categories in the categories list.
	 */
	static final int ACCOMMODATIONS = 1, ATTRACTIONS = 3, GOLF = 7;

	/**
	 * Gives the drawable resource id the view's background was created from, as Robolectric
	 * records it, so a background can be compared with an R.drawable id.
	 */
	static int background(View view) {
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	@Test
	public void startShowsThreeTabsAndTheCategories() throws Exception {
		MainActivity main = start();

		TabWidget tabs = main.getTabHost().getTabWidget();
		// The tabs appear in the order MainActivity adds them, and Listings is selected at start.
		assertEquals(3, tabs.getTabCount());
		String[] labels = {"Listings", "Nearby", "Specials"};
		for (int i = 0; i < 3; i++)
			assertEquals(labels[i], text(tabs.getChildTabViewAt(i), android.R.id.title));
		assertEquals(0, main.getTabHost().getCurrentTab());

		ListView categories = list(CategoriesActivity.activity, R.id.list_categories);
		assertTrue(shows(ListingsActivityGroup.group, CategoriesActivity.activity));
		// The 14 rows follow Static's name and icon arrays position by position.
		assertEquals(14, categories.getAdapter().getCount());
		for (int i = 0; i < 14; i++) {
			View row = row(categories, i);
			assertEquals(Static.CategoryNames[i], text(row, R.id.category_name));
			assertEquals(Static.CategoryIcons[i], background(row.findViewById(R.id.category_icon)));
		}
	}

	@Test
	public void filtersShowTheGroupsOfACategory() throws Exception {
		start();
		tap(list(CategoriesActivity.activity, R.id.list_categories), ACCOMMODATIONS);
		Activity filters = current(ListingsActivityGroup.group);
		// Accommodations opens a FiltersActivity, headed by its name and header image.
		assertTrue(filters instanceof FiltersActivity);
		assertEquals("Accommodations", text(filters.getWindow().getDecorView(), R.id.title_category_name));
		assertEquals(R.drawable.accommodations_header, background(filters.findViewById(R.id.category_image)));

		// There is one text button per filter group; the first starts pressed, the two ends take
		// the left and right backgrounds, and the middle buttons take the plain one.
		LinearLayout bar = filters.findViewById(R.id.tabbar);
		String[] groups = {"Type", "Managed", "Location", "Bedrooms", "Features"};
		assertEquals(5, bar.getChildCount());
		for (int i = 0; i < 5; i++)
			assertEquals(groups[i], ((TextView) bar.getChildAt(i)).getText());
		assertEquals(R.drawable.tabbedbar_button_pressed_left, background(bar.getChildAt(0)));
		assertEquals(R.drawable.tabbedbar_button, background(bar.getChildAt(1)));
		assertEquals(R.drawable.tabbedbar_button_right, background(bar.getChildAt(4)));
		ListView rows = list(filters, R.id.list_category_filters);
		assertEquals(List.of("All", "Beach Houses", "Condos", "Hotels & Motels", "Bed & Breakfast", "RVs & Camping"), names(rows, R.id.filter_name));

		// Choosing Managed swaps the rows for that group's filters and moves the pressed look: the
		// first button falls back to plain left, and the second takes the pressed middle one.
		bar.getChildAt(1).performClick();
		assertEquals(List.of("All", "Rental Management", "Owner Managed"), names(rows, R.id.filter_name));
		assertEquals(R.drawable.tabbedbar_button_left, background(bar.getChildAt(0)));
		assertEquals(R.drawable.tabbedbar_button_pressed, background(bar.getChildAt(1)));

		ListingsActivityGroup.group.back();
		tap(list(CategoriesActivity.activity, R.id.list_categories), ATTRACTIONS);
		filters = current(ListingsActivityGroup.group);
		// Attractions' filters screen has no app_search view.
		assertNull(filters.findViewById(R.id.app_search));
		assertEquals(List.of("All", "Adventure & Watersports", "Amusements", "Arts & Museums", "Dolphin & Dining Cruises"),
				names(list(filters, R.id.list_category_filters), R.id.filter_name));
	}

	/**
	 * Collects the text of the given view in each row, in order, for every adapter position.
	 */
	static List<String> names(ListView list, int id) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			names.add(text(row(list, i), id));
		return names;
	}

	@Test
	public void backReturnsWithinTheTabAndSearchKeyGoesToTheSearchField() throws Exception {
		MainActivity main = start();
		ListingsActivityGroup listings = ListingsActivityGroup.group;
		tap(list(CategoriesActivity.activity, R.id.list_categories), GOLF);
		// The screen's own back button pops to the categories, as the back key does.
		click(current(listings), R.id.entities_back);
		assertTrue(shows(listings, CategoriesActivity.activity));

		tap(list(CategoriesActivity.activity, R.id.list_categories), ACCOMMODATIONS);
		Activity filters = current(listings);
		tap(list(filters, R.id.list_category_filters), 2);
		Activity condos = current(listings);
		assertTrue(shows(listings, condos));
		press(condos, KeyEvent.KEYCODE_BACK);
		assertTrue(shows(listings, filters));
		press(filters, KeyEvent.KEYCODE_BACK);
		assertTrue(shows(listings, CategoriesActivity.activity));

		// The search key on a screen of another tab, which the system hands to onSearchRequested
		tap(list(CategoriesActivity.activity, R.id.list_categories), GOLF);
		// Golf stays open in Listings while Specials is shown.
		main.getTabHost().setCurrentTab(2);
		settle();
		current(SpecialsActivityGroup.group).onSearchRequested();
		// Search switches to tab 0, rewinds Listings to its categories even though Golf was open,
		// and focuses the search field.
		assertEquals(0, main.getTabHost().getCurrentTab());
		assertTrue(shows(listings, CategoriesActivity.activity));
		assertTrue(((EditText) CategoriesActivity.activity.findViewById(R.id.edit_text_search)).isFocused());

		// Back on the first screen of a tab closes the app
		press(CategoriesActivity.activity, KeyEvent.KEYCODE_BACK);
		assertTrue(main.isFinishing());
	}

	@Test
	public void screensReportPageViewsToTheTracker() throws Exception {
		start();
		// Drops the start-up log entries, so only the page views from the tap are compared.
		ShadowLog.clear();
		tap(list(CategoriesActivity.activity, R.id.list_categories), GOLF);
		assertTrue(current(ListingsActivityGroup.group) instanceof EntitiesActivity);
		List<String> logged = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics"))
			logged.add(item.msg);
		// Opening Golf logs two page views, in this order.
		assertEquals(List.of("page view /Listings/Golf/ / ", "page view /Listings/Golf"), logged);
	}
}
