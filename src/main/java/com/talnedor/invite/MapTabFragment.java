/*
 * Shared view builder for both map tabs. It writes the place, plus coordinates when known, into
 * one TextView, and wires a button that starts an ACTION_VIEW intent with a geo: URI.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedor.invite.Model.InviteData;

/**
 * The map tab up to API 10: the place and its coordinates, and a button that shows it in a map app.
 */
public class MapTabFragment extends Fragment {

    /**
     * Must be set before onCreateView, because createMapView reads it with no null check.
     */
    public InviteData inviteData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createMapView(inflater, container, inviteData);
    }

    /**
     * Fills the map tab's layout; MapTabFragmentNewVersion shows the same view.
     */
    static View createMapView(LayoutInflater inflater, ViewGroup container, final InviteData inviteData) {
        final View rootView = inflater.inflate(R.layout.fragment_map, container, false);
        // Only the latitude is tested; whenever a latitude is present, the longitude is used as
        // stored.
        final boolean hasCoordinates = inviteData.getLattitude() != null && !inviteData.getLattitude().isEmpty();
        String place = inviteData.getLocation();
        if (hasCoordinates) {
            // For example, "Town hall" with 12.5 and 77.25 shows as "Town hall" and "12.5, 77.25"
            // on two lines.
            place = place + "\n" + inviteData.getLattitude() + ", " + inviteData.getLongitude();
        }
        ((TextView) rootView.findViewById(R.id.map_place)).setText(place);
        rootView.findViewById(R.id.map_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Known coordinates give "geo:12.5,77.25". Otherwise the place text is sent as a
                // query, so "Town hall" becomes "geo:0,0?q=Town%20hall".
                String geo = hasCoordinates
                        ? "geo:" + inviteData.getLattitude() + "," + inviteData.getLongitude()
                        : "geo:0,0?q=" + Uri.encode(inviteData.getLocation());
                v.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(geo)));
            }
        });
        return rootView;
    }
}
