/*
 * Stand-in for Google Play services' CameraUpdate, which no registry here serves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** What the stand-in map shows as the camera's place. */
    @Override
    public String toString() {
        return bounds != null ? bounds.southwest + " - " + bounds.northeast + " padding " + padding : target + " zoom " + zoom;
    }
}
