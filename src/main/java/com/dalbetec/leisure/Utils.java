package com.dalbetec.leisure;

public class Utils {
	// Mean radius of the earth in miles.
	static final double EARTH_RADIUS = 3958.8;

	/**
	 * The great-circle distance in miles between two points given in degrees (haversine formula).
	 */
	public static double calcDistance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	/**
	 * Gives "City, ST 12345", leaving out empty parts and their separators, e.g. "City 12345".
	 */
	public static String concatCityStateZip(String city, String state, String zip) {
		String s = city;
		if (state.length() > 0)
			s += (s.length() > 0 ? ", " : "") + state;
		if (zip.length() > 0)
			s += (s.length() > 0 ? " " : "") + zip;
		return s;
	}
}
