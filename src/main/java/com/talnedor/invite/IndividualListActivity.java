/*
 * Asks GeneralDBHandler for the guests who match the intent's "inviteId" and "action" strings, and
 * shows each one as a single three-line text row in a plain ArrayAdapter list.
 */
package com.talnedor.invite;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;

import java.util.ArrayList;

/**
 * Lists the guests who gave one answer ("action") to one invitation ("inviteId").
 */
public class IndividualListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_individual_list);
        // The handler is initialised before the query that depends on it.
        GeneralDBHandler.init(getApplicationContext());
        ArrayList<InviteData> guests = GeneralDBHandler.getInviteIndividualActionData(
                getIntent().getStringExtra("inviteId"), getIntent().getStringExtra("action"));
        ArrayList<String> rows = new ArrayList<String>();
        // A null result is treated like no guests, which leaves an empty list.
        if (guests != null) {
            for (InviteData guest : guests) {
                // Row format: name and number on the first line, the response comment on the
                // second, and "Attendees: " with the count on the third.
                rows.add(guest.getReceivedFromName() + " (" + guest.getReceivedFromMobNumber() + ")\n"
                        + guest.getResponseComment() + "\nAttendees: " + guest.getNoOfAttendees());
            }
        }
        ((ListView) findViewById(R.id.individual_list)).setAdapter(
                new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
