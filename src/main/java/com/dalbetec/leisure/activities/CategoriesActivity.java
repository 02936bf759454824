/*
 * Shows the category list inside the listings tab group and opens the next screen in place of it:
 * a search, favorites, filters or entity listing. Each launch builds an Intent, starts it through
 * the local activity manager of ListingsActivityGroup.group under a fixed id, and hands the
 * returned decor view to the group's replaceView. The adapter reads Static.CategoryNames,
 * CategoryIcons and CategoryFilters at the same position. A search starts when Enter is pressed in
 * the search field.
 */
package com.dalbetec.leisure.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.leisure.App;
import com.dalbetec.leisure.R;
import com.dalbetec.leisure.Static;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;

public class CategoriesActivity extends Activity {
	/**
	 * Static reference to the most recently created instance, reassigned on every onCreate.
	 */
	public static CategoriesActivity activity;
	ListAdapter listAdapter;
	ListView listView;
	EditText editTextSearch;

	/**
	 * Build the activity interface, setting up the adapter and search function
	 */
	@Override
	public void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		// Inflates through the parent activity's context, which is the group hosting this
		// activity.
		final View contentView = LayoutInflater.from(getParent()).inflate(R.layout.categories, null);
		setContentView(contentView);
		activity = this;
		listAdapter = new ListAdapter(this);
		listView = (ListView) this.findViewById(R.id.list_categories);
		listView.setAdapter(listAdapter);

		editTextSearch = (EditText) this.findViewById(R.id.edit_text_search);
		editTextSearch.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean isEnterEvent = false;
				// Returning true only for Enter consumes it so no newline reaches the field; every
				// other key returns false and types normally. The search runs on the key-down only.
				if (event != null && keyCode == KeyEvent.KEYCODE_ENTER) {
					isEnterEvent = true;
					// The Enter key-up is still consumed, but only the key-down runs the search
					// below.
					if (event.getAction() != KeyEvent.ACTION_DOWN) return true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
					view.clearFocus();
					String term = ((EditText) view).getText().toString();
					Intent intent = new Intent();
					intent.setClass(CategoriesActivity.this, EntitiesActivity.class);
					intent.putExtra("search", true);
					intent.putExtra("searchTerm", term);
					// With CLEAR_TOP, an activity already running under the id "entities" is
					// destroyed and restarted, so the new search term takes effect.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View entitiesView = ListingsActivityGroup.group.getLocalActivityManager()
							.startActivity("entities", intent).getDecorView();
					// The group displays the entities view in place of this one.
					ListingsActivityGroup.group.replaceView(entitiesView);
				}
				return isEnterEvent;
			}
		});
	}

	/**
	 * Focus on the search text field and show the keyboard
	 */
	public void requestSearch() {
		// Focusing the field and then showing the soft input lets the user type a search at once.
		editTextSearch.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(editTextSearch, 0);
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Does not call super, so this embedded activity is not finished; the group handles going
		// back.
		ListingsActivityGroup.group.back();
	}

	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onSearchRequested()
	 */
	@Override
	public boolean onSearchRequested() {
		requestSearch();

		// Returning false reports that no system search UI was started; focusing the field is used
		// instead.
		return false;
	}

	/**
	 * The list adapter used to populate the Categories tab.
	 */
	private class ListAdapter extends BaseAdapter {
		LayoutInflater inflater;

		/**
		 * Instantiate a new ListAdapter. Note the use of LayoutInflater.
		 * 
		 * @param context the context providing the layout inflater
		 */
		public ListAdapter(Context context) {
			this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getCount()
		 */
		@Override
		public int getCount() {
			// The row count comes from CategoryNames, and getView indexes CategoryIcons and
			// CategoryFilters by the same position, so those arrays must be at least as long.
			return Static.CategoryNames.length;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItem(int)
		 */
		@Override
		public Object getItem(int position) {
			return Static.CategoryNames[position];
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getItemId(int)
		 */
		@Override
		public long getItemId(int position) {
			// The position doubles as the item id.
			return position;
		}

		/*
		 * (non-Javadoc)
		 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LinearLayout view;

			// A recycled row is reused as is; only a new row is inflated, and the category_row
			// layout is taken from it by id.
			if (convertView == null)
				view = (LinearLayout) inflater.inflate(R.layout.category_row, parent, false).findViewById(R.id.category_row);
			else
				view = (LinearLayout) convertView;

			TextView name = (TextView) view.findViewById(R.id.category_name);
			name.setText(Static.CategoryNames[position]);

			ImageView icon = (ImageView) view.findViewById(R.id.category_icon);
			icon.setBackgroundResource(Static.CategoryIcons[position]);

			// The listener is set again on every bind, so a recycled row opens its current
			// position, not the one it was first built for.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (Static.CategoryNames[position] == "My Favorites") {
						Intent intent = new Intent(CategoriesActivity.this, FavoritesActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View currentView =
								ListingsActivityGroup.group.getLocalActivityManager()
										.startActivity("FavoritesActivity", intent)
										.getDecorView();
						ListingsActivityGroup.group.replaceView(currentView);
					}
					else {
						editTextSearch.clearFocus();
						// A category with an empty filter array skips the filters screen. For
						// example, a length of 0 sends the click to "entities" with blank filter
						// name and code.
						boolean hasFilters = (Static.CategoryFilters[position].length != 0);
						String intentName;
						Intent intent = new Intent();
						if (hasFilters) {
							intentName = "filters";
							intent.setClass(CategoriesActivity.this, FiltersActivity.class);
						} else {
							intentName = "entities";
							intent.setClass(CategoriesActivity.this, EntitiesActivity.class);
							// A single space is passed as the filter name and code when no filter
							// is chosen.
							intent.putExtra("filterName", " ");
							intent.putExtra("filterCode", " ");
							if(Static.CategoryNames[position].equalsIgnoreCase("Events"))
								intent.putExtra("events", true);
							if(Static.CategoryNames[position].equalsIgnoreCase("Nightlife & Entertainment"))
								intent.putExtra("nightlife", true);
						}
						// The position is added in both the filters branch and the entities
						// branch.
						intent.putExtra("categoryPosition", position);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						View currentView =
								ListingsActivityGroup.group.getLocalActivityManager()
										.startActivity(intentName, intent)
										.getDecorView();
						ListingsActivityGroup.group.replaceView(currentView);
					}
					// Runs after either branch, so favorites clicks are tracked too, as a page
					// like "/Listings/Events".
					String categoryName = Static.CategoryNames[position];
					App.tracker.trackPageView("/Listings/" + categoryName);
				}
			});

			return view;
		}
	}
}
