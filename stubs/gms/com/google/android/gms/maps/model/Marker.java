/*
 * Stand-in for Google Play services' Marker, which no registry here serves: a row of the stand-in map's list.
 */
package com.google.android.gms.maps.model;

import android.widget.ListView;

public final class Marker {

    private final ListView map;
    private final int row;
    private final LatLng position;

    public Marker(ListView map, int row, LatLng position) {
        this.map = map;
        this.row = row;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    /** Marks the marker's row. */
    public void showInfoWindow() {
        map.setItemChecked(row, true);
    }
}
