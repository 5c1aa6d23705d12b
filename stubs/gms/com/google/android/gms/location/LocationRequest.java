/*
 * Stand-in for Google Play services' LocationRequest, which no registry here serves.
 */
package com.google.android.gms.location;

public final class LocationRequest {

    public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

    long fastestInterval;
    /**
     * Defaults to 0, not Play services' balanced power.
     */
    int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** Android's LocationManager takes only the shortest interval, so the wished one is not kept. */
    public LocationRequest setInterval(long millis) {
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
