package com.dalbetec.leisure;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class UserLocation {
    /**
     * One static listener is shared by every UserLocation. The last fix therefore outlives any
     * single instance, and removeUpdates on any instance unregisters it for all of them.
     */
    public static final MyLocationListener locationListener = new MyLocationListener() {
    };
    LocationManager lm;
    Criteria c = new Criteria();

    public UserLocation(Context context) {
        // 1 is Criteria.ACCURACY_FINE.
        this.c.setAccuracy(1);
        this.lm = (LocationManager) context.getSystemService("location");
        try {
            // Seed with the last known position; ignored if none is available
            locationListener.onLocationChanged(this.lm.getLastKnownLocation(this.lm.getBestProvider(this.c, true)));
        } catch (Exception e) {
        }
        // Only the "gps" provider feeds later updates. They come at most every 3000 ms and only
        // after 10 m of movement.
        this.lm.requestLocationUpdates("gps", 3000L, 10.0f, locationListener);
    }

    public static class MyLocationListener implements LocationListener {
        private Double latitude = null;
        private Double longitude = null;

        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            this.latitude = Double.valueOf(location.getLatitude());
            this.longitude = Double.valueOf(location.getLongitude());
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String provider) {
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        /**
         * Returns 0.0 until the first fix arrives, so a missing position reads as 0, 0.
         */
        public Double getLatitude() {
            return this.latitude == null ? 0.0d : this.latitude.doubleValue();
        }

        public Double getLongitude() {
            return this.longitude == null ? 0.0d : this.longitude.doubleValue();
        }
    }

    public void removeUpdates() {
        this.lm.removeUpdates(locationListener);
    }

    /**
     * Uses the same settings as the constructor.
     */
    public void addUpdates() {
        this.lm.requestLocationUpdates("gps", 3000L, 10.0f, locationListener);
    }
}
