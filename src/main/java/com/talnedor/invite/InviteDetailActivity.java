/*
 * Shows one invitation as a screen with a title, a template picture, three reply tallies, a view
 * count and a tab area that holds a details, photo or map fragment. onCreate reads the invite and
 * its guests' replies from GeneralDBHandler by the id passed in the intent, fills the tallies and
 * starts a background request for the view count. onResume always resets the tab area to the
 * details fragment, and tab taps swap fragments. Tapping a tally opens IndividualListActivity for
 * that reply type. The map tab uses the platform fragment manager on newer SDKs and the support
 * manager on older ones.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.IOFromServer;
import com.jpardogo.android.googleprogressbar.library.GoogleProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;

public class InviteDetailActivity extends FragmentActivity implements View.OnClickListener{

    FragmentManager fm;
    android.app.FragmentManager platformFragmentManager;

    FragmentTransaction ft;
    android.app.FragmentTransaction platformFragmentTransaction;
    InviteData data;

    ImageButton detailBtn,photoBtn,mapBtn;

    DetailFragment detailFragment;
    PhotoFragment photoFragment;
    MapTabFragment mapFragment;
    MapTabFragmentNewVersion mapFragmentNewVersion;

    TextView acceptTextView,viewCount;
    TextView declinedTextView,maybeTextView;

    TextView titleTextView;
    ImageView templateImage;

    private FrameLayout banner,container;
    private GoogleProgressBar countProgress;

    /**
     * Template pictures, picked with a 1-based template index: index 1 gives birthday_1 and index
     * 10 gives birthday_10.
     */
    int[] images = {
            R.drawable.birthday_1,
            R.drawable.birthday_2,
            R.drawable.birthday_3,
            R.drawable.birthday_4,
            R.drawable.birthday_5,
            R.drawable.birthday_6,
            R.drawable.birthday_7,
            R.drawable.birthday_8,
            R.drawable.birthday_9,
            R.drawable.birthday_10
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs' fragments are built with this invite's data in onResume and on a tab tap, so
        // none is restored from a saved state without it.
        super.onCreate(null);

        // countProgress is only looked up on the newer layout, so every later use of it sits
        // behind the same SDK check.
        if(Build.VERSION.SDK_INT> Build.VERSION_CODES.GINGERBREAD_MR1)
        {
            //to apply flat version of progressBar
            setContentView(R.layout.activity_invite_detail);
            countProgress= (GoogleProgressBar) findViewById(R.id.google_progress);
        }
        else {
            setContentView(R.layout.activity_invite_detail_lower_version);
        }

        titleTextView = (TextView)findViewById(R.id.titleTextView);
        banner = (FrameLayout)findViewById(R.id.top_main_layout);
        container = (FrameLayout)findViewById(R.id.container_layout);

        detailBtn = (ImageButton) findViewById(R.id.detailBtn);
        photoBtn = (ImageButton)findViewById(R.id.photoBtn);
        mapBtn = (ImageButton)findViewById(R.id.mapBtn);
        viewCount= (TextView) findViewById(R.id.viewCount);

        acceptTextView = (TextView)findViewById(R.id.acceptedTextView);
        declinedTextView = (TextView)findViewById(R.id.deniedTextView);
        maybeTextView = (TextView)findViewById(R.id.maybeTextView);

        templateImage = (ImageView) findViewById(R.id.templateImage);

        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/american-typewriter.ttf");
        acceptTextView.setTypeface(type);
        declinedTextView.setTypeface(type);
        maybeTextView.setTypeface(type);
        viewCount.setTypeface(type);

        detailBtn.setOnClickListener(this);
        photoBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);

        acceptTextView.setOnClickListener(this);
        viewCount.setOnClickListener(this);
        declinedTextView.setOnClickListener(this);
        maybeTextView.setOnClickListener(this);


        // InviteListActivity puts the id under this key when a row is tapped.
        String inviteID = getIntent().getStringExtra("invite_id");

        // The invite record fills the title, template and tabs, while the per-guest records feed
        // the reply tallies.
        data = GeneralDBHandler.getInviteData(inviteID);
        individualDataArray = GeneralDBHandler.getInviteIndividualData(inviteID);

        // With no guest records the counters stay at zero, the tallies keep their layout text, and
        // tapping any of them only shows a toast.
        if(individualDataArray!=null)
            getActionCounts(individualDataArray);

        titleTextView.setText(data.getTitle());
        // The template index must lie between 1 and the ten entries of images; for example, index
        // 3 shows birthday_3.
        templateImage.setImageResource(images[data.getTemplateIndex() - 1]);

        //to get number of views for Invite
        String serverURL = "getViewCountForInvite.php";
        // The server path comes first and the invite id second, matching params[0] and params[1]
        // in doInBackground.
        new getNumOfViews().execute(serverURL,data.getId());
    }

    @Override
    protected void onResume() {
        super.onResume();

        //to initialse fragment
        container.removeAllViews();
        detailBtn.setSelected(true);
        photoBtn.setSelected(false);
        mapBtn.setSelected(false);

        fm = getSupportFragmentManager();
        // The platform manager is set only here, on the same SDK range where onClick uses it for
        // the newer map fragment.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
            platformFragmentManager= getFragmentManager();

        ft = fm.beginTransaction();
        detailFragment = new DetailFragment();
        detailFragment.inviteData = data;
        ft.replace(R.id.container_layout, detailFragment);
        ft.commit();
    }

    ArrayList<InviteData> individualDataArray;
    /**
     * The counters add up across calls to getActionCounts, which onCreate calls once, so they
     * start from zero.
     */
    int accepted = 0;
    int denied = 0;
    int maybe = 0;    /*
     Title		   : Get Action Counts
     Parameter(s)  : ArrayList<InviteData>
     Description   : get Action Counts
	 */
    private void getActionCounts(ArrayList<InviteData> data)
    {
        for(int i=0;i<data.size();i++)
        {
            // Reply names are compared without regard to case, and any other reply value is left
            // out of all three counts; for example, replies Accept, accept and MayBe give accepted
            // 2, maybe 1 and denied 0.
            if(data.get(i).getResponseAction().equalsIgnoreCase("Invite_Accept"))
            {
                accepted++;
            }
            else if(data.get(i).getResponseAction().equalsIgnoreCase("Invite_Denied"))
            {
                denied++;
            }
            else if(data.get(i).getResponseAction().equalsIgnoreCase("Invite_MayBe"))
            {
                maybe++;
            }
        }

        // A label is only rewritten when its count is above zero, so a zero count leaves the
        // layout's text in place.
        if(accepted > 0)
        {
            acceptTextView.setText(accepted+"");
        }
        if(denied > 0)
        {
            declinedTextView.setText(denied+"");
        }
        if(maybe > 0)
        {
            maybeTextView.setText(maybe+"");
        }
    }

    /*Click Listener*/
    @Override
    public void onClick(View v) {
        // A tab button's selected state marks the shown tab, so tapping the tab already shown does
        // nothing.
        switch (v.getId()) {
            case R.id.detailBtn:
                if(!detailBtn.isSelected()) {
                    detailBtn.setSelected(true);
                    photoBtn.setSelected(false);
                    mapBtn.setSelected(false);

                    // The container is cleared before each fragment swap so that no views from the
                    // old tab stay behind.
                    container.removeAllViews();
                    detailFragment = new DetailFragment();
                    detailFragment.inviteData = data;
                    ft = fm.beginTransaction();
                    ft.replace(R.id.container_layout, detailFragment);
                    ft.commit();

                }
                break;
            case R.id.photoBtn:
                if(!photoBtn.isSelected()) {
                    detailBtn.setSelected(false);
                    photoBtn.setSelected(true);
                    mapBtn.setSelected(false);

                    container.removeAllViews();
                    photoFragment = new PhotoFragment();
                    photoFragment.inviteData = data;
                    ft = fm.beginTransaction();
                    ft.replace(R.id.container_layout, photoFragment);
                    ft.commit();
                }
                break;
            case R.id.mapBtn:
                if(!mapBtn.isSelected()) {
                    detailBtn.setSelected(false);
                    photoBtn.setSelected(false);
                    mapBtn.setSelected(true);

                    container.removeAllViews();

                    mapFragment = new MapTabFragment();
                    // Up to GINGERBREAD_MR1 the map goes through the support manager; newer SDKs
                    // put MapTabFragmentNewVersion into the same container through the platform
                    // manager.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
                        mapFragment.inviteData = data;
                        ft = fm.beginTransaction();
                        ft.replace(R.id.container_layout, mapFragment);
                        ft.commit();
                    } else {
                        mapFragmentNewVersion = new MapTabFragmentNewVersion();
                        mapFragmentNewVersion.inviteData = data;
                        platformFragmentTransaction = platformFragmentManager.beginTransaction();
                        platformFragmentTransaction.replace(R.id.container_layout, mapFragmentNewVersion);
                        platformFragmentTransaction.commit();
                    }
                }

                break;
            case R.id.acceptedTextView:
                // Each tally opens the guest list filtered by the same reply string that was
                // counted, but only when that count is above zero.
                if(accepted > 0) {
                    Intent intent = new Intent(this, IndividualListActivity.class);
                    intent.putExtra("inviteId", data.getId());
                    intent.putExtra("action", "Invite_Accept");
                    startActivity(intent);
                }
                else
                    Toast.makeText(this,"No record",Toast.LENGTH_SHORT).show();
                break;
            case R.id.maybeTextView:
                if(maybe > 0) {
                    Intent intent = new Intent(this, IndividualListActivity.class);
                    intent.putExtra("inviteId", data.getId());
                    intent.putExtra("action","Invite_MayBe");
                    startActivity(intent);
                }
                else
                    Toast.makeText(this,"No record",Toast.LENGTH_SHORT).show();
                break;
            case R.id.deniedTextView:
                if(denied > 0) {
                    Intent intent = new Intent(this, IndividualListActivity.class);
                    intent.putExtra("inviteId", data.getId());
                    intent.putExtra("action","Invite_Denied");
                    startActivity(intent);
                }
                else
                    Toast.makeText(this,"No record",Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the invite's view count off the main thread and shows it in viewCount when done,
     * also hiding the spinner.
     */
    public class getNumOfViews extends AsyncTask<String, String,Void>
    {
        String data = "";
        String views=null;
        @Override
        protected Void doInBackground(String... params) {
            // Any failure, from the request to the JSON parsing, is caught here and leaves views
            // null.
            try {

                Map<String, String> newParamsArgs = new HashMap<String, String>();

                // The id is only sent when it is not empty; with an empty id the request goes out
                // with no parameters.
                if(!params[1].equals(""))
                {
                    newParamsArgs.put("id", params[1]);
                }

                IOFromServer iof = new IOFromServer(getApplicationContext());
                HttpResponse res = iof.postAndHandleExceptions(params[0], newParamsArgs);
                Map<String,String> newNameValuePairs = new HashMap<>();
                // Only a 200 reply is read; its body must be a JSON array whose first object holds
                // the count as the string field HITS.
                if(res!=null && res.getStatusLine().getStatusCode()==200)
                {
                    String bufstring = EntityUtils.toString(res.getEntity(), "UTF-8");

                    JSONArray json = new JSONArray(bufstring);
                    views=json.getJSONObject(0).getString("HITS");

                }
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // This runs on the main thread, so the label can be set directly from the value found
            // in the background.
            viewCount.setText(views);
            //to hide flat ProgressBar
            if (Build.VERSION.SDK_INT> Build.VERSION_CODES.GINGERBREAD_MR1)
            {
                // The spinner exists only on the newer layout, hence the SDK check.
                countProgress.setVisibility(View.GONE);
            }
        }
    }
}
