/*
 * Shows the details of one listing or event, fetched by id, and offers call, website, email, map,
 * Facebook share and check-in, and a favorites toggle. onCreate reads the intent flags, which pick
 * the header text, the back target and the service to use. It then reads the serialized favorites
 * file to set the save label and starts an AsyncTask; its onPostExecute runs setEntityData, which
 * copies the JSON fields into string fields and hides buttons that have no data. The click
 * handlers and Facebook methods read those same fields, so they rely on setEntityData having run.
 * Favorites live in one serialized Favorites object holding an Entity array, and each add or
 * remove rewrites the whole file.
 */
package com.dalbetec.leisure.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.dalbetec.leisure.App;
import com.dalbetec.leisure.R;
import com.dalbetec.leisure.Static;
import com.dalbetec.leisure.Utils;
import com.dalbetec.leisure.activitygroups.ListingsActivityGroup;
import com.dalbetec.leisure.activitygroups.NearbyActivityGroup;
import com.dalbetec.leisure.activitygroups.SpecialsActivityGroup;
import com.dalbetec.leisure.models.Entity;
import com.dalbetec.leisure.models.Favorites;
import com.dalbetec.leisure.services.EntityService;
import com.dalbetec.leisure.services.EventService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EntityActivity extends Activity implements View.OnClickListener  {
	
	/**
	 * Analytics category for clicks on an event; getTrackingCategory picks it only when the events
	 * flag is set, and every other screen, nightlife included, reports TRACK_LISTING.
	 */
	private static final String TRACK_EVENT 	= "App Event Detail";
	private static final String TRACK_LISTING 	= "App Listing Detail";
	
	/**
	 * Only one of the two services is created, chosen in onCreate by the events/nightlife flags.
	 * setEntityData and the background task use the same test to pick it.
	 */
	EntityService 	entityService;
	EventService 	eventService;
	int 		categoryPosition;
	String 		entityId;
	/**
	 * Every field starts as "" so that the equalsIgnoreCase("") checks in setEntityData see a
	 * missing JSON key as empty rather than failing on null.
	 */
	String 		entityName 			= "";
	String 		entityAddress  		= "";
	String 		entityCity     		= "";
	String 		entityState    		= "";
	String 		entityZip      		= "";
	String 		entityCityStateZip	= "";
	String 		entityLongitude 	= "";
	String 		entityLatitude  	= "";	
	String 		entityDistance  	= "";
	String 		entityWebsite  		= "";
	String 		entityPhone    		= "";
	String 		entityEmail    		= "";
	String 		entityDesc     		= "";
	String 		entitySpecialDesc 	= "";
	String 		entitySpecialExpires= "";
	String 		entityToFrom = "";
	
	String categoryName;
    String filterName;
    
    /**
     * Set once from intent extras in onCreate. Several can be true at once; the if/else chains in
     * onCreate, onBackPressed and onClick then favor them in the order nearby, search, specials.
     */
    Boolean isNearby;
    Boolean isSearch;
    Boolean isSpecials;
    Boolean isEvent;
    Boolean isNightlife;
    
	File mFavFile = null;
	/**
	 * True while the current entity is in the favorites file. addDropFavorites uses it to decide
	 * between adding and removing, and resets it to false after a removal.
	 */
	boolean alreadyFavorited = false;
	Favorites favorites = null;
	TextView favoritesLabel = null;
	LinearLayout favorites_save_button = null;
	
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        /*
         * Inflate in Layout
         */
        LayoutInflater inflater = LayoutInflater.from( getParent() );
        // The inflater and the dialogs below take getParent() as their context, which is the group
        // activity that hosts this screen.
        View view = inflater.inflate(R.layout.entity, null);
		setContentView( view );

		/* 
		 * Listen For Clicks
		 */
		ImageButton buttonBack = (ImageButton)findViewById( R.id.entities_back );
		buttonBack.setOnClickListener( this );
		
		ImageButton buttonFavorites = (ImageButton)findViewById( R.id.favorites_button );
		buttonFavorites.setOnClickListener( this );
		
        // When opened from the favorites list, the button that leads to that list is hidden.
        if( getIntent().getBooleanExtra("fromFav", false) ){
        	ImageButton button = (ImageButton)findViewById( R.id.favorites_button );
        	button.setVisibility( View.GONE );
        } 
		
		Button buttonCall = (Button)findViewById( R.id.call_button );
		buttonCall.setOnClickListener( this );
		
		Button buttonVisitWebsite = (Button)findViewById( R.id.visitwebsite_button );
		buttonVisitWebsite.setOnClickListener( this );		

		Button buttonEmail = (Button)findViewById( R.id.email_button );
		buttonEmail.setOnClickListener( this );	
		
		Button buttonMapIt = (Button)findViewById( R.id.mapit_button );
		buttonMapIt.setOnClickListener( this );		
		
		Button buttonShare = (Button)findViewById( R.id.share_button );
		buttonShare.setOnClickListener( this );
		
		Button buttonCheckin = (Button)findViewById( R.id.checkin_button );
		buttonCheckin.setOnClickListener( this );
		
		/*
		 * Handle Header
		 */
		isNearby = getIntent().getBooleanExtra( "nearby", false );
		isSearch = getIntent().getBooleanExtra( "search", false );
		isSpecials = getIntent().getBooleanExtra( "specials", false );
		isEvent = getIntent().getBooleanExtra( "events", false );
		isNightlife = getIntent().getBooleanExtra( "nightlife", false );
		
		// Only the first true flag sets the header; the default branch also fills categoryName and
		// filterName.
		if( isNearby ){
			EntityActivity.this.setForNearby();
		} else if( isSearch ){
			EntityActivity.this.setForSearch();
		} else if( isSpecials ){
			EntityActivity.this.setForSpecials();
		} else if( isEvent ){ 		
			EntityActivity.this.setForEvent();
		} else if( isNightlife ){
			EntityActivity.this.setForNightlife();
		} else {
			EntityActivity.this.setForDefault();
		}
		
		
		/* 
		 * Check if already favorited 
		 */
		mFavFile = new File( getFilesDir(), "GulfBeachesFavorites" );
		// A missing entityId extra leaves this null, and the comparison below then throws; the
		// catch that follows swallows that error.
		entityId = getIntent().getStringExtra("entityId");
		favoritesLabel = (TextView)findViewById( R.id.text_favorites );
		favorites_save_button = (LinearLayout)this.findViewById(R.id.save_favorites);
		favorites_save_button.setOnClickListener(this);
		
		// A read or cast failure is only printed, so the label keeps its layout text and
		// alreadyFavorited stays false.
		try {
			if( mFavFile.exists() ){
				ObjectInputStream ois = new ObjectInputStream( new FileInputStream( mFavFile ) );
				favorites = (Favorites)ois.readObject();
				ois.close();
			} else{
				favorites = new Favorites();
				favorites.entities = new Entity[0];
			}
			for( int i=0; i<favorites.entities.length; i++ ){
				// Ids are matched without regard to case. The loop goes on after a match, so a
				// duplicate entry still leaves the flag true.
				if( entityId.toString().equalsIgnoreCase( favorites.entities[i].entityId ) ){
					alreadyFavorited = true;
				}
				Log.i( "MyLog", "entityID Loaded: "  + favorites.entities[i]);
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		
		if( alreadyFavorited ){
			favoritesLabel.setText( "Remove from Favorites" );
		}
    		
    	// Events and nightlife come from EventService and cannot be saved, so the save control is
    	// hidden for them.
    	if( isEvent || isNightlife ){
    		/* 
			 * Get Data from Live Service
			 */
			eventService = new EventService( EntityActivity.this );
			favorites_save_button.setVisibility( View.GONE );
    	} else {
    		entityService = new EntityService( EntityActivity.this );
    	}
    	
    	// The dialog is shown before the task starts and is dismissed only in onPostExecute. That
    	// happens even when the fetch fails, because doInBackground catches its own errors.
    	final ProgressDialog pd = new ProgressDialog( getParent() );
    	pd.setMessage("Loading...");
    	pd.show();
    	
		AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>(){
			
			// The return value of getEntity is dropped. setEntityData later reads the service's
			// entityObject field on the UI thread instead.
			protected String doInBackground( String... vars ){
		    	try {
		    		if( isEvent || isNightlife ){
		    			eventService.getEntity( entityId );
		    		} else {
		    			entityService.getEntity( entityId );
		    		}
		    	} catch (Exception e){
		    		e.printStackTrace();
		    	}
		    	
		    	return null;
			}
			
			protected void onPostExecute( String results ){

				/*
				 * Set Data in UI 
				 */
				setEntityData();
				
				pd.dismiss();
			}
		};
		// The "" argument is passed in but doInBackground never reads it.
		task.execute( "" );
    } 
    
    public void setForNearby(){
		TextView title = (TextView)findViewById( R.id.title_category_filter_name );
		title.setText( "Nearby" );
    }
    
    public void setForSpecials(){
		TextView title = (TextView)findViewById( R.id.title_category_filter_name );
		title.setText( "Specials" );
    }
    public void setForSearch(){
    	TextView title = (TextView)findViewById( R.id.title_category_filter_name );
		title.setText( "Search" );
    }
    
    public void setForEvent(){
    	App.tracker.trackPageView("/Listings/Events/" + getIntent().getStringExtra("entityId") + "/" + categoryName);
    	TextView title = (TextView)findViewById( R.id.title_category_filter_name );
		title.setText( "Event" );
    }
    
    public void setForNightlife(){
    	TextView title = (TextView)findViewById( R.id.title_category_filter_name );
		title.setText( "Nightlife & Entertainment" );
    }
    
    /**
     * Builds the header from the category table and the optional filter. For example, position 2
     * with filter "Bars" gives Static.CategoryNames[2] + " - Bars". A one-letter filter such as
     * "A" fails the length > 1 test and is left out.
     */
    public void setForDefault(){
		categoryPosition = getIntent().getIntExtra( "categoryPosition", 0 );
    	categoryName = Static.CategoryNames[categoryPosition];
        
        filterName = getIntent().getStringExtra( "filterName" );
        
        String title = categoryName;
        if( ( filterName != null ) && ( filterName.length() > 1 ) ){
            title += " - " + filterName;
        }    	
    	
    	TextView text = (TextView)findViewById( R.id.title_category_filter_name );
    	text.setText( title );
    }
    
	/**
	 * Copies each JSON key that is present into its field, so an absent key keeps "". Then it
	 * fills the text views and hides the action buttons whose data is empty.
	 */
	public void setEntityData(){
		
		Boolean hasSpecial = false;
		JSONObject entity;
		
		if( isEvent || isNightlife ){
			entity = eventService.entityObject;
		} else {
			entity = entityService.entityObject;
		}
		
		try {
			// If entity is null, this has() call throws and the outer catch handles it. The view
			// code below then runs with the "" defaults.
			if( entity.has("Name") ){
				entityName = entity.getString("Name");
			}
	    	if( entity.has("Address") ){
	    		entityAddress = entity.getString("Address");
	    	}
			if( entity.has("City") ){
				entityCity = entity.getString("City");
			}
			if( entity.has("State") ){
				entityState = entity.getString("State");
			}
	    	if( entity.has("Zip") ){
	    		entityZip = entity.getString("Zip");
	    	}	    	
			if( entity.has("Description") ){
				entityDesc = entity.getString("Description");
			}
	    	if( entity.has("Phone1") ){
	    		entityPhone = entity.getString("Phone1");
	    	}	
			if( entity.has("Url") ){
				entityWebsite = entity.getString("Url");
				if( !entityWebsite.startsWith("http://") && !entityWebsite.startsWith("https://") ){
					entityWebsite = "http://" + entityWebsite;
				}
			}	    	
			if( entity.has("Latitude") ){
				entityLatitude = entity.getString("Latitude");
			}
	    	if( entity.has("Longitude") ){
	    		entityLongitude = entity.getString("Longitude");
	    	}
			if( entity.has("Email") ){
				entityEmail = entity.getString("Email");
			}
			// The presence of the key alone turns on the special panel, even when its trimmed text
			// is empty.
			if( entity.has("SpecialDescription") ){
				hasSpecial = true;
				Log.d("!!!", "Orig:" + entity.getString("SpecialDescription"));
				entitySpecialDesc = entity.getString("SpecialDescription").trim();
				Log.d("!!!", "eDesc:" + entitySpecialDesc);

			}
	        if(entity.has("SpecialExpires")){
	    		try {
		    		// Strips the "/Date(" and ")/" wrapper and parses what remains as
		    		// milliseconds; "/Date(1234)/" gives 1234L. If parsing fails, the expiry stays
		    		// "" and the panel reads "EXPIRES: ".
		    		long d = Long.valueOf( entity.getString("SpecialExpires").replace("/Date(", "").replace(")/", "") );
		          	Date date = new Date(d);
		          	SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");
		          	entitySpecialExpires = df.format( date );
	    		} catch (Exception e){
	    			e.printStackTrace();
	    		}
			}
	        
		} catch (Exception e){
			e.printStackTrace();
		}
    	
    	/*
    	 * Concat City, State, Zip
    	 */
		entityCityStateZip = Utils.concatCityStateZip( entityCity, entityState, entityZip );
    	
    	/*
		 * Set UI Data
		 */
		TextView title = (TextView)findViewById( R.id.entity_name );
		title.setText( entityName );
		
		TextView address = (TextView)findViewById( R.id.entity_address );
		address.setText( entityAddress );
		
		TextView csz = (TextView)findViewById( R.id.entity_citystatezip );
		csz.setText( entityCityStateZip );		

		TextView distance = (TextView)findViewById( R.id.entity_distance );
		distance.setText( entityDistance );
		
		TextView desc = (TextView)findViewById( R.id.entity_desc );
		desc.setText( entityDesc );
		
		if( hasSpecial ){
			LinearLayout entitySpecial = (LinearLayout)findViewById( R.id.entity_special );
			entitySpecial.setVisibility( View.VISIBLE );

			TextView specialDesc = (TextView)findViewById( R.id.entity_special_desc );
			specialDesc.setText( entitySpecialDesc );
			TextView specialExpires = (TextView)findViewById(R.id.entity_special_expires);
			specialExpires.setText( "EXPIRES: " + entitySpecialExpires );
		} else {
			LinearLayout entitySpecial = (LinearLayout)findViewById( R.id.entity_special );
			entitySpecial.setVisibility( View.GONE );
		}

		if( isEvent || isNightlife ){
			Button emailButton = (Button)findViewById(R.id.email_button);
			emailButton.setVisibility(View.GONE);
		}
		
		// INVISIBLE keeps the button's space in the layout, unlike GONE. Check-in needs both
		// coordinates because facebookCheckin searches around them.
		if( isNightlife || entityLatitude.equalsIgnoreCase("") || entityLongitude.equalsIgnoreCase("") ){
			Button buttonCheckin = (Button)findViewById(R.id.checkin_button);
    		buttonCheckin.setVisibility(View.INVISIBLE);
		}
		
		if( entityEmail.equalsIgnoreCase("") ){
    		Button buttonEmail = (Button)findViewById( R.id.email_button );
    		buttonEmail.setVisibility( View.GONE );
    	}
    	
    	if( entityPhone.equalsIgnoreCase("") ){
    		Button buttonCall = (Button)findViewById( R.id.call_button );
    		buttonCall.setVisibility( View.GONE );
    	}
    	
    	if( entityWebsite.equalsIgnoreCase("http://") || entityWebsite.trim().equalsIgnoreCase("") ){
    		Button buttonWebsite = (Button)findViewById( R.id.visitwebsite_button );
    		buttonWebsite.setVisibility( View.GONE );
    	}
    }
    
    /*
	 * Set Back Button Behavior
	 */
	@Override
	public void onBackPressed(){
		// Search, event, nightlife and default screens all return through the Listings group.
		if( isNearby ){
			NearbyActivityGroup.group.back();
		} else if( isSpecials ){
			SpecialsActivityGroup.group.back();
		} else {
			ListingsActivityGroup.group.back();
		}
	}

	/*
	 * Set Search Button Behavior
	 */
	@Override
    public boolean onSearchRequested(){

    	/*
    	 * Reset the Listings Tab to Home Page
    	 */
    	ListingsActivityGroup.group.resetToHome();
    	
    	/*
    	 * Switch to the Listings Tab 
    	 */
    	MainActivity.activity.tabHost.setCurrentTab(0);
    	
    	/* 
    	 * Trigger Search
    	 */
    	CategoriesActivity.activity.requestSearch();
    	
    	return false;
	}

	private String getTrackingCategory(){
			return isEvent ? TRACK_EVENT : TRACK_LISTING;
	}
	
	private String getTrackingLabel(){
			// Joins id and name with a dash: id "42" with name "Pier" gives "42-Pier".
			return String.format("%s-%s", entityId, entityName);
	}
	
	/*
	 * Handle Clicks
	 */
	@Override
	public void onClick( View view ) {
		
		int id = view.getId();
		switch( id ){

			case R.id.entities_back :
				onBackPressed();
				break;

			case R.id.save_favorites :
				addDropFavorites();
				break;
			
			// Opens FavoritesActivity inside the group whose tab is showing and replaces that
			// group's view with it. It passes on the origin flag so the favorites screen can route
			// the same way. Any failure is ignored.
			case R.id.favorites_button :
				try {
		        	Intent favoritesActivity = new Intent( EntityActivity.this, FavoritesActivity.class );
		        	favoritesActivity.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
		        	
		        	if( isNearby ){
		        		favoritesActivity.putExtra( "nearby", true );
		        		Window w = NearbyActivityGroup.group.getLocalActivityManager().startActivity( "FavoritesActivity", favoritesActivity );		        				        		
		        		View v = w.getDecorView();
		                NearbyActivityGroup.group.replaceView( v );  
		        	} else 	if( isSearch ){
		        		favoritesActivity.putExtra( "search", true );
		        		Window w = ListingsActivityGroup.group.getLocalActivityManager().startActivity( "FavoritesActivity", favoritesActivity );		        				        		
		        		View v = w.getDecorView();
		                ListingsActivityGroup.group.replaceView( v );
		        	} else 	if( isSpecials ){
		        		favoritesActivity.putExtra( "specials", true );
		        		Window w = SpecialsActivityGroup.group.getLocalActivityManager().startActivity( "FavoritesActivity", favoritesActivity );		        				        		
		        		View v = w.getDecorView();
		                SpecialsActivityGroup.group.replaceView( v );
		        	} else {
		        		Window w = ListingsActivityGroup.group.getLocalActivityManager().startActivity( "FavoritesActivity", favoritesActivity );		        				        		
		        		View v = w.getDecorView();
		                ListingsActivityGroup.group.replaceView( v );
		        	}
				} catch (Exception e) {

				}
				break;
			
			case R.id.mapit_button :

				App.tracker.trackEvent( getTrackingCategory(), "Map It", getTrackingLabel(), 0 );
				
				// Builds a map search from the raw address and city/state/zip; z=20 sets the zoom
				// level. setClassName sends the intent to the Maps app only, and if that app is
				// missing the exception is swallowed and nothing opens.
				String url = "http://maps.google.com/maps?q=" + entityAddress + "," + entityCityStateZip + "&z=20";
				
				try {
					Uri mapUri = Uri.parse( url );
					Intent mapIntent = new Intent( Intent.ACTION_VIEW, mapUri );
					mapIntent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
					startActivity( mapIntent );
		    	} catch (Exception e){
		    		
		    	}
			
			break;
				
			case R.id.share_button :
				App.tracker.trackEvent( getTrackingCategory(), "Share", getTrackingLabel(), 0 );
				// Without a valid session, the method name is handed to facebookAuthorize, which
				// calls it by reflection once login completes.
				if( !MainActivity.activity.facebook.isSessionValid() ){
	    			facebookAuthorize("facebookShare");
	    		} else {
	    			facebookShare();
	    		}	
				break;
				
			case R.id.checkin_button :
				App.tracker.trackEvent( getTrackingCategory(), "Check In", getTrackingLabel(), 0 );
				if( !MainActivity.activity.facebook.isSessionValid() ){
	    			facebookAuthorize("facebookCheckin");
	    		} else {
	    			facebookCheckin();
	    		}				
				break;
				
			case R.id.call_button :
				App.tracker.trackEvent( getTrackingCategory(), "Call", getTrackingLabel(), 0 );
				try {
		        	// ACTION_DIAL opens the dialer with the number filled in but does not place
		        	// the call.
		        	Uri callUri = Uri.parse( "tel:" + entityPhone );
		            Intent callIntent = new Intent( Intent.ACTION_DIAL, callUri );
		            startActivity( callIntent );
				} catch (Exception e){

				}
				break;
				
			case R.id.visitwebsite_button :
				App.tracker.trackEvent( getTrackingCategory(), "Visit Website", getTrackingLabel(), 0 );
		        try {
		        	// entityWebsite already has a scheme from setEntityData, so the viewer gets an
		        	// absolute URI.
		        	Uri callUri = Uri.parse( entityWebsite );
		            Intent callIntent = new Intent( Intent.ACTION_VIEW, callUri );
		            startActivity( callIntent );
		        } catch (Exception e){
		        	e.printStackTrace();
		        }
				break;
				
			case R.id.email_button :
				App.tracker.trackEvent( getTrackingCategory(), "Email", getTrackingLabel(), 0 );
		        try {
		        	// ACTION_SENDTO with a mailto: URI hands the address to an email app.
		        	Uri emailUri = Uri.parse( "mailto:" + entityEmail );
		            Intent emailIntent = new Intent( Intent.ACTION_SENDTO, emailUri );
		            startActivity( emailIntent );
		        } catch (Exception e){

		        }
				break;
		}
	}
	
	/*
	 * Add and Drop to Favorites
	 */
	public void addDropFavorites(){
		try {
			int position = -1;
			if( mFavFile.exists() ){
				ObjectInputStream ois = new ObjectInputStream( new FileInputStream( mFavFile ) );
				favorites = (Favorites)ois.readObject();
				ois.close();
			} else {
				favorites = new Favorites();
				favorites.entities = new Entity[0];
			}
			// position keeps the last matching index, and stays -1 when the id is not in the file.
			for( int i=0; i<favorites.entities.length; i++ ){
				
				/*
				 * Check if already in favorites
				 */
				if( entityId.toString().equalsIgnoreCase( favorites.entities[i].entityId ) ){
					alreadyFavorited = true;
					position = i;
				}
				Log.i( "MyLog", "entityID Loaded: "  + favorites.entities[i]);
			}
			
			/*
			 * Save Favorites File
			 */
			if( !alreadyFavorited ){
				Entity temp[] = favorites.entities;
				Favorites newFavs = new Favorites();
				// The array grows by one by copying into a new one. For example, [A, B] becomes
				// [A, B, new].
				newFavs.entities = new Entity[temp.length+1];
				
				for( int i=0; i<temp.length; i++ ){
					newFavs.entities[i] = temp[i];
				}
				
				// Only the id, name, address parts and coordinates are stored. Description, phone
				// and the other fields are not saved with the favorite.
				newFavs.entities[newFavs.entities.length-1] = new Entity();
				newFavs.entities[newFavs.entities.length-1].entityId = entityId;
				newFavs.entities[newFavs.entities.length-1].entityName = entityName;
				newFavs.entities[newFavs.entities.length-1].entityAddress = entityAddress;
				newFavs.entities[newFavs.entities.length-1].entityCity = entityCity;
				newFavs.entities[newFavs.entities.length-1].entityState = entityState;
				newFavs.entities[newFavs.entities.length-1].entityZip = entityZip;
				newFavs.entities[newFavs.entities.length-1].entityLat = entityLatitude;
				newFavs.entities[newFavs.entities.length-1].entityLon = entityLongitude;
				
				// FileOutputStream truncates the file, so the whole list is rewritten each time.
				ObjectOutputStream oos = new ObjectOutputStream( new FileOutputStream(mFavFile) );
				oos.writeObject( newFavs );
				Log.i( "MyLog", "entityID Saved: " + entityId );
				oos.close();

				/*
				 * Change Save to Favorites button to State to Unsave
				 */
				favoritesLabel.setText( "Remove from Favorites" );
			} else {
				
				/*
				 * Remove from Favorites
				 */
				int newFavsCounter = 0;
				ObjectInputStream ois;
				// This local shadows the field, so the field keeps the copy loaded at the top of
				// the method.
				Favorites favorites = null;
				
				try {
					if( mFavFile.exists() ){
						ois = new ObjectInputStream( new FileInputStream( mFavFile ) );
						favorites = (Favorites)ois.readObject();
						ois.close();
					}
					
					Entity temp[] = favorites.entities;
					Favorites newFavs = new Favorites();
					// One slot shorter, matching the single index skipped below. An entry removed
					// elsewhere since this screen loaded is not found, and the list is kept whole.
					newFavs.entities = new Entity[position < 0 ? temp.length : temp.length-1];
											
					// Copies every entry except the one at position. For [A, B, C] with position
					// 1, this gives [A, C].
					for( int i=0; i<temp.length; i++ ){
						if( i != position ){
							newFavs.entities[newFavsCounter] = temp[i];
							newFavsCounter++;
						}
					}
					
					ObjectOutputStream oos = new ObjectOutputStream( new FileOutputStream(mFavFile) );
					oos.writeObject( newFavs );
					oos.close();
					
					/*
					 * Change Unsave to Save to favorites button
					 */
					alreadyFavorited = false;
					favoritesLabel.setText( "Save to Favorites" );
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch( Exception e ){
			e.printStackTrace();
		}
	}
	
	public void facebookAuthorize( final String callback ){
		
		// Asks for the publish_stream and publish_checkins permissions with the parent activity as
		// host. On error or cancel the callback is never run.
		MainActivity.activity.facebook.authorize( getParent(), new String[] {"publish_stream", "publish_checkins"}, new Facebook.DialogListener() {
            
			public void onComplete( Bundle values ) {
                
    			Class[] paramsClass = new Class[0];
    			Object[] paramsObj = new Object[0];
    			
            	try {
            		// Invoke the named no-argument callback on this activity
            		Method method = EntityActivity.this.getClass().getDeclaredMethod( callback, paramsClass );
            		method.invoke( EntityActivity.this, paramsObj );
            	} catch (Exception e){
            		e.printStackTrace();
            	}
            }
            
            public void onFacebookError( FacebookError e ) {}
            
            public void onError( DialogError e ) {}
            
            public void onCancel() {}
        });
	}
	
	/**
	 * Opens the Facebook feed dialog with the name, description and link. A toast is shown only
	 * when the dialog completes.
	 */
	public void facebookShare(){
		
		Bundle bundle = new Bundle();
  
		bundle.putString( "name", entityName );
		bundle.putString( "description", entityDesc );
		
		// When there is no website, a fixed fallback link is stored in entityWebsite itself, so
		// the field keeps that value from then on.
		if( entityWebsite.equalsIgnoreCase("http://") || entityWebsite.equalsIgnoreCase("") ){
			entityWebsite = "http://www.coastal-visitors.example";
		}
		bundle.putString("link", entityWebsite);

    	MainActivity.activity.facebook.dialog( getParent(), "feed", bundle, new Facebook.DialogListener() {
    		public void onComplete( Bundle values ){
    			Toast.makeText( getApplicationContext(), "Facebook Successfully Shared", Toast.LENGTH_LONG ).show();
    		}

			public void onFacebookError( FacebookError error ) {}

			public void onError( DialogError e ) {}

			public void onCancel() {}
        });
	}
	
	/**
	 * Looks up Facebook places near the entity's coordinates and lists their names. Picking one
	 * posts a check-in there with the entity's coordinates.
	 */
	public void facebookCheckin(){

		Bundle bundle = new Bundle();
		// The query is a single space and type is "place", so the search is driven by center and
		// distance.
		bundle.putString( "q", " " );
		bundle.putString( "type", "place" );
		bundle.putString( "center", entityLatitude + "," + entityLongitude );
		bundle.putString( "distance", "1000" );

		try {
			// Facebook.request runs the Graph call synchronously and returns the raw JSON text.
			// Any failure or missing "data" array lands in the catch at the end.
			final String resp = MainActivity.activity.facebook.request( "search", bundle );

            final JSONArray data = new JSONObject( resp ).getJSONArray( "data" );

            // names is filled in the same order as data, so the index chosen in the dialog maps
            // straight back to data.getJSONObject(item).
            String[] names = new String[data.length()];

            for( int i = 0; i < data.length(); i++ ){
                names[i] = data.getJSONObject( i ).getString( "name" );
            }

            AlertDialog.Builder builder = new AlertDialog.Builder( getParent() );
            builder.setTitle("Checkin");
            // -1 means no item is pre-selected; the first tap starts the check-in.
            builder.setSingleChoiceItems( names, -1, new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int item) {
                    try {
                        JSONObject obj = data.getJSONObject(item);

                        Bundle b = new Bundle();
                        b.putString( "place", obj.getString( "id" ));

                        JSONObject coords = new JSONObject();
                        coords.put( "latitude", entityLatitude );
                        coords.put( "longitude", entityLongitude );
                        // The coordinates are sent as a JSON string holding latitude and
                        // longitude.
                        b.putString( "coordinates", coords.toString() );
                        try {
                            // The success dialog is built only if this POST returns without
                            // throwing.
                            MainActivity.activity.facebook.request( "me/checkins", b, "POST" );
                            AlertDialog alertDialog = new AlertDialog.Builder( getParent() ).create();
                            alertDialog.setTitle("Success");
                            alertDialog.setMessage("Successfully Checked In");
                            alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
                                  public void onClick( DialogInterface dialog, int which ) {
                                	  dialog.dismiss();
                                  }
                            });
                            alertDialog.show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The chooser is closed whether or not the check-in succeeded.
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
