package com.dalbetec.leisure;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class UtilsTest {
	@Test
	public void distanceIsTheGreatCircleInMiles() {
		assertEquals(0, Utils.calcDistance(30.25, -87.70, 30.25, -87.70), 1e-9);
		// A degree of a meridian, and of the equator across the date line
		assertEquals(69.09, Utils.calcDistance(0, 0, 1, 0), 0.01);
		assertEquals(69.09, Utils.calcDistance(0, 179.5, 0, -179.5), 0.01);
		// A degree of longitude shrinks with the cosine of the latitude
		assertEquals(69.09 * Math.cos(Math.toRadians(60)), Utils.calcDistance(60, 10, 60, 11), 0.01);
	}

	@Test
	public void cityStateZipLeavesOutEmptyParts() {
		assertEquals("Gulf Shores, AL 36542", Utils.concatCityStateZip("Gulf Shores", "AL", "36542"));
		assertEquals("Fort Morgan, AL", Utils.concatCityStateZip("Fort Morgan", "AL", ""));
		assertEquals("Foley 36535", Utils.concatCityStateZip("Foley", "", "36535"));
		assertEquals("AL 36542", Utils.concatCityStateZip("", "AL", "36542"));
		assertEquals("", Utils.concatCityStateZip("", "", ""));
	}
}
