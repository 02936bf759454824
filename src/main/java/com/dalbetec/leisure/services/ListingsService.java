package com.dalbetec.leisure.services;

import android.content.Context;

import com.dalbetec.leisure.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches JSON from the listings API, whose base address is the service_url setting. The services
 * are called off the UI thread.
 */
abstract class ListingsService {
	Context context;

	ListingsService(Context context) {
		this.context = context;
	}

	/**
	 * GETs path with the name/value pairs in params as its query, e.g. get("entity", "id", "7")
	 * asks for service_url + "entity?id=7", and returns the body.
	 */
	String get(String path, String... params) throws IOException {
		StringBuilder url = new StringBuilder(context.getString(R.string.service_url)).append(path);
		for (int i = 0; i < params.length; i += 2)
			url.append(i == 0 ? "?" : "&").append(params[i]).append("=").append(URLEncoder.encode(params[i + 1], "UTF-8"));

		HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
		try {
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n = in.read(buffer); n != -1; n = in.read(buffer))
				body.write(buffer, 0, n);
			return body.toString("UTF-8");
		} finally {
			connection.disconnect();
		}
	}
}
