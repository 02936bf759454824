/*
 * Asks the nearby endpoint for places around the position held by UserLocation.locationListener at
 * call time, keeping the parsed array in entitiesArray.
 */
package com.dalbetec.leisure.services;

import android.content.Context;

import com.dalbetec.leisure.UserLocation;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The places near the user's position, nearest first.
 */
public class NearbyService extends ListingsService {
	public JSONArray entitiesArray = new JSONArray();

	public NearbyService(Context context) {
		super(context);
	}

	public void getEntities() throws IOException, JSONException {
		// Concatenation with "" sends each coordinate in Java's default double form, e.g. 30.25.
		entitiesArray = new JSONArray(get("nearby", "lat", "" + UserLocation.locationListener.getLatitude(),
				"lon", "" + UserLocation.locationListener.getLongitude()));
	}
}
