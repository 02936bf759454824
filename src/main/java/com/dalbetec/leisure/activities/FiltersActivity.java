/*
 * Shows the filter choices for one category and opens the matching entity list. The category index
 * from the intent selects a name, an image and a filter table from Static. Each row of that table
 * holds a filter-type label followed by "name|code" entries. When there are two or more types, a
 * tab bar of buttons switches the type; updateFilters copies that type's entries into
 * selectedFilter, which the list adapter shows. Tapping an entry starts EntitiesActivity inside
 * ListingsActivityGroup with the category, name and code.
 */
package com.dalbetec.leisure.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbetec.leisure.R;
import com.dalbetec.leisure.Static;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;

public class FiltersActivity extends Activity {

	LayoutInflater inflater;
	
	int categoryPosition;
	String categoryName;
	int categoryImage;
	String[][] categoryFilters;
	Button[] filterButtons;
	int selectedFilterIndex = 0;
	/**
	 * Entries of the current filter type without its label; the adapter reads it, so updateFilters
	 * must run before the list gets its adapter.
	 */
	String[] selectedFilter;
	ListAdapter listAdapter;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	
		// set content view using inflater
    	View contentView = LayoutInflater.from(getParent()).inflate(R.layout.filters, null);
        setContentView(contentView);

		inflater = (LayoutInflater) getParent().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        // get category info from intent
        categoryPosition = getIntent().getIntExtra("categoryPosition",0);
        // categoryPosition indexes the parallel Static arrays; an intent without it shows category
        // 0.
        categoryName = Static.CategoryNames[categoryPosition];
        categoryImage = Static.CategoryImages[categoryPosition];
        categoryFilters = Static.CategoryFilters[categoryPosition];
		
		//set category name
        TextView title = (TextView) findViewById(R.id.title_category_name);
        title.setText(categoryName);
        
        //set category image
        ImageView image = (ImageView) findViewById(R.id.category_image);
        image.setBackgroundResource(categoryImage);
        
		// set listener on back button
		ImageButton b = (ImageButton)findViewById(R.id.entities_back);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		//build filter buttons
		createFilterButtons();
		
		//initialize filter data
		updateFilters(selectedFilterIndex);
		
		//configure list
		listAdapter = new ListAdapter(this);
		ListView list = (ListView)findViewById(R.id.list_category_filters);
		list.setAdapter(listAdapter);
    }
    
	@Override
	public void onBackPressed() {
		ListingsActivityGroup.group.back();
	}
	
	private class ListAdapter extends BaseAdapter {
		
		LayoutInflater inflater;
		
		public ListAdapter(Context context) {
		    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getCount() {
			// Reads the field itself, so after a button swaps in a new array, notifyDataSetChanged
			// shows the new entries.
			return selectedFilter.length;
		}
		
		@Override
		public Object getItem(int position) {
			return selectedFilter[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			LinearLayout ll;
			
			if (convertView == null) {
			    // inflate the layout
			    View v = inflater.inflate(R.layout.filter_row, parent, false);
			    ll = (LinearLayout) v.findViewById(R.id.filter_row);
			} else {
			    ll = (LinearLayout) convertView;
			}
			
			// Limit 2 splits at the first '|' only, e.g. "Bars|B1" gives name "Bars" and code
			// "B1", and "A|B|C" gives code "B|C"; an entry needs a '|' for tmp[1] to exist.
			String[] tmp = selectedFilter[position].split("\\|",2);
			final String filterName = tmp[0];
			final String filterCode = tmp[1];
			
			TextView name = (TextView) ll.findViewById(R.id.filter_name);
			name.setText(filterName);
			
			
			ll.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {					
					// Intent for the entities activity
					Intent it = new Intent(FiltersActivity.this, EntitiesActivity.class);
					it.putExtra("categoryPosition", categoryPosition);
					it.putExtra("filterName", filterName);
					it.putExtra("filterCode", filterCode);
					it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					View view = ListingsActivityGroup.group.getLocalActivityManager().startActivity("entities", it).getDecorView();
					ListingsActivityGroup.group.replaceView(view);
				}
			});
			
			return ll;
		}
	}
	
	@Override
	public boolean onSearchRequested() {
		// Search goes to the categories screen: the listings group returns home, the first tab is
		// selected, and that screen opens its search.
		ListingsActivityGroup.group.resetToHome();
		MainActivity.activity.tabHost.setCurrentTab(0);
		CategoriesActivity.activity.requestSearch();
		return false;
	}
	
	private void createFilterButtons() {
		LinearLayout ll = (LinearLayout)findViewById(R.id.tabbar);
		
		String[] filterTypes = getFilterTypes();
		
		// With one filter type no bar is built and filterButtons stays null, so the drawable
		// methods are never called.
		if (filterTypes.length <= 1) {
			((ViewGroup)findViewById(R.id.linear_layout_filters)).removeView(findViewById(R.id.app_search));
		}
		else {
			filterButtons = new Button[filterTypes.length];
			for (int i=0; i<filterTypes.length; i++) {
				
				View v = inflater.inflate(R.layout.filter_button, ll, false);
				
				Button b = filterButtons[i] = (Button)v.findViewById(R.id.filter_button);
				b.setText(filterTypes[i]);
		
				final int position = i;
				b.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The order matters: the old button is reset while selectedFilterIndex
						// still names it, then the index moves and the new button gets the pressed
						// look.
						resetFilterButtonDrawable();
						updateFilters(position);
						updateFilterButtonDrawable();
						listAdapter.notifyDataSetChanged();
						
					}
				});
				
				ll.addView(b);
			}
			
			// The outer buttons get the rounded edge backgrounds; inner ones keep the layout's
			// default until pressed.
			filterButtons[0].setBackgroundResource(R.drawable.tabbedbar_button_left);
			filterButtons[filterButtons.length-1].setBackgroundResource(R.drawable.tabbedbar_button_right);
			updateFilterButtonDrawable();
		}
	}
	
	private void resetFilterButtonDrawable() {
		
		int d = R.drawable.tabbedbar_button; //middle of the bar
		
		// Picks the edge background by index, e.g. with three buttons index 0 is left, 2 is right
		// and 1 is the middle.
		if (selectedFilterIndex == 0)
			d = R.drawable.tabbedbar_button_left; //left edge
		else if (selectedFilterIndex == filterButtons.length-1)
			d = R.drawable.tabbedbar_button_right; //right edge
		
		filterButtons[selectedFilterIndex].setBackgroundResource(d);
	}
	
	private void updateFilterButtonDrawable() {
		
		int d = R.drawable.tabbedbar_button_pressed; //middle of the bar
		
		if (selectedFilterIndex == 0)
			d = R.drawable.tabbedbar_button_pressed_left; //left edge
		else if (selectedFilterIndex == filterButtons.length-1)
			d = R.drawable.tabbedbar_button_pressed_right; //right edge
		
		filterButtons[selectedFilterIndex].setBackgroundResource(d);
	}
	
	/**
	 * Returns the first cell of each filter row, the label shown on its button.
	 */
	private String[] getFilterTypes() {
		String[] s = new String[categoryFilters.length];
		for (int i=0; i<s.length; i++) {
			s[i] = categoryFilters[i][0];
		}
		return s;
	}
	
	private void updateFilters(int position) {
		
		selectedFilterIndex = position;
		
		// Drops the label in cell 0, e.g. {"Type","Bars|B1","Pubs|P2"} gives
		// {"Bars|B1","Pubs|P2"}.
		int len = categoryFilters[position].length-1;
		selectedFilter = new String[len];
		System.arraycopy(categoryFilters[position], 1, selectedFilter, 0, len);
	}
}
