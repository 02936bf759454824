/*
 * Loads one event by id from the event endpoint into entityObject, which is empty until the first
 * successful call; a failing call leaves it unchanged.
 */
package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One event in full.
 */
public class EventService extends ListingsService {
	public JSONObject entityObject = new JSONObject();

	public EventService(Context context) {
		super(context);
	}

	public void getEntity(String id) throws IOException, JSONException {
		entityObject = new JSONObject(get("event", "id", id));
	}
}
