/*
 * Builds the details tab from the InviteData that the owner must put in the public inviteData
 * field before the view is created. Each TextView gets one field, and the edit button opens
 * EditInviteActivity for that invitation's id.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talnedor.invite.Model.InviteData;

/**
 * The details tab: the invitation's comment, start, end and place, and a way to edit it.
 */
public class DetailFragment extends Fragment {

    /**
     * Set by whoever adds the fragment. onCreateView reads it with no null check, so it must be
     * assigned first.
     */
    public InviteData inviteData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_detail, container, false);
        ((TextView) rootView.findViewById(R.id.detail_comment)).setText(inviteData.getComment());
        ((TextView) rootView.findViewById(R.id.detail_start)).setText("From " + inviteData.getStartDate() + " " + inviteData.getStartTime());
        ((TextView) rootView.findViewById(R.id.detail_end)).setText("Until " + inviteData.getEndDate() + " " + inviteData.getEndTime());
        ((TextView) rootView.findViewById(R.id.detail_place)).setText(inviteData.getLocation());
        rootView.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditInviteActivity.class);
                // EditInviteActivity gets only the id, under the key "id", not the whole object.
                intent.putExtra("id", inviteData.getId());
                startActivity(intent);
            }
        });
        return rootView;
    }
}
