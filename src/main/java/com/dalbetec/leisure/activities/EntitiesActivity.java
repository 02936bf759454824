/*
 * Shows a scrollable list of listings fetched as JSON from one of five services, with the mode
 * picked from boolean intent extras (nearby, search, specials, events, nightlife, otherwise a
 * category and filter). onCreate calls one setFor* method to set the header and create the
 * matching service, then builds the adapter and starts getEntities. getEntities calls the service
 * on a background thread and, when it finishes, copies that service's entitiesArray into entities.
 * createSortIndex then builds one row per entity holding its index, lower-cased name and distance;
 * sorting reorders only these rows. The adapter maps each list position back to the JSON through
 * the index column, and createSortSections derives fast-scroll labels from the current row order.
 */
package com.dalbetec.leisure.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalbetec.leisure.App;
import com.dalbetec.leisure.R;
import com.dalbetec.leisure.Static;
import com.dalbetec.leisure.UserLocation;
import com.dalbetec.leisure.Utils;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.NearbyActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;
import com.dalbetec.leisure.services.EntitiesService;
import com.dalbetec.leisure.services.EventsService;
import com.dalbetec.leisure.services.NearbyService;
import com.dalbetec.leisure.services.SearchService;
import com.dalbetec.leisure.services.SpecialsService;

import java.sql.Date;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntitiesActivity extends Activity {	
	
	EntitiesService entitiesService;
	NearbyService nearbyService;
	SearchService searchService;
	SpecialsService specialsService;
	EventsService eventsService;
	
	ListAdapter listAdapter;
	ListView listView;
	/**
	 * One row per entity: its index in entities as text, its lower-cased name, and its distance as
	 * text. Every list position is read through this array, so reordering it reorders the list
	 * without touching the JSON.
	 */
	String[][] sortIndex;
	/**
	 * Section labels in the order they first appear in the list; getSections hands this array to
	 * the fast scroller.
	 */
	Object[] sortSections;
	
	String searchTerm;
	
	Boolean isEvents, isNearby, isSpecials, isSearch, isNightlife;
	Boolean eventsFirstCall = false;
	/**
	 * Month is 1-based with no zero padding and year is the full year as text; all three stay ""
	 * unless setForEvents fills them.
	 */
	String eventFilterMonth = "", eventFilterYear = "", eventFilterCategoryCode = "";
	
	int categoryPosition;
	String categoryName, categoryCode, filterCode, filterName;
	
	JSONArray entities = new JSONArray();
	DecimalFormat df = new DecimalFormat("#.##");
	ProgressDialog pd = null;

	/**
	 * Maps each section label to the first list position that carries it; insertion order is kept,
	 * so it lines up with sortSections.
	 */
	Map<Object, Integer> sortSectionsMap = new LinkedHashMap<Object, Integer>(); 
	/**
	 * Makes the jump to today's events happen only after the first events or nightlife load.
	 */
	boolean firstRun = true;
	
	/**
	 * The pre-checked choice in the sort dialog: 0 is alphabetical and 1 is distance. Adding 1
	 * gives the sortIndex column used for sorting.
	 */
	int dialogCheckedItem = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);
		
		// The view is inflated with the parent activity's inflater, and the dialogs below are
		// built on the parent too, because this activity is hosted inside an activity group.
		View contentView = LayoutInflater.from(this.getParent())
				.inflate(R.layout.entities, null);
		setContentView(contentView);
		
		isNearby = getIntent().getBooleanExtra("nearby", false);
		isSearch = getIntent().getBooleanExtra("search", false);
		isSpecials = getIntent().getBooleanExtra("specials", false);
		isEvents = getIntent().getBooleanExtra("events", false);
		isNightlife = getIntent().getBooleanExtra("nightlife", false);
		
		// The first true flag wins. For example, an intent with both nearby and search set is
		// treated as nearby.
		if (isNearby) setForNearby();
		else if (isSearch) setForSearch();
		else if (isSpecials) setForSpecials();
		else if (isEvents) setForEvents();
		else if (isNightlife) setForNightlife();
		else setForDefault();			
		
		listView = (ListView)findViewById(R.id.list_entities);
		listAdapter = new ListAdapter(this);
		listView.setAdapter(listAdapter);
		// Fast scroll reads its labels and jump targets from ListAdapter's SectionIndexer methods.
		listView.setFastScrollEnabled(true);
				
//		Create progress dialog		
		pd = new ProgressDialog(this.getParent());		
		pd.setMessage("Loading...");
		
//		Create the onClick event for the sort button
		ImageButton sortBy = (ImageButton)findViewById(R.id.entities_sort);
		sortBy.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View v) {
				
				final CharSequence[] items = {"Alphabetically", "By Distance"};

				AlertDialog.Builder builder = new AlertDialog.Builder(EntitiesActivity.this.getParent());
				builder.setTitle("Sort");
				builder.setSingleChoiceItems(items, dialogCheckedItem, new DialogInterface.OnClickListener() {
				
					@Override
					public void onClick(DialogInterface dialog, int item) {
						dialogCheckedItem = item;
						// Choice 0 becomes column 1 (name) and choice 1 becomes column 2
						// (distance). The rows are sorted in place before the sections are
						// rebuilt, because createSortSections needs equal labels to sit next to
						// each other.
						int sortBy = item + 1;
						Arrays.sort(sortIndex, new IndexComparator(sortBy));
						createSortSections(sortBy);													
						listAdapter.notifyDataSetChanged();
						dialog.dismiss();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		ImageButton back = (ImageButton)findViewById(R.id.entities_back);
		back.setOnClickListener(new View.OnClickListener() {				
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
						
		getEntities();				
				
	}
	
	/**
	 * Walks sortIndex in its current order and records the position where each label first
	 * appears. For example, sorted names "apple", "avenue", "bistro" give A→0 and B→2. This is
	 * only correct when sortIndex is already sorted by the same column.
	 */
	private void createSortSections(int sortBy) {
		sortSectionsMap.clear();
		for (int i = 0; i < sortIndex.length; i++) {
			
			String[] arr = sortIndex[i];
			String key = null;
			
			// sort by alphabetical
			if (sortBy == 1) {
				// The first letter is upper-cased and names are stored lower-case, so "apple" and
				// "Avenue" share section "A". An empty name gets the section "".
				key = arr[sortBy].isEmpty() ? "" : arr[sortBy].substring(0, 1).toUpperCase();
			
			// sort by distance
			} else if (sortBy == 2) {
				
				Float f = null;
				
				try {
					// Column 2 is written by createSortIndex as the text of a double, for example
					// "3.2".
					f = Float.parseFloat(arr[sortBy]);
				} catch(Exception e) {
					e.printStackTrace();
				}
				
				// Distances fall into buckets with exclusive upper bounds. For example, 0.4 goes
				// to "<1", 1.0 to "<5", 24.9 to "<25" and 25 to "25+". A distance left at 0
				// because there was no location also lands in "<1".
				if (f < 1)
					key = "<1";
				else if (f < 5)
					key = "<5";
				else if (f < 10)
					key = "<10";
				else if (f < 25)
					key = "<25";
				else 
					key = "25+";
			}
			
			boolean insert = true;
			
			// check to make sure key doesn't already exist
			for (Object obj : sortSectionsMap.keySet()) {
				// Labels are compared ignoring case, so each label is stored once, at its first
				// position.
				if (key.equalsIgnoreCase((String)obj)) {
					insert = false;
					break;
				}
			}
			
			if (insert) {
				// The stored value is a position in the sorted list, so getPositionForSection can
				// return it as it is.
				sortSectionsMap.put(key, i);
				Log.d("!!!", String.format("Key is %s, val is %s", key, i));
			}
		}
		
		List<Object> objs = new ArrayList<Object>();
		
		for (Object obj : sortSectionsMap.keySet()) {
			Log.d("!!!", String.format("adding obj %s", obj));
			objs.add(obj);
		}
		
		sortSections = objs.toArray();
		
	}
	
	/**
	 * Starts a request for the active mode. The services keep their results in their own
	 * entitiesArray field, which onPostExecute reads back on the UI thread.
	 */
	public void getEntities() {
		// don't perform while progress dialog is showing
		if (pd != null && !pd.isShowing()) {
			
			pd.show();
		
			new AsyncTask<String, Void, String>() {
				protected String doInBackground(String... params) {
	
					try {
						if (isNearby)
							nearbyService.getEntities();
						else if (isSearch)
							searchService.getEntities(searchTerm);
						else if (isSpecials)
							specialsService.getEntities();
						else if (isEvents) {
							
							if (!eventsFirstCall) {
								eventsFirstCall = true;
							}
							
							String day = "1";
							
							// The start is the first day of the chosen month, built as
							// year-month-1 with no zero padding. For example, month 3 gives
							// "<year>-3-1".
							String start = eventFilterYear + "-" + eventFilterMonth + "-" + day;
							
							eventsService.getEntities(start, eventFilterCategoryCode);
							App.tracker.trackPageView("/Listings/Events/" + eventFilterCategoryCode + "/" + eventFilterYear + "/" + eventFilterMonth);
						}
						else if (isNightlife) {
							
							if (!eventsFirstCall) {
								eventsFirstCall = true;
							}
							
							String day = "1";
							
							String start = eventFilterYear + "-" + eventFilterMonth + "-" + day;
							
							App.tracker.trackPageView("/Listings/NightLife/" + eventFilterYear + "/" + eventFilterMonth);
							
							// Nightlife uses the events service with the fixed category
							// "__NIGHT__" in place of the category spinner, which setForNightlife
							// hides.
							eventsService.getEntities(start, "__NIGHT__");

						}
						else
							entitiesService.getEntities(categoryCode, filterCode);
							
					} catch (Exception e) {
						// A failed request is only logged; onPostExecute still runs and shows
						// whatever array the service currently holds.
						e.printStackTrace();
					}
					
					return null;
				} 

				// what to do when response returns
				protected void onPostExecute(String result) { 
					
					// Reads from the same service that doInBackground called, checking the flags
					// in the same order.
					if (isNearby)
						entities = nearbyService.entitiesArray;
					else if (isSearch)
						entities = searchService.entitiesArray;
					else if (isSpecials)
						entities = specialsService.entitiesArray;
					else if (isEvents || isNightlife)
						entities = eventsService.entitiesArray;
					else
						entities = entitiesService.entitiesArray;					

					// sortIndex is rebuilt first because the new array can have a different length
					// and order than the old one.
					createSortIndex();
					
					// On every load, the list starts in server order (column 0 compares as equal,
					// and Arrays.sort on objects is stable), with alphabetical sections for it.
					Arrays.sort(sortIndex, new IndexComparator(0));
					createSortSections(1);
					
					listAdapter.notifyDataSetChanged();
					
					// for events and nightlife, scroll to current day on the first load
					if ((isEvents || isNightlife) && firstRun) {
						
						firstRun = false;
						
						// Right after the reset sort, list position i is entity i. The loop
						// selects the first entity whose day of the month is on or after today's.
						// For example, with today the 15th and entries on the 3rd, 10th and 15th,
						// it selects position 2. Only the day is compared, not the month.
						for (int i = 0; i < entities.length(); i++) {
							try {
								JSONObject entity = (JSONObject)entities.get(i);						
								String nextDate = (String)entity.get("NextDate");
								Date date = getDateFromJson(nextDate);
								
								// java.sql.Date.toString gives yyyy-mm-dd, so index 2 is the day
								// and index 1 is the zero-padded month.
								String[] entityDate = date.toString().split("-");
								
								Integer cDay = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
								
								if (Integer.parseInt(entityDate[2]) >= cDay) {
									listView.setSelectionFromTop(i, 0);
									break;
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
					} else {
						// All other modes, and every later events load, jump back to the top.
						listView.setSelectionFromTop(0, 0);						
					}
										
					pd.dismiss();
				}				
			}.execute("");
		}
	}
	
	/**
	 * Strips the "/Date(" and ")/" wrapper and reads the rest as milliseconds since the epoch. For
	 * example, "/Date(1000)/" becomes 1000 ms. The parenthesis is escaped because replaceAll takes
	 * a regex.
	 */
	private Date getDateFromJson(String nextDate) {
		String nd = nextDate.replaceAll("/Date\\(", "");
		nd = nd.replace(")/", "");
		return new Date(Long.parseLong(nd));
	}
	
	/**
	 * Distance is computed only inside the try block. A parse failure, or unboxing a null user
	 * coordinate, is caught and leaves the distance at 0. A user position of 0 also leaves it at
	 * 0, so in a distance sort such entities come first.
	 */
	public void createSortIndex() {
		
		// the entity index, the entity name, the entity distance
		
		sortIndex = new String[entities.length()][3];
		
		for (int i = 0; i < entities.length(); i++) {
						
			JSONObject entity;
			
			try {
				entity = entities.getJSONObject(i);
			} catch(JSONException e) {
				e.printStackTrace();
				// An unreadable entity gets an empty row rather than null, so the comparator and
				// the section builder can still read it.
				sortIndex[i] = new String[]{"", "", ""};
				continue;
			}
			
			String entityLatitude = getItemProp(entity, "Latitude");
			String entityLongitude = getItemProp(entity, "Longitude");
			
			double distance = 0;
			
			if (UserLocation.locationListener.getLatitude() != null || (!entityLatitude.equalsIgnoreCase("") && !entityLongitude.equalsIgnoreCase(""))) {

				try {
					double lat2 = Double.parseDouble(entityLatitude);
					double lon2 = Double.parseDouble(entityLongitude);
					
					double userLat = UserLocation.locationListener.getLatitude();
					double userLong = UserLocation.locationListener.getLongitude();
					
					if (userLat != 0 && userLong != 0)
						distance = Utils.calcDistance(UserLocation.locationListener.getLatitude(), UserLocation.locationListener.getLongitude(), lat2, lon2);
				} catch(Exception e) {					
					e.printStackTrace();
				}
			}
			
			// Names are lower-cased so that the plain compareTo in IndexComparator sorts without
			// regard to case.
			sortIndex[i] = new String[] {"" + i, getItemProp(entity, "Name").toLowerCase(), "" + distance};
						
		}
		
	}
	
	// nearby is a separate service than other categories
	public void setForNearby() {
		
		// Nearby hides the sort button but keeps its space. Its list is reloaded on every resume.
		ImageButton sortBy = (ImageButton)findViewById(R.id.entities_sort);
		sortBy.setVisibility(View.INVISIBLE);
								
		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		
		categoryHeaderCategoryFilter.setText("Nearby");										
		
		nearbyService = new NearbyService(this);
		
	}
	
	public void setForSpecials() {
		
		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		
		categoryHeaderCategoryFilter.setText("Specials");							
		
		specialsService = new SpecialsService(this);
		
	}
	
	public void setForSearch() {
		
		searchTerm = getIntent().getStringExtra("searchTerm");		
		
		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		
		categoryHeaderCategoryFilter.setText("Search");		
		
		searchService = new SearchService(this);
		
	}

	public void setForEvents() {
		
		// Update category and filter to show Events
		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		
		categoryHeaderCategoryFilter.setText("Events");		
		
		LinearLayout eventFilters = (LinearLayout)findViewById(R.id.event_filters);
		eventFilters.setVisibility(View.VISIBLE);
		
		ImageButton sortBy = (ImageButton)findViewById(R.id.entities_sort);
		sortBy.setVisibility(View.GONE);
		
		ImageView iv = (ImageView)findViewById(R.id.category_image);
		iv.setImageResource(R.drawable.events_header);
		iv.setVisibility(View.VISIBLE);
		
		// The months array is indexed the same way as Calendar.MONTH, which is 0-based. That is
		// why setSelection(cMonth) selects the current month and the filter stores pos + 1.
		String[] months = {"January", "February", "March",
				"April", "May", "June",
				"July", "August", "September",
				"October", "November", "December"};
		
		// The year spinner offers the current year and the two years after it.
		String[] years = new String[3];
		
		int cYear = Calendar.getInstance().get(Calendar.YEAR);
		int cMonth = Calendar.getInstance().get(Calendar.MONTH);
		
		eventFilterYear = "" + cYear;
		eventFilterMonth = "" + (cMonth + 1);
		
		for (int i = 0; i < years.length; i++) {
			years[i] = "" + (cYear + i);
		}

		String[] categories = {"All Events", "Outdoor & Festivals", "Music & Theater", "Holiday Events", "Museums & Exhibits", "History Events", "Sports"};
		// This array runs parallel to categories by position. "All Events" maps to an empty code.
		final String[] categoryCodes = {"", "FESTIVAL", "MUSIC", "HOLIDAY", "EXHIBITS", "HISTORY", "SPORT"};
		
		Spinner spinnerMonth = (Spinner)findViewById(R.id.spinner_month); 							
		ArrayAdapter<String> adapterMonth = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, months);
		adapterMonth.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);					
		spinnerMonth.setAdapter(adapterMonth);
		spinnerMonth.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {				
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// Each change to a spinner updates its filter and reloads. getEntities drops the
				// call if a load is still in progress.
				eventFilterMonth = "" + (pos + 1);
				getEntities();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}			
		});
		
		// Get current month and select it
		spinnerMonth.setSelection(cMonth);		
		
		Spinner spinnerYear = (Spinner)findViewById(R.id.spinner_year); 							
		ArrayAdapter<String> adapterYear = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, years);
		adapterYear.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerYear.setAdapter(adapterYear);
		spinnerYear.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {				
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				eventFilterYear = parent.getItemAtPosition(pos).toString();
				getEntities();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}			
		});
		
		Spinner spinnerCategory = (Spinner)findViewById(R.id.spinner_category); 							
		ArrayAdapter<String> adapterCategory = new ArrayAdapter<String>(this.getParent(), android.R.layout.simple_spinner_item, categories);
		adapterCategory.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);					
		spinnerCategory.setAdapter(adapterCategory);
		spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {				
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				eventFilterCategoryCode = categoryCodes[pos];
				getEntities();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}			
		});
		
		eventsService = new EventsService(EntitiesActivity.this);
		
	}

	/**
	 * Reuses the whole events setup, then changes the header and image and hides the category
	 * spinner. getEntities ignores the category code in this mode.
	 */
	public void setForNightlife() {
		// Update category and filter to show Nightlife	
		
		setForEvents();
		
		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		
		categoryHeaderCategoryFilter.setText("Nightlife & Entertainment");		
		
		Spinner spinnerCategory = (Spinner)findViewById(R.id.spinner_category); 		
		spinnerCategory.setVisibility(View.GONE);
		
		ImageView iv = (ImageView)findViewById(R.id.category_image);
		iv.setImageResource(R.drawable.nightlife_header);
		iv.setVisibility(View.VISIBLE);
		
		
	}
	
	/**
	 * categoryPosition indexes the parallel arrays Static.CategoryNames and Static.CategoryCodes.
	 * The filter name is added to the title only when it is longer than one character.
	 */
	public void setForDefault() {
		
		categoryPosition = getIntent().getIntExtra("categoryPosition", 0);
		filterName = getIntent().getStringExtra("filterName");		
		filterCode = getIntent().getStringExtra("filterCode");

		categoryName = Static.CategoryNames[categoryPosition];
		categoryCode = Static.CategoryCodes[categoryPosition];
				

		String title = categoryName;
			
		if (filterName.length() > 1) {
			title += " - " + filterName;			
		}														

		TextView categoryHeaderCategoryFilter = (TextView)findViewById(R.id.title_category_filter_name);		

		categoryHeaderCategoryFilter.setText(title);
		App.tracker.trackPageView("/Listings/" + categoryName + "/" + filterCode + "/" + filterName);
		
		entitiesService = new EntitiesService(this);
		
	}
	
	/**
	 * Returns "" when the key is missing or its value can't be read as a string, so callers
	 * compare against "" instead of checking for null.
	 */
	public String getItemProp(JSONObject entity, String prop) {
		String r = "";
		 	 		
		if (entity.has(prop)) {
			try {
				r = entity.getString(prop);
			} catch(JSONException e) {
				e.printStackTrace();
			}
		} 
			
		return r;
	}
	
	/**
	 * The first key present wins, even if its value can't be read. For example, an entity with
	 * both EventId and ItemId gives EventId.
	 */
	public String getItemProp(JSONObject entity, String[] props) {
		String r = "";
		
		for (String prop : props) {			
			if (entity.has(prop)) {
				try {
					r = entity.getString(prop);	
				} catch(JSONException e) {
					e.printStackTrace();
				}				
				break;
			} 
		}
		
		return r;
	}
	
	/**
	 * Resets the listings group to its home screen, switches to the first tab and hands the search
	 * to CategoriesActivity. Returning false tells Android not to open its own search UI.
	 */
	@Override
    public boolean onSearchRequested() {
		
//		Force Listings activities to reset for clicking near entities
		ListingsActivityGroup.group.resetToHome();
		MainActivity.activity.tabHost.setCurrentTab(0);
		
		CategoriesActivity.activity.requestSearch();
		
        return false;
    }
	
	/**
	 * Back is passed to the hosting group. Search, events, nightlife and category lists all live
	 * in ListingsActivityGroup.
	 */
	@Override
	public void onBackPressed() {
				
//		Back needs to be handled differently for each case
		if (isNearby)
			NearbyActivityGroup.group.back();
		else if (isSpecials)
			SpecialsActivityGroup.group.back();
		else
			ListingsActivityGroup.group.back();
		
		
	}
	
	@Override
	public void onResume() { 
		super.onResume();
		
		// The first resume right after onCreate finds the dialog already showing from the load
		// started there, so getEntities does nothing on that call.
		if (isNearby)
			getEntities();
	}
	
	/**
	 * Column 1 compares names as strings, column 2 compares distances as numbers, and any other
	 * column treats all rows as equal.
	 */
	class IndexComparator implements Comparator {
		private int col = 1;
		IndexComparator(int col) {
			this.col = col;
		}		
		public int compare(Object o1, Object o2) {
			String[] row1 = (String[])o1;
			String[] row2 = (String[])o2;
			if (col == 1) {
				String a = row1[col];
				String b = row2[col];
				return a.compareTo(b);
			} else if(col == 2) {
				double c = Double.parseDouble(row1[col]);
				double d = Double.parseDouble(row2[col]);
				return Double.compare(c, d);
			} else {
				return 0;				
			}
		}
	} 
	
	/**
	 * Every position is resolved through sortIndex. The screen width is used to indent event rows
	 * by 15%; for example, a 480 px width gives a 72 px left margin.
	 */
	private class ListAdapter extends BaseAdapter implements SectionIndexer {
		LayoutInflater inflater;
		int screenWidth = 0;

		public ListAdapter(Context context) {
			inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			Display display = getWindowManager().getDefaultDisplay();
			screenWidth = display.getWidth();
		}

		// returns the total number of items in the list
		@Override
		public int getCount() {
			// entities and sortIndex have the same length after each load. Before the first load
			// entities is empty, so getItem is never called while sortIndex is still null.
			return entities.length();
		}

		@Override
		public JSONObject getItem(int position) {
			JSONObject entity = null;
			
			// Column 0 turns the sorted list position back into the entity's index in the JSON
			// array.
			int i = Integer.parseInt(sortIndex[position][0]);
			
			try {
				entity = entities.getJSONObject(i);
			} catch(JSONException e) {
				e.printStackTrace();
			}

			return entity;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {		
			final JSONObject entity = getItem(position); 
			final RelativeLayout rl;
			
			// A recycled row keeps its old margins, visibility and texts, so every one of them is
			// set again below, including the empty values in the else branches.
			if (convertView == null) {
				View v = inflater.inflate(R.layout.entity_row, parent, false);
				rl = (RelativeLayout)v.findViewById(R.id.entity_row);
			} else {
				rl = (RelativeLayout)convertView;
			}								
			
			final String entityId;
			final String entityName;
			final String entityAddress;
			final String entityCity;
			final String entityState;
			final String entityZip;
			final String entityCityStateZip;
			String entityLatitude;
			String entityLongitude;
			String entityLocation;
			String entityNextDate;
			final Boolean isRowEvent;
			final Boolean hasSpecial;
			
						
			// The id comes from whichever of the three keys appears first, and the row's click
			// handler passes it to EntityActivity.
			entityId = getItemProp(entity, new String[]{"EntityId", "EventId", "ItemId"});
			entityName = getItemProp(entity,"Name");
			entityAddress = getItemProp(entity, "Address");
			entityCity = getItemProp(entity, "City");
			entityState = getItemProp(entity, "State");
			entityZip = getItemProp(entity, "Zip");
			entityCityStateZip = Utils.concatCityStateZip(entityCity, entityState, entityZip);
			entityLatitude = getItemProp(entity, "Latitude");
			entityLongitude = getItemProp(entity, "Longitude");
			entityLocation = getItemProp(entity, "Location");
			entityNextDate = getItemProp(entity, new String[]{"NextDate", "ItemDate"});
			// A row counts as an event when it has either date key, whatever list mode it is shown
			// in.
			isRowEvent = entity.has("NextDate") || entity.has("ItemDate");
			hasSpecial = entity.has("SpecialName");
			
			String[] entityDate = new String[3];
			entityDate[0] = "";
			entityDate[1] = "";
			entityDate[2] = "";
			
			// Calendar layout
			if (isRowEvent) {
				
				Date date = getDateFromJson(entityNextDate);								
				
				// Splitting gives year, month and day in that order, which the calendar badge
				// reads as index 2 for the day and index 1 for the month.
				entityDate = date.toString().split("-");
																
			}

			TextView name = ((TextView)rl.findViewById(R.id.entity_name));
			name.setText(entityName);
			
			if (isRowEvent) {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.leftMargin = (int)(screenWidth * .15);
				LinearLayout ll = (LinearLayout)rl.findViewById(R.id.entity_content);
				ll.setLayoutParams(rlp);			
				
			} else {
				RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				rlp.leftMargin = 0;
				LinearLayout ll = (LinearLayout)rl.findViewById(R.id.entity_content);
				ll.setLayoutParams(rlp);			
				
			}
				
			((TextView)rl.findViewById(R.id.entity_address)).setText(entityAddress);
			((TextView)rl.findViewById(R.id.entity_citystatezip)).setText(entityCityStateZip);
			
			double distance = 0;
			
			// Unlike createSortIndex, no zero-coordinate check is made here; any failure inside
			// the try leaves the distance at 0.
			if (UserLocation.locationListener.getLatitude() != null || (!entityLatitude.equalsIgnoreCase("") && !entityLongitude.equalsIgnoreCase(""))) {
			
				try{
					double lat2 = Double.parseDouble(entityLatitude);
					double lon2 = Double.parseDouble(entityLongitude);
					
					distance = Utils.calcDistance(UserLocation.locationListener.getLatitude(), UserLocation.locationListener.getLongitude(), lat2, lon2);
				} catch(Exception e) {					
					
				}
			}
			
			// With the "#.##" format, 3.456 shows as "3.46 mi" and 2.0 as "2 mi".
			if (distance == 0 && UserLocation.locationListener.getLatitude() == null)
				((TextView)rl.findViewById(R.id.entity_distance)).setText(""); 
			else
				((TextView)rl.findViewById(R.id.entity_distance)).setText(df.format(distance) + " mi");
			
			// The distance is hidden for nightlife and for entities without coordinates, even when
			// its text was set above.
			if (isNightlife || entityLatitude.equalsIgnoreCase("") || entityLongitude.equalsIgnoreCase(""))
				rl.findViewById(R.id.entity_distance).setVisibility(View.INVISIBLE);
			else
				rl.findViewById(R.id.entity_distance).setVisibility(View.VISIBLE);				
			
			if (hasSpecial)
				rl.findViewById(R.id.entity_row_specials).setVisibility(View.VISIBLE);
			else
				rl.findViewById(R.id.entity_row_specials).setVisibility(View.INVISIBLE);
			
			TextView day = ((TextView)rl.findViewById(R.id.event_day));
			TextView month = ((TextView)rl.findViewById(R.id.event_month));
							
			if (isRowEvent) {
				day.setText(entityDate[2]);
				
				String m = "";
				// The month field is zero-padded, so "01" through "12" map to three-letter names.
				// Any other value leaves the badge empty.
				if (entityDate[1].equalsIgnoreCase("01")) {
					m = "JAN";
				} 
				if (entityDate[1].equalsIgnoreCase("02")) {
					m = "FEB";
				} 
				if (entityDate[1].equalsIgnoreCase("03")) {
					m = "MAR";
				} 
				if (entityDate[1].equalsIgnoreCase("04")) {
					m = "APR";
				} 
				if (entityDate[1].equalsIgnoreCase("05")) {
					m = "MAY";
				} 
				if (entityDate[1].equalsIgnoreCase("06")) {
					m = "JUN";
				} 
				if (entityDate[1].equalsIgnoreCase("07")) {
					m = "JUL";
				} 
				if (entityDate[1].equalsIgnoreCase("08")) {
					m = "AUG";
				} 
				if (entityDate[1].equalsIgnoreCase("09")) {
					m = "SEP";
				} 
				if (entityDate[1].equalsIgnoreCase("10")) {
					m = "OCT";
				} 
				if (entityDate[1].equalsIgnoreCase("11")) {
					m = "NOV";
				} 
				if (entityDate[1].equalsIgnoreCase("12")) {
					m = "DEC";
				} 
				month.setText(m);				
			} else {				
				day.setText("");
				month.setText("");
			}			
			
			rl.setOnClickListener(new View.OnClickListener() {								
				@Override
				public void onClick(View v) {
								
					// Each tap starts the entity screen under the same id "entity", with
					// FLAG_ACTIVITY_CLEAR_TOP, inside the group this list belongs to.
					Intent intent = new Intent(EntitiesActivity.this, EntityActivity.class);
					
					intent.putExtra("entityId", entityId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										
					// Check where the current activity came from
					if (isNearby) {
						
						intent.putExtra("nearby", true);			
												
						View activityView = NearbyActivityGroup.group.getLocalActivityManager().startActivity("entity", intent).getDecorView();
						NearbyActivityGroup.group.replaceView(activityView);
						
					}
					else if (isRowEvent) {
						
						if (isNightlife)
							intent.putExtra("nightlife", true);
						else
							intent.putExtra("events", true);
						
						View activityView = ListingsActivityGroup.group.getLocalActivityManager().startActivity("entity", intent).getDecorView();
						ListingsActivityGroup.group.replaceView(activityView);
					}
					
					else if (isSearch) {
						
						intent.putExtra("search", true);			
												
						View activityView = ListingsActivityGroup.group.getLocalActivityManager().startActivity("entity", intent).getDecorView();
						ListingsActivityGroup.group.replaceView(activityView);
						
					} else if (isSpecials) { 
						
						intent.putExtra("specials", true);
												
						View activityView = SpecialsActivityGroup.group.getLocalActivityManager().startActivity("entity", intent).getDecorView();
						SpecialsActivityGroup.group.replaceView(activityView);
						
					} else {
						
						// Category lists send categoryPosition and filterName so the entity screen
						// can be placed under the same category.
						intent.putExtra("categoryPosition", categoryPosition);
						intent.putExtra("filterName", filterName);
						
						View activityView = ListingsActivityGroup.group.getLocalActivityManager().startActivity("entity", intent).getDecorView();
						ListingsActivityGroup.group.replaceView(activityView);
						
					}
				}				
			});		
			
			return rl;
		}
		
		@Override
		public int getPositionForSection(int section) {
			Log.d("!!!", "section is " + section);
			
			// Looks up the label for the section index, then the first list position recorded for
			// that label by createSortSections.
			int i = sortSectionsMap.get(sortSections[section]);
			
			Log.d("!!!", "pos is " + i);
			
			return i;
		}

		@Override
		public int getSectionForPosition(int position) {
			return 0;		
		}

		@Override
		public Object[] getSections() {
			
			return sortSections;
		}
		
	}
	
}
