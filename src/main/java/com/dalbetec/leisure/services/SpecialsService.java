/*
 * Fetches the specials endpoint with no query at all and keeps the parsed array in entitiesArray;
 * a failing call leaves the previous array in place.
 */
package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The places with a special; their rows carry SpecialName.
 */
public class SpecialsService extends ListingsService {
	public JSONArray entitiesArray = new JSONArray();

	public SpecialsService(Context context) {
		super(context);
	}

	public void getEntities() throws IOException, JSONException {
		entitiesArray = new JSONArray(get("specials"));
	}
}
