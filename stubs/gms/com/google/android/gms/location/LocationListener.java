/*
 * Stand-in for Google Play services' LocationListener, which no registry here serves.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
