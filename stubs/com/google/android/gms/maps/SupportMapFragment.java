// Stand-in for Google Maps (Google Play services can't be had here): a plain grey area that holds
// one GoogleMap stand-in and hands it on, like the real fragment, on the main thread once its view
// is on screen.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext());
        area.setBackgroundColor(Color.LTGRAY);
        return area;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
