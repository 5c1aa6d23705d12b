/*
 * Stand-in for Google Play services' MarkerOptions, which no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {

    private LatLng position;
    private String title;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    /** A row of the stand-in map cannot be dragged. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    /** The stand-in map shows an info window by marking the marker's row, so it has no anchor. */
    public MarkerOptions infoWindowAnchor(float u, float v) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }
}
