package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The places and events whose name or description holds the term.
 */
public class SearchService extends ListingsService {
	public JSONArray entitiesArray = new JSONArray();

	public SearchService(Context context) {
		super(context);
	}

	public void getEntities(String term) throws IOException, JSONException {
		entitiesArray = new JSONArray(get("search", "term", term));
	}
}
