/*
 * Stand-in for Google Play services' CameraPosition, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {

    public final LatLng target;

    public CameraPosition(LatLng target) {
        this.target = target;
    }
}
