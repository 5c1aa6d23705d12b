/*
 * Stand-in for Google Play services' GoogleMap, which no registry here serves. The map is drawn as a plain
 * list: the camera's place, then one row per marker (its title). Tapping a marker's row taps its info window.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

public class GoogleMap {

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final ListView view;
    private final ArrayList<String> rows = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private final ArrayList<Marker> markers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CameraUpdate camera = CameraUpdateFactory.newLatLngZoom(new LatLng(0, 0), 2);
    private boolean myLocationEnabled;
    private OnCameraChangeListener cameraListener;
    private OnInfoWindowClickListener infoWindowListener;

    GoogleMap(ListView view) {
        this.view = view;
        rows.add(camera.toString());
        adapter = new ArrayAdapter<>(view.getContext(), android.R.layout.simple_list_item_activated_1, rows);
        view.setAdapter(adapter);
        view.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        view.setOnItemClickListener((parent, row, position, id) -> {
            if (position > 0 && infoWindowListener != null) {
                infoWindowListener.onInfoWindowClick(markers.get(position - 1));
            }
        });
        // The map's first layout reports the camera, as the real map does once it has a size.
        view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                v.removeOnLayoutChangeListener(this);
                moveCamera(camera);
            }
        });
    }

    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public Location getMyLocation() {
        return myLocationEnabled
                ? LocationClient.lastKnown((LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE))
                : null;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(view, rows.size(), options.getPosition());
        markers.add(marker);
        rows.add(options.getTitle());
        adapter.notifyDataSetChanged();
        return marker;
    }

    /** Keeps the update and reports the change later on the main thread, never from inside the call. */
    public void moveCamera(CameraUpdate update) {
        // Accepts bounds before the first layout, whereas Google Maps throws IllegalStateException
        // for a bounds update while the map has no size.
        camera = update;
        rows.set(0, update.toString());
        adapter.notifyDataSetChanged();
        handler.post(() -> {
            if (cameraListener != null) {
                cameraListener.onCameraChange(new CameraPosition(update.target));
            }
        });
    }

    /** A list has nothing to animate. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }
}
