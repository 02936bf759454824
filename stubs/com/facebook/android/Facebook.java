/*
 * Stand-in for the Facebook SDK's Facebook class. The social sign-in service is not rebuilt here:
 * sign-in always succeeds, dialogs complete at once, and the two Graph requests that the app makes
 * (a place search and a check-in) are answered locally.
 */
package com.facebook.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Facebook {
	private boolean sessionValid = false;
	private int lastId = 0;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/**
	 * Signs in and completes.
	 */
	public void authorize(Activity activity, String[] permissions, DialogListener listener) {
		sessionValid = true;
		listener.onComplete(new Bundle());
	}

	public boolean isSessionValid() {
		return sessionValid;
	}

	/**
	 * Completes the dialog, e.g. a "feed" post, at once.
	 */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		listener.onComplete(new Bundle());
	}

	/**
	 * Answers a place search with one place at the centre ("lat,lon") that it is given.
	 */
	public String request(String graphPath, Bundle parameters) throws JSONException {
		String center = parameters.getString("center");
		String[] latLon = center.split(",");
		JSONObject place = new JSONObject()
				.put("id", "place-" + center)
				.put("name", "Place at " + center)
				.put("location", new JSONObject().put("latitude", latLon[0]).put("longitude", latLon[1]));
		return new JSONObject().put("data", new JSONArray().put(place)).toString();
	}

	/**
	 * Answers a POST, such as a check-in, with the id of what it made.
	 */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws JSONException {
		return new JSONObject().put("id", String.valueOf(++lastId)).toString();
	}
}
