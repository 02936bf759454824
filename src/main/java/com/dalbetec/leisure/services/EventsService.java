package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The events of the month that start ("yyyy-M-d") begins, in date order, for an event
 * category code: "" for all, "__NIGHT__" for nightlife.
 */
public class EventsService extends ListingsService {
	public JSONArray entitiesArray = new JSONArray();

	public EventsService(Context context) {
		super(context);
	}

	public void getEntities(String start, String categoryCode) throws IOException, JSONException {
		entitiesArray = new JSONArray(get("events", "start", start, "category", categoryCode));
	}
}
