/*
 * Tracks the device's latitude and longitude through one static listener shared by every instance.
 * The constructor seeds the listener with the last known fix from the best enabled fine-accuracy
 * provider, then subscribes it to GPS updates. Callers read coordinates from the static listener
 * and can pause and resume updates with removeUpdates and addUpdates.
 */
package com.dalbetec.leisure;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class UserLocation {
    /**
     * Static, so each UserLocation registers the same object, and the coordinates last received
     * survive across instances.
     */
    public static final MyLocationListener locationListener = new MyLocationListener();
    LocationManager lm;
    Criteria c = new Criteria();

    public UserLocation(Context context) {
        this.c.setAccuracy(Criteria.ACCURACY_FINE);
        this.lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The catch also absorbs a null provider or a null last location, since onLocationChanged
        // dereferences its argument; the listener then keeps whatever coordinates it held before.
        try {
            // Seed with the last known position; ignored if none is available
            locationListener.onLocationChanged(this.lm.getLastKnownLocation(this.lm.getBestProvider(this.c, true)));
        } catch (Exception e) {
        }
        // Android delivers GPS fixes no more often than every 3000 ms, and only after at least 10
        // metres of movement.
        this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 10.0f, locationListener);
    }

    public static class MyLocationListener implements LocationListener {
        /**
         * Both stay null until the first fix arrives.
         */
        private Double latitude = null;
        private Double longitude = null;

        @Override
        public void onLocationChanged(Location location) {
            this.latitude = location.getLatitude();
            this.longitude = location.getLongitude();
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * This returns 0.0 when no fix has arrived yet, so a caller cannot tell "no location"
         * apart from a real latitude of zero.
         */
        public Double getLatitude() {
            return this.latitude == null ? 0.0d : this.latitude;
        }

        public Double getLongitude() {
            return this.longitude == null ? 0.0d : this.longitude;
        }
    }

    public void removeUpdates() {
        this.lm.removeUpdates(locationListener);
    }

    /**
     * Uses the same GPS interval and distance as the constructor, so calling it after
     * removeUpdates restores the original subscription.
     */
    public void addUpdates() {
        this.lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000L, 10.0f, locationListener);
    }
}
