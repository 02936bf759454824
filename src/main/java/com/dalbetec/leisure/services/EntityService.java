/*
 * Loads one place by id from the entity endpoint into entityObject, which is empty until the first
 * successful call; a failing call leaves it unchanged.
 */
package com.dalbetec.leisure.services;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One place in full.
 */
public class EntityService extends ListingsService {
	public JSONObject entityObject = new JSONObject();

	public EntityService(Context context) {
		super(context);
	}

	public void getEntity(String id) throws IOException, JSONException {
		entityObject = new JSONObject(get("entity", "id", id));
	}
}
