package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The places of a category, narrowed by a filter's comma-separated codes; a single space
 * means no restriction.
 */
public class EntitiesService extends ListingsService {
	public JSONArray entitiesArray = new JSONArray();

	public EntitiesService(Context context) {
		super(context);
	}

	public void getEntities(String categoryCode, String filterCode) throws IOException, JSONException {
		entitiesArray = new JSONArray(get("entities", "category", categoryCode, "filter", filterCode));
	}
}
