package com.fenvarix.ui.fcm;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.cybetor.models.reports.OnResponse;

/**
 * Finds the device's current location for a chat location message: the newest last known fix of
 * the enabled providers, else one fresh fix from each of them. The response gets the location, or
 * null when none can be had (no provider or no permission); latitude and longitude then stay 0.
 */
public class CurrentLocationManager implements LocationListener {

    private final LocationManager locationManager;
    private Location location;
    private OnResponse<Location> onResponse;

    public CurrentLocationManager(Activity activity) {
        locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setOnResponse(OnResponse<Location> onResponse) {
        this.onResponse = onResponse;
    }

    /**
     * Uses the response set before, if any.
     */
    public void requestCurrentLocation() {
        requestCurrentLocation(onResponse);
    }

    @SuppressLint("MissingPermission")
    public void requestCurrentLocation(OnResponse<Location> onResponse) {
        this.onResponse = onResponse;
        try {
            for (String provider : locationManager.getProviders(true)) {
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null && (location == null || last.getTime() > location.getTime())) {
                    location = last;
                }
            }
            if (location == null && !locationManager.getProviders(true).isEmpty()) {
                for (String provider : locationManager.getProviders(true)) {
                    locationManager.requestSingleUpdate(provider, this, Looper.getMainLooper());
                }
                return;
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        respond();
    }

    private void respond() {
        if (onResponse != null) {
            onResponse.onResponse(location);
        }
    }

    public double getLatitude() {
        return location != null ? location.getLatitude() : 0;
    }

    public double getLongitude() {
        return location != null ? location.getLongitude() : 0;
    }

    @Override
    public void onLocationChanged(Location location) {
        // The first fix of any provider answers; the other providers' requests are dropped.
        this.location = location;
        locationManager.removeUpdates(this);
        respond();
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
