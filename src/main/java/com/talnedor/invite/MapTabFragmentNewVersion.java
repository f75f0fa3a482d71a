/*
 * Platform-fragment counterpart of MapTabFragment. It holds its own inviteData field, which must
 * be set before onCreateView, and leaves all view building to MapTabFragment.createMapView.
 */
package com.talnedor.invite;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talnedor.invite.Model.InviteData;

/**
 * The map tab above API 10, as a platform fragment.
 */
public class MapTabFragmentNewVersion extends Fragment {

    public InviteData inviteData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return MapTabFragment.createMapView(inflater, container, inviteData);
    }
}
