/*
 * Lists the user's saved favorite places, read from a serialized Favorites object in the app's
 * private files directory, as rows showing name, address and distance from the user. onCreate and
 * RefreshListView load the file into the shared favorites field, and ListAdapter draws each row
 * straight from favorites.entities. A long press on a row shows its remove button. Tapping remove
 * calls DeleteFavorite, which rewrites the file without that entry and then reloads and redraws
 * the list. Tapping a row opens the entity detail screen inside whichever tab group the intent
 * flags name, and back navigation goes to the same group.
 */
package com.dalbetec.leisure.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalbetec.leisure.R;
import com.dalbetec.leisure.UserLocation;
import com.dalbetec.leisure.Utils;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.NearbyActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;
import com.dalbetec.leisure.models.Entity;
import com.dalbetec.leisure.models.Favorites;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.text.DecimalFormat;
import java.util.Comparator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoritesActivity extends Activity {

	/**
	 * Copied into the detail intent as-is when no tab flag is set; this class never assigns it.
	 */
	int categoryPosition;

	String filterName;
	String filterCode;

	boolean isNearby;
	boolean isSearch;
	boolean isSpecials;
	boolean isEvents;
	boolean isNightlife;
	String searchTerm;
	Boolean eventsFirstCall = false;
	String eventFilterMonth = "";
	String eventFilterYear = "";
	String eventFilterCategoryCode = "";

	String categoryName;
	String categoryCode;
	/**
	 * Only createSortIndex reads this array; it starts empty, so an index built from it has no
	 * rows.
	 */
	JSONArray entities = new JSONArray();
	ListView listView;
	ListAdapter listAdapter;
	/**
	 * One row per entity: {position, name, distance}, all as strings, so IndexComparator can sort
	 * by column.
	 */
	String[][] sortIndex;
	DecimalFormat df = new DecimalFormat("#.##");
	ProgressDialog pd = null;
	boolean firstRun = true;
	int dialogCheckedItem = 0;
	
	File mFavFile = null;
	Favorites favorites = null;

	/**
	 * The remove button currently shown, if any, so a new long press or a row tap can hide it and
	 * at most one is visible.
	 */
	ImageButton lastPressed = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is inflated from the parent activity because this screen runs inside an
		// activity group.
		View contentView = LayoutInflater.from(getParent()).inflate(
				R.layout.favorites, null);
		setContentView(contentView);

		isNearby = getIntent().getBooleanExtra("nearby", false);
		isSearch = getIntent().getBooleanExtra("search", false);
		isSpecials = getIntent().getBooleanExtra("specials", false);
		isEvents = getIntent().getBooleanExtra("events", false);
		isNightlife = getIntent().getBooleanExtra("nightlife", false);
		
		mFavFile = new File(getFilesDir(), "GulfBeachesFavorites");
		// Open/deserialize our Favorites file
		try {
			// A missing file, or any read or cast failure, leaves an empty favorites array, so
			// getCount returns 0 and the empty view shows.
			if (mFavFile.exists()) {
				ObjectInputStream ois=new ObjectInputStream(new FileInputStream(mFavFile));
				favorites = (Favorites) ois.readObject();
				ois.close();
			}
			else {
				favorites = new Favorites();
				favorites.entities = new Entity[]{};
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			favorites = new Favorites();
			favorites.entities = new Entity[]{};
		}

		TextView emptyView = new TextView(this);
		emptyView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		emptyView.setTextColor(Color.WHITE);
		emptyView.setTextSize(18);
		emptyView.setText("You have not saved any Favorites yet.");
		emptyView.setVisibility(View.GONE);
		// The empty-state text is added to the list's own parent, because ListView only toggles an
		// empty view's visibility and does not place it.
		listView = (ListView) findViewById(R.id.list_entities);
		((ViewGroup)listView.getParent()).addView(emptyView);

		listAdapter = new ListAdapter(this);
		listView.setEmptyView(emptyView);
		listView.setAdapter(listAdapter);

		pd = new ProgressDialog(getParent());
		pd.setMessage("Loading...");


		// The shared header's sort button is hidden here; favorites are shown in stored order.
		ImageButton ib = (ImageButton) findViewById(R.id.entities_sort);
		ib.setVisibility(View.INVISIBLE);

		// set listener on back button
		ImageButton b = (ImageButton) findViewById(R.id.entities_back);
		b.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

	}

	public void createSortIndex(){
		// Row i of the index matches entry i of entities; an entry that cannot be read as an
		// object gets three empty strings.
		sortIndex = new String[entities.length()][3];
		JSONObject t;
		for(int i=0; i<entities.length();i++){
			try {
				t = entities.getJSONObject(i);
			} catch (JSONException e) {
				e.printStackTrace();
				sortIndex[i] = new String[] {"","",""};
				continue;
			}

			String entityLatitude = getItemProp(t, "Latitude");
			String entityLongitude = getItemProp(t, "Longitude");

			double distance = 0;
			
			// A parse or distance failure is caught and leaves distance at 0.
			if(UserLocation.locationListener.getLatitude() != null || (!entityLatitude.equalsIgnoreCase("") && !entityLongitude.equalsIgnoreCase(""))) {
				try {
					double lat2 = Double.parseDouble(entityLatitude);
					double lon2 = Double.parseDouble(entityLongitude);
					distance = Utils.calcDistance(UserLocation.locationListener.getLatitude(), UserLocation.locationListener.getLongitude(), lat2, lon2);
				} catch (Exception e) {
					e.printStackTrace();

				}
			}

			// Distance is stored as its double text, e.g. 2.5 becomes "2.5", so IndexComparator
			// can parse it back.
			sortIndex[i] = new String[] {i+"",getItemProp(t, "Name"),distance+""};


		}

	}

	public String getItemProp(JSONObject obj, String prop){
		String r = ""; //value to return

		if(obj.has(prop)){
			try {
				r = obj.getString(prop);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return r;
	}

	/**
	 * Returns the value of the first key in the array that the object has, e.g. {"Name","Title"}
	 * with only Title present gives Title's value; if that value cannot be read as a string the
	 * result is "" and later keys are not tried.
	 */
	public String getItemProp(JSONObject obj, String[] prop){
		String r = ""; //value to return

		for(String p : prop){
			if(obj.has(p)){
				try {
					r = obj.getString(p);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}

		return r;
	}

	/**
	 * Orders sortIndex rows given as String arrays; col 1 compares names as text, col 2 compares
	 * distances as numbers, and any other col treats every pair as equal.
	 */
	class IndexComparator implements Comparator<Object> {
		private int col = 1;

		IndexComparator(int col) {

			this.col = col;
		}
		public int compare(Object one, Object two) {
			// column 1 sorts by name, column 2 by distance

			String [] first = (String[]) one;
			String [] second = (String[]) two;

			int result = 0;
			if(col == 1)
				result = first[col].compareTo(second[col]);
			else if(col == 2){
				double d1 = Double.parseDouble(first[col]);
				double d2 = Double.parseDouble(second[col]);
				Log.d("!!!", d1+",,,"+d2);
				result = Double.compare(d1, d2);
			}
			return result;
		}
	}

	/**
	 * id is the row's position, which is also the index in the stored array, because the adapter
	 * draws entities in file order.
	 */
	public void DeleteFavorite(int id) {
		int newFavsCounter = 0;
		Favorites favorites = null;
		try {
			if (mFavFile.exists()) {
				ObjectInputStream ois=new ObjectInputStream(new FileInputStream(mFavFile));
				favorites = (Favorites) ois.readObject();
				ois.close();
			}
			// Remove id from the local array
			Entity[] temp = favorites.entities;
			Favorites newFavs = new Favorites();
			// The new array is one shorter and receives every entry except index id, e.g. [A,B,C]
			// with id 1 becomes [A,C].
			newFavs.entities = new Entity[temp.length-1];
			for (int i = 0; i < temp.length; i++) {
				if (i != id) {
					newFavs.entities[newFavsCounter] = temp[i];
					newFavsCounter++;
				}
			}
			// Overwrites the favorites file with the shortened object, which RefreshListView then
			// reads back.
			ObjectOutputStream oos=new ObjectOutputStream(new FileOutputStream(mFavFile));
			oos.writeObject(newFavs);
			oos.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
        // Runs even if the delete failed, so the list always matches whatever the file now holds.
        RefreshListView();
	}

	/**
	 * Reloads favorites from disk, falling back to an empty array as onCreate does.
	 */
	public void RefreshListView() {
		// Refresh our local array of favorites
		try {
			if (mFavFile.exists()) {
				ObjectInputStream ois=new ObjectInputStream(new FileInputStream(mFavFile));
				favorites = (Favorites) ois.readObject();
				ois.close();
			}
			else {
				favorites = new Favorites();
				favorites.entities = new Entity[]{};
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			favorites = new Favorites();
			favorites.entities = new Entity[]{};
		}

		// Setting the adapter again and notifying it makes the ListView rebuild its rows from the
		// reloaded array.
		listView.setAdapter(listAdapter);
		listAdapter.notifyDataSetChanged();
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows favorites that were added or removed on other screens.
        RefreshListView();
    }
    
	@Override
	public void onBackPressed() {
		// Back navigation is delegated to the group of the tab this screen was opened in.
		if (isNearby)
			NearbyActivityGroup.group.back();
		else if (isSpecials)
			SpecialsActivityGroup.group.back();
		else
			ListingsActivityGroup.group.back();
	}

	private class ListAdapter extends BaseAdapter {

		LayoutInflater inflater;

		public ListAdapter(Context context) {
			inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Reads the shared field, so the count changes as soon as a load replaces favorites.
			return favorites.entities.length;
		}

		@Override
		public Object getItem(int position) {
			// Rows read favorites.entities directly, so no item object is handed out.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			Entity entity = favorites.entities[position];
			RelativeLayout rl;

			// Recycled rows are the RelativeLayout returned below. All texts and listeners are set
			// again on every bind, and the remove button is hidden, so a reused row acts on its
			// current position.
			if (convertView == null) {
				View v = inflater.inflate(
						R.layout.favorites_row, parent, false);
				rl = (RelativeLayout) v.findViewById(R.id.favorite_row);
			} else {
				rl = (RelativeLayout) convertView;
			}

			final ImageButton favorites_remove =
				(ImageButton) rl.findViewById(R.id.favorites_remove);
			favorites_remove.setVisibility(View.INVISIBLE);

			final String entityId = entity.entityId;

			Log.i("MyInfo", "entityId: " + entityId);

			String entityName = entity.entityName;
			String entityAddress = entity.entityAddress;
			String entityCity = entity.entityCity;
			String entityState = entity.entityState;
			String entityZip = entity.entityZip;
			String entityCityStateZip = Utils.concatCityStateZip(entityCity, entityState, entityZip);

			final String entityLatitude = entity.entityLat;
			final String entityLongitude = entity.entityLon;

			TextView name = (TextView) rl.findViewById(R.id.entity_name);
			name.setText(entityName);

			TextView address = (TextView) rl.findViewById(R.id.entity_address);
			address.setText(entityAddress);

			TextView citystatezip = (TextView) rl.findViewById(R.id.entity_citystatezip);
			citystatezip.setText(entityCityStateZip);

			favorites_remove.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					//Delete selected entity from favorites
					FavoritesActivity.this.DeleteFavorite(position);
				}
			});

			// Stays 0 when the coordinates cannot be parsed or the distance call throws.
			double distance = 0;
			
			if(UserLocation.locationListener.getLatitude() != null || (!entityLatitude.equalsIgnoreCase("") && !entityLongitude.equalsIgnoreCase(""))) {
				try {
					double lat2 = Double.parseDouble(entityLatitude);
					double lon2 = Double.parseDouble(entityLongitude);
					distance = Utils.calcDistance(UserLocation.locationListener.getLatitude(), UserLocation.locationListener.getLongitude(), lat2, lon2);
				} catch (Exception e) {} // if we're not able to parse lat/lon, distance=0
			}
			
			Log.d("!!!","lat/lon: "+UserLocation.locationListener.getLatitude()+"/"+UserLocation.locationListener.getLongitude());
			// The distance is blank only when it is 0 and the user's latitude is unknown;
			// otherwise it is formatted with "#.##", e.g. 3.14159 shows "3.14 mi" and 2.0 shows "2
			// mi".
			if(distance==0 && UserLocation.locationListener.getLatitude()==null) {
				((TextView) rl.findViewById(R.id.entity_distance)).setText("");
			}
			else {
				((TextView) rl.findViewById(R.id.entity_distance)).setText(df.format(distance)+ " mi");
			}

			// Hides the previously shown remove button, then shows this row's and records it as
			// lastPressed.
			rl.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					if(lastPressed != null)
						lastPressed.setVisibility(View.INVISIBLE);

					lastPressed = favorites_remove;

					favorites_remove.setVisibility(View.VISIBLE);

					return true;
				}

			});

			// Opens the detail screen for this entityId; CLEAR_TOP and the shared "entity" id let
			// the group's LocalActivityManager reuse one detail activity.
			rl.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(FavoritesActivity.this,
							EntityActivity.class);
					intent.putExtra("entityId", entityId);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					if(lastPressed != null)
						lastPressed.setVisibility(View.INVISIBLE);

					// handle going in and out of "Nearby"
					if (isNearby) {

						// The tab flags are checked in the order nearby, search, specials, and the
						// first that is set picks the group and the flag passed on.
						intent.putExtra("nearby", true);
						View view = NearbyActivityGroup.group.getLocalActivityManager()
						.startActivity("entity", intent).getDecorView();
						NearbyActivityGroup.group.replaceView(view);
					}
					else if (isSearch) {
						intent.putExtra("search", true);
						View view = ListingsActivityGroup.group.getLocalActivityManager()
						.startActivity("entity", intent).getDecorView();
						ListingsActivityGroup.group.replaceView(view);
					}

					// handle going in and out of "Specials"
					else if (isSpecials) {
						intent.putExtra("specials", true);
						View view = SpecialsActivityGroup.group.getLocalActivityManager()
						.startActivity("entity", intent).getDecorView();
						SpecialsActivityGroup.group.replaceView(view);
					}
					else {
						// With no tab flag the detail opens in the listings group and is marked as
						// reached from favorites.
						intent.putExtra("fromFav", true);
						intent.putExtra("categoryPosition", categoryPosition);
						intent.putExtra("filterName", filterName);
						View view = ListingsActivityGroup.group.getLocalActivityManager()
						.startActivity("entity", intent).getDecorView();
						ListingsActivityGroup.group.replaceView(view);
					}
				}
			});

			return rl;
		}
	}
}
