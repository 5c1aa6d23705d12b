/*
 * Stand-in for Google Play services' SupportMapFragment, which no registry here serves: its view is the
 * stand-in map's list.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

public class SupportMapFragment extends Fragment {

    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView view = new ListView(getActivity());
        map = new GoogleMap(view);
        return view;
    }

    /** The map, once the fragment's view exists. */
    public GoogleMap getMap() {
        return map;
    }
}
