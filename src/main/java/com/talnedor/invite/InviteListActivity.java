/*
 * Lists the saved invitations from the local database and opens one on tap, with a long-press menu
 * for deleting it. The list is rebuilt on each resume and on each sync broadcast received while
 * the screen is shown, and onCreate starts SyncHistoryService. A banner ad appears once loaded if
 * the AllOtrAds status is set, and an interstitial loaded at start is shown on back if HistoryBack
 * is set.
 */
package com.talnedor.invite;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.GeneralUtil;
import com.talnedor.invite.util.InviteListAdapter;
import com.talnedor.invite.util.SyncHistoryService;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class InviteListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private TextView noInvitation;
    private ListView listView;
    private ArrayList<InviteData> inviteList = null;
    private InviteListAdapter adapter = null;

    AdView mAdView;
    InterstitialAd mInterstitialAd;

    // Reloads the list when SyncHistoryService has fetched the guests' answers.
    private BroadcastReceiver syncReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reloadList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_list);

        //to load interstitial ads
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.industial_id_second));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        // Loaded up front so that it can be ready when onBackPressed shows it.
        mInterstitialAd.loadAd(adRequestInter);

        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // The banner only becomes visible after an ad has loaded and the AllOtrAds status is on;
        // otherwise it keeps its layout visibility.
        AdListener googleAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if(GeneralUtil.getStatus(getApplicationContext(),"AllOtrAds"))
                    {
                        mAdView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };
        mAdView.setAdListener(googleAdListener);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        listView = (ListView) findViewById(R.id.invite_list_view);
        noInvitation = (TextView) findViewById(R.id.noInvitation);
        // The database handler is set up here, before the first reloadList in onResume reads from
        // it.
        GeneralDBHandler.init(getApplicationContext());
        listView.setOnItemClickListener(this);

        //to initialse android contextual menu
        registerForContextMenu(listView);

        Intent intentService = new Intent(this, SyncHistoryService.class);
        // The sync service is started once per creation of this screen, not on each resume.
        startService(intentService);
    }

    private void reloadList() {

        // inviteList is replaced on each reload, and tap and delete positions are read from it, so
        // it must match what the adapter shows.
        inviteList = GeneralDBHandler.getInviteData();

        // When the list is empty, only the list view is hidden; the old adapter stays set but
        // cannot be seen.
        if (inviteList.size() > 0) {
            adapter = new InviteListAdapter(this, inviteList);
            noInvitation.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            listView.setAdapter(adapter);

        } else {
            listView.setVisibility(View.INVISIBLE);
            noInvitation.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        reloadList();
        // The receiver is only registered while the screen is in the foreground; onPause undoes
        // this, so a broadcast that comes in while paused is covered by the reload on the next
        // resume.
        registerReceiver(syncReceiver, new IntentFilter("com.pluggedin.invite syncing completed"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume, since unregistering a receiver that is not
        // registered throws.
        unregisterReceiver(syncReceiver);
    }

    /*
      Title         : onOptionsItemSelected()
      Parameter(s)  : MenuItem that represents the selected menu item
      Description   : Method called whenever an item in the options menu is selected.
    */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                if(GeneralUtil.getStatus(getApplicationContext(),"HistoryBack"))
                {
                }
                // The up button closes this screen whatever the HistoryBack status is.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The invite is marked as read before the detail screen opens, so the next reload shows it
        // as read.
        GeneralDBHandler.setUnread(inviteList.get(position).getId(), false);
        Intent intent = new Intent(this, InviteDetailActivity.class);
        intent.putExtra("invite_id", inviteList.get(position).getId());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super finishes the screen first, and the interstitial is then shown over whatever comes
        // next, but only when HistoryBack is set.
        if(GeneralUtil.getStatus(getApplicationContext(),"HistoryBack"))
        {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        getMenuInflater().inflate(R.menu.invite_delete_menu, menu);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {

        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        switch (item.getItemId()) {
            case R.id.menu_deleteimage:
                // The menu position indexes inviteList directly, because the adapter was built
                // from that same list in reloadList.
                int listPosition = info.position;
                GeneralDBHandler.deleteInviteData(inviteList.get(listPosition).getId());
                reloadList();
                return true;
        }
        return super.onContextItemSelected(item);
    }
}
