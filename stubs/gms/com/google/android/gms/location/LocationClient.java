/*
 * Stand-in for Google Play services' LocationClient, which no registry here serves.
 * The location comes from Android's LocationManager; connecting always succeeds.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;

public class LocationClient {

    private final LocationManager manager;
    private final GooglePlayServicesClient.ConnectionCallbacks callbacks;
    private final ArrayList<android.location.LocationListener> updates = new ArrayList<>();
    private boolean connected;

    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                          GooglePlayServicesClient.OnConnectionFailedListener failedListener) {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callbacks = callbacks;
    }

    /**
     * This stub calls onConnected at once, inside connect, with a null hint; the Play services
     * client connects asynchronously and reports later.
     */
    public void connect() {
        connected = true;
        callbacks.onConnected(null);
    }

    public void disconnect() {
        for (android.location.LocationListener update : updates) {
            manager.removeUpdates(update);
        }
        updates.clear();
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public Location getLastLocation() {
        return lastKnown(manager);
    }

    /** Balanced power asks the network provider, any other priority the GPS. */
    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        String provider = request.priority == LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        android.location.LocationListener update = listener::onLocationChanged;
        manager.requestLocationUpdates(provider, request.fastestInterval, 0, update, Looper.getMainLooper());
        updates.add(update);
    }

    /** The newest last known location of the enabled providers, or null when none has one. */
    public static Location lastKnown(LocationManager manager) {
        Location last = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }
}
