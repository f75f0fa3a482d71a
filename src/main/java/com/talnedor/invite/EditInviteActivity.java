/*
 * Lets the user change a stored invite and send the change to the server. onCreate looks up the
 * invite named by the "id" extra and fills the form. It keeps two forms of each date and time:
 * readable text in the fields, and numeric strings set by the pickers or taken from the stored
 * record. Picked photos and a picked map location come back through onActivityResult. The Done
 * action checks the form, builds a new InviteData, turns the local start and end into UTC and
 * posts it with QuickInviteUpdateAsyncTask. After an HTTP 200 it saves the invite, starts the
 * photo upload and runs URLShort, which gets a short link, writes the rendered template image and
 * opens the share dialog.
 */
package com.talnedor.invite;

import android.annotation.TargetApi;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.Callback;
import com.talnedor.invite.util.Controller;
import com.talnedor.invite.util.ConversionUtility;
import com.talnedor.invite.util.GeneralUtil;
import com.talnedor.invite.util.ImageUploaderToAttach;
import com.talnedor.invite.util.QuickInviteUpdateAsyncTask;
import com.talnedor.invite.util.URLShortener;
import com.gc.materialdesign.views.ButtonRectangle;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import me.iwf.photopicker.utils.PhotoPickerIntent;

import org.apache.http.HttpResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles all clickable views; it tells them apart by comparing the view reference
 * with each field.
 */
public class EditInviteActivity extends AppCompatActivity implements View.OnClickListener {

    int TAKE_PHOTO_CODE = 0;
    /**
     * Template index of the stored invite. It is written back unchanged on Done and picks the
     * drawable "birthday_<position>" that ProcessingBitmap draws on.
     */
    int position;
    /**
     * The date and time fields act as buttons that open pickers. They show readable text such as
     * "05-<month name>-<year>" or "9:05 AM", while the values used for the UTC conversion are kept
     * in dateStartString, startTime and their end counterparts.
     */
    EditText title, description, place, startDateBtn, endDateBtn, startTimeBtn, endTimeBtn;
    ButtonRectangle addPhotoBtn;
    ImageButton mapBtn;
    RecyclerView recyclerView;
    /**
     * Progress dialog for the update request. The callback dismisses it when the request fails,
     * and URLShort.onPostExecute dismisses it once a short link attempt finishes. If starting
     * URLShort throws, the callback turns it into an error dialog instead.
     */
    SweetAlertDialog pdialog;
    /**
     * Static, so it is shared by every instance of this screen. The PhotoAdapter holds this same
     * list object, so it must be changed in place and never reassigned. onDestroy clears it when
     * the screen finishes, so that no picked photos carry over to the next edit.
     */
    private static ArrayList<String> fileNameArrayList = new ArrayList<>();
    /**
     * uniqueID and myName come from the "myPref" preferences on Done and are read again in
     * writeTemplate; date holds the readable text that a date picker last produced.
     */
    String uniqueID, myName, date;
    /**
     * Result code for the photo picker, used by both selectImage and previewPhoto, so either
     * result replaces the photo list in onActivityResult.
     */
    public static final int REQUEST_CODE = 1;
    /**
     * Result code for MapInviteActivity, whose result sets strLat, strLong and the place text.
     */
    public static final int REQUEST_CODE_MAP = 2;
    /**
     * Refreshed from the current Calendar each time a picker opens; they only seed the dialog's
     * initial date or time.
     */
    private int mYear, mMonth, mDay, mHour, mMinute, am_pm;
    /**
     * Last 12-hour text built by a time picker, such as "9:05 AM".
     */
    String time;
    /**
     * Numeric end date "dd-MM-yyyy", with day and month padded to two digits; it is seeded in
     * onCreate and replaced by pickEndDate.
     */
    private String dateEndString;
    /**
     * Numeric start time "HH:mm:00" in 24-hour form. The "" default is replaced in onCreate from
     * the stored start time, and pickStartTime replaces it again.
     */
    private String startTime = "";
    private String endTime = "";
    /**
     * Numeric start date "dd-MM-yyyy". On Done it is joined with startTime as "dd-MM-yyyy
     * HH:mm:ss" before the UTC conversion.
     */
    private String dateStartString;
    /**
     * Rebuilt on each Done. URLShort and ProcessingBitmap read it, so they must only run after
     * Done has filled it.
     */
    public InviteData inviteData;
    /**
     * The invite as loaded from the database. It supplies the coordinates and the UTC start and
     * end whenever the user has not picked new ones.
     */
    public InviteData oldInviteData;
    PhotoAdapter photoAdapter;
    private String file;
    Controller aController = null;
    private static int count = 0;
    /**
     * Coordinates from the map screen; both stay null until a map result arrives, and null means
     * the stored coordinates are kept.
     */
    private String strLat;
    private String strLong;
    private String strAddress;
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    /**
     * Id from the launching intent. It is reused as the id of the rebuilt invite, so the server
     * request, the database save, the photo upload and the short link all refer to the same
     * invite.
     */
    String inviteID;
    // Google Analytics
    Tracker tracker;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_invitation);

        // The banner starts loading at once, but onAdLoaded makes it visible only when the
        // "QukInvAd" status is set. An exception from that check is caught and leaves the
        // visibility as the layout set it.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        AdListener googleAdListener = new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    if (GeneralUtil.getStatus(getApplicationContext(), "QukInvAd"))
                        mAdView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        };
        mAdView.setAdListener(googleAdListener);

        // Create the interstitial.
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial loads here and is shown from onResume when the "HistoryBack" status is
        // set.
        mInterstitialAd.setAdUnitId(getString(R.string.industial_id_second));
        // Create ad request.
        AdRequest adRequestInter = new AdRequest.Builder().build();
        // Begin loading your interstitial.
        mInterstitialAd.loadAd(adRequestInter);

        //Initialize Tracker
        tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is given the static list itself. onActivityResult changes that list in place
        // and then calls notifyDataSetChanged, which is how new picks reach the grid.
        photoAdapter = new PhotoAdapter(this, fileNameArrayList);


        // This cast throws ClassCastException unless the application object is a Controller.
        aController = (Controller) getApplicationContext();

        // Photos are laid out in a staggered grid four columns wide, scrolling vertically.
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));

        recyclerView.setAdapter(photoAdapter);

        title = (EditText) findViewById(R.id.title_editText);
        description = (EditText) findViewById(R.id.description_editText);
        place = (EditText) findViewById(R.id.detail_place_textView_textView);
        startDateBtn = (EditText) findViewById(R.id.start_date_btn);
        startTimeBtn = (EditText) findViewById(R.id.start_time_btn);
        endDateBtn = (EditText) findViewById(R.id.end_date_btn);
        endTimeBtn = (EditText) findViewById(R.id.end_time_btn);
        addPhotoBtn = (ButtonRectangle) findViewById(R.id.attach_photo_btn);
        addPhotoBtn.setRippleSpeed(40);

        mapBtn = (ImageButton) findViewById(R.id.mapBtn);
        // The map button fades from fully visible to invisible over 1000 ms and reverses forever,
        // one full blink every 2 s, until onClick clears the animation.
        Animation anim = new AlphaAnimation(1.0f, 0.0f);
        anim.setDuration(1000); //You can manage the time of the blink with this parameter
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setRepeatMode(Animation.REVERSE);
        mapBtn.startAnimation(anim);

        startDateBtn.setOnClickListener(this);
        startTimeBtn.setOnClickListener(this);
        endTimeBtn.setOnClickListener(this);
        endDateBtn.setOnClickListener(this);
        addPhotoBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);


        // The screen needs an "id" extra naming a stored invite; the template index and every
        // prefilled field come from that record.
        inviteID = getIntent().getStringExtra("id");

        GeneralDBHandler.init(this);
        oldInviteData = GeneralDBHandler.getInviteData(inviteID);
        position = oldInviteData.getTemplateIndex();


        // Seeds the picker-side values from the stored record, so pressing Done without re-picking
        // still has a start and an end to convert to UTC.
        dateStartString = GeneralUtil.convertDDMMMYYYY_To_DDMMYYYY(oldInviteData.getStartDate());
        startTime = GeneralUtil.convertAMPMTo24HrsFormat(oldInviteData.getStartTime());
        dateEndString = GeneralUtil.convertDDMMMYYYY_To_DDMMYYYY(oldInviteData.getEndDate());
        endTime = GeneralUtil.convertAMPMTo24HrsFormat(oldInviteData.getEndTime());

        // The fields show the stored readable strings unchanged, and Done saves whatever text they
        // hold.
        title.setText(oldInviteData.getTitle());
        description.setText(oldInviteData.getComment());
        place.setText(oldInviteData.getLocation());
        startDateBtn.setText(oldInviteData.getStartDate());
        endDateBtn.setText(oldInviteData.getEndDate());
        startTimeBtn.setText(oldInviteData.getStartTime());
        endTimeBtn.setText(oldInviteData.getEndTime());

        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a real Enter key event hides the keyboard; IME action buttons deliver a
                // null event and skip this. Returning false lets the default editor action still
                // run.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(title.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                }
                return false;
            }
        });

        // The fields show their text again after a rotation; the values picked behind them come
        // back from the saved state.
        if (savedInstanceState != null) {
            dateStartString = savedInstanceState.getString("dateStartString");
            dateEndString = savedInstanceState.getString("dateEndString");
            startTime = savedInstanceState.getString("startTime");
            endTime = savedInstanceState.getString("endTime");
            strLat = savedInstanceState.getString("strLat");
            strLong = savedInstanceState.getString("strLong");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones onCreate reads back after a rotation.
        outState.putString("dateStartString", dateStartString);
        outState.putString("dateEndString", dateEndString);
        outState.putString("startTime", startTime);
        outState.putString("endTime", endTime);
        outState.putString("strLat", strLat);
        outState.putString("strLong", strLong);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, including returns from the photo picker and the map screen, so the
        // interstitial can appear each time the status is set.
        if (GeneralUtil.getStatus(getApplicationContext(), "HistoryBack"))
            mInterstitialAd.show();

    }


    //this is preview of image click
    public void previewPhoto(Intent photoPickerIntent) {
        // Uses the photo result code, so whatever the preview screen returns replaces the whole
        // photo list, just as a fresh pick does.
        startActivityForResult(photoPickerIntent, REQUEST_CODE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_invitation_menu, menu);
        // This menu supplies the action_done item that onOptionsItemSelected handles.
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The list is static, so it is cleared when the screen finishes. Otherwise the photos
        // picked in this edit would show up and be uploaded in the next one; a rotation keeps them.
        if (isFinishing())
            fileNameArrayList.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including ones not matched below, so each selection counts
        // as handled here.
        int id = item.getItemId();

        if (id == R.id.action_done) {

            // Checks run in order: title, then start date, then start time. The first empty one
            // gets an error mark and nothing is sent. The end date and end time may be left empty.
            if (TextUtils.isEmpty(title.getText().toString().trim())) {
                // A title made only of spaces is cleared, so the field shows empty next to its
                // error.
                title.setText("");
                title.setError(getString(R.string.Please_enter));
            } else if (TextUtils.isEmpty(startDateBtn.getText().toString().trim())) {
                startDateBtn.setError(getString(R.string.Please_enter));
            } else if (TextUtils.isEmpty(startTimeBtn.getText().toString().trim())) {
                startTimeBtn.setError(getString(R.string.Please_enter));
            }  else {

                // Built from scratch rather than from oldInviteData, so only the fields set below
                // carry into the update.
                inviteData = new InviteData();

                SharedPreferences sharedpreferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
                // Both values are null if they were never stored in the preferences; they are sent
                // to the server as they are.
                uniqueID = sharedpreferences.getString("MobileNo", null);
                myName = sharedpreferences.getString("myName", null);
                inviteData.setId(inviteID);
                inviteData.setMessageCategory("Invite");
                inviteData.setTitle(title.getText().toString());
                inviteData.setComment(description.getText().toString());
                inviteData.setLocation(place.getText().toString());


                // Taken from the map pick if one was made on this screen, or from the stored
                // invite otherwise.
                inviteData.setLattitude(strLat != null ? strLat : oldInviteData.getLattitude());
                inviteData.setLongitude(strLong != null ? strLong : oldInviteData.getLongitude());

                if (dateStartString != null && startTime != null) {
                    //For  example:11-08-2015 12:00:00
                    String localStartDateTimeStr = dateStartString.trim() + " " + startTime.trim();
                    // Joined with one space and converted by GeneralUtil from the device's default
                    // time zone ID to "UTC". If either part is null, the stored UTC start is kept
                    // instead.
                    String utcStartDateTimeStr = GeneralUtil.getConvertedDateString(localStartDateTimeStr, TimeZone.getDefault().getID(), "UTC");
                    inviteData.setUtcStartDateAndTime(utcStartDateTimeStr);
                } else
                    inviteData.setUtcStartDateAndTime(oldInviteData.getUtcStartDateAndTime());


                if (dateEndString != null && endTime != null) {
                    //For  example:11-08-2015 12:00:00
                    String localEndDateTimeStr = dateEndString.trim() + " " + endTime.trim();
                    // Same conversion for the end. If the end date or end time string is null, the
                    // stored UTC end is kept.
                    String utcEndDateTimeStr = GeneralUtil.getConvertedDateString(localEndDateTimeStr, TimeZone.getDefault().getID(), "UTC");
                    inviteData.setUtcEndDateAndTime(utcEndDateTimeStr);
                } else
                    inviteData.setUtcEndDateAndTime(oldInviteData.getUtcEndDateAndTime());


                // The readable field text is stored as shown, for example "9:05 AM", next to the
                // UTC values.
                inviteData.setStartDate(startDateBtn.getText().toString());
                inviteData.setStartTime(startTimeBtn.getText().toString());
                inviteData.setEndDate(endDateBtn.getText().toString());
                inviteData.setEndTime(endTimeBtn.getText().toString());
                inviteData.setTemplateIndex(position);
                // Serialized only after every field is set, so this must stay after
                // setTemplateIndex or the message would miss later fields.
                String message = ConversionUtility.getMessageStringFromData(inviteData);
                // A script name relative to the server; the task gets it as its first argument.
                String serverURL = "reScheduleQuickSendPush.php";
                try {
                    pdialog = new SweetAlertDialog(EditInviteActivity.this, SweetAlertDialog.PROGRESS_TYPE);
                    pdialog.setTitleText(getString(R.string.Please_Wait));
                    pdialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progress_circle_color));
                    // The progress dialog appears before the request starts and stays until the
                    // callback or URLShort closes it.
                    pdialog.show();


                    QuickInviteUpdateAsyncTask request = new QuickInviteUpdateAsyncTask(EditInviteActivity.this,
                            new Callback() {
                                @Override
                                public void run(Object result) {
                                    // Success means a non-null result whose status code is 200;
                                    // the result is cast to HttpResponse, so the task must deliver
                                    // that type.
                                    if ((result != null) && ((HttpResponse) result).getStatusLine().getStatusCode() == 200) {
                                        GeneralDBHandler.init(getApplicationContext());
                                        // Order matters: the invite is saved locally first, then
                                        // the upload starts with the shared photo list and a
                                        // one-element id list, then the short link is requested.
                                        GeneralDBHandler.saveInviteInDB(inviteData);
                                        ArrayList<String> inviteIdArrayList = new ArrayList<>();
                                        inviteIdArrayList.add(inviteData.getId());
                                        new ImageUploaderToAttach(EditInviteActivity.this).execute(fileNameArrayList, inviteIdArrayList);
                                        try {
                                            // URLShort.onPostExecute dismisses pdialog, so on this
                                            // path the progress dialog stays up until the short
                                            // link attempt ends.
                                            new URLShort().execute();
                                        } catch (Exception e) {
                                            pdialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                            pdialog.setTitleText(getString(R.string.oops));
                                            pdialog.setContentText(getString(R.string.something_wrong));
                                            pdialog.setConfirmText(getString(R.string.Ok));
                                            pdialog.showCancelButton(true);
                                            pdialog.show();
                                        }

                                    } else {
                                        // On failure the progress dialog closes. The connection
                                        // alert appears only when the device is offline; a non-200
                                        // reply while online closes without a message.
                                        pdialog.dismiss();
                                        if (!aController.isConnectingToInternet()) {
                                            aController.showAlertDialog(EditInviteActivity.this, getString(R.string.Internet_connection_Error), getString(R.string.Please_connect_message), false);
                                        }
                                    }
                                }
                            }
                    );
                    // Arguments in the order the task reads them: script, mobile number,
                    // serialized message, sender name, invite id.
                    request.execute(serverURL, uniqueID, message, myName, inviteData.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (id == android.R.id.home) {
            // Home and back both open the invite list and finish this screen. Because it is
            // finishing, onDestroy also empties the shared photo list.
            Intent intent = new Intent(EditInviteActivity.this, InviteListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            if (GeneralUtil.getStatus(getApplicationContext(), "QukInvAd")) {
            }
            finish();
        }


        return true;
    }

    // Handles the picked map location and the picked photos
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        List<String> photos = null;
        // The map branch reads three string extras and shows the place name. The coordinates go
        // into the invite on Done, while the text in place becomes its location.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            strLat = data.getStringExtra("lattitude");
            strLong = data.getStringExtra("longitude");
            strAddress = data.getStringExtra("selectedPlaceName");
            place.setText(strAddress);
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            if (data != null) {
                photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
            }
            // Cleared and refilled in place, because the adapter holds this same list object.
            fileNameArrayList.clear();
            if (photos != null) {
                fileNameArrayList.addAll(photos);
            }
            photoAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onClick(View v) {
        if (v == startDateBtn) {
            // Process to get Current Date
            pickStartDate(startDateBtn);
        } else if (v == startTimeBtn) {
            // Process to get Current Time
            pickStartTime(startTimeBtn);
        } else if (v == endDateBtn) {
            // Process to get Current Date
            pickEndDate(endDateBtn);
        } else if (v == endTimeBtn) {
            // Process to get Current Time
            pickEndTime(endTimeBtn);
        } else if (v == addPhotoBtn) {
            //Google Analytics
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Add photo")
                    .setAction("Add photo")
                    .setLabel("Add photo")
                    .build());
            selectImage();
        } else if (v == mapBtn) {
            // Stops the blinking once tapped; it starts again only when onCreate runs again.
            v.clearAnimation();

            Intent intent = new Intent(EditInviteActivity.this,
                    MapInviteActivity.class);
            // Coordinates and place name come back under REQUEST_CODE_MAP in onActivityResult.
            startActivityForResult(intent, REQUEST_CODE_MAP);
        }
    }

    public String generateTimeStamp() {
        // Produces 17 digits: four for the year, two each for month, day, hour, minute and second,
        // and three for milliseconds. Locale.US keeps the digits ASCII on any device language.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        String formattedDate = sdf.format(new Date()).toString();
        return formattedDate;
    }

    /**
     * Opens on today's date rather than the stored start date, and sets both the readable text and
     * dateStartString.
     */
    public void pickStartDate(final EditText button) {

        // Indexed by the picker's 0-based month, so the resource array must list twelve names
        // starting with January.
        final String months[] = getResources().getStringArray(R.array.month);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dpd = new DatePickerDialog(EditInviteActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                // For day 5 and monthOfYear 2, the field shows "05-" + months[2] + "-" + year and
                // dateStartString becomes "05-03-" + year. The +1 turns the picker's 0-based month
                // into a calendar month.
                date = null;
                dateStartString = null;
                String month = months[monthOfYear];
                if (dayOfMonth < 10) {
                    date = "0" + dayOfMonth + "-" + month + "-" + year;
                    if ((monthOfYear + 1) < 10)
                        dateStartString = "0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    else
                        dateStartString = "0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                } else {
                    date = dayOfMonth + "-" + month + "-" + year;
                    if ((monthOfYear + 1) < 10)
                        dateStartString = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    else
                        dateStartString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }
                button.setText(date);
                // Clears any "Please enter" error set by the Done validation.
                button.setError(null);
            }
        }, mYear, mMonth, mDay);
        // Dates before today can't be picked on API 11 and later, where setMinDate exists; older
        // versions show the dialog with no lower limit.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePicker dp = dpd.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            dpd.show();
        } else {
            dpd.show();
        }

    }

    /**
     * Same as pickStartDate but writes dateEndString. The lower limit is today, not the chosen
     * start date, so an end before the start is not blocked here.
     */
    public void pickEndDate(final EditText button) {


        final String months[] = getResources().getStringArray(R.array.month);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        final DatePickerDialog dpd = new DatePickerDialog(EditInviteActivity.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {

                date = null;
                dateEndString = null;
                String month = months[monthOfYear];
                if (dayOfMonth < 10) {
                    date = "0" + dayOfMonth + "-" + month + "-" + year;
                    if ((monthOfYear + 1) < 10)
                        dateEndString = "0" + dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    else
                        dateEndString = "0" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                } else {
                    date = dayOfMonth + "-" + month + "-" + year;
                    if ((monthOfYear + 1) < 10)
                        dateEndString = dayOfMonth + "-0" + (monthOfYear + 1) + "-" + year;
                    else
                        dateEndString = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                }
                button.setText(date);
                button.setError(null);
            }
        }, mYear, mMonth, mDay);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePicker dp = dpd.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            dpd.show();
        } else {
            dpd.show();
        }
    }


    /**
     * Opens on the current time in 12-hour mode (the false argument) and sets startTime and the
     * readable field text.
     */
    public void pickStartTime(final EditText button) {
        final Calendar c2 = Calendar.getInstance();
        mHour = c2.get(Calendar.HOUR_OF_DAY);
        am_pm = c2.get(Calendar.AM_PM);
        mMinute = c2.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        final TimePickerDialog tpd = new TimePickerDialog(EditInviteActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String hourOfDayString;
                        // Pads hour and minute to two digits for the numeric form, for example
                        // 9:05 becomes "09:05:00" and 21:30 becomes "21:30:00".
                        if (hourOfDay < 10) {
                            hourOfDayString = "0" + hourOfDay;
                        } else {
                            hourOfDayString = "" + hourOfDay;
                        }
                        String minutesOfDayString;
                        if (minute < 10) {
                            minutesOfDayString = "0" + minute;
                        } else {
                            minutesOfDayString = "" + minute;
                        }

                        startTime = (hourOfDayString.trim() + ":" + minutesOfDayString.trim() + ":00");

                        String timeSet = "";
                        // Converts to 12-hour text: hour 0 becomes 12 AM, hour 12 stays 12 PM, 13
                        // to 23 lose 12 and become PM, and 1 to 11 are AM. The hour is not padded,
                        // so 9:05 gives "9:05 AM" and 21:30 gives "9:30 PM".
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            timeSet = "PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay += 12;
                            timeSet = "AM";
                        } else if (hourOfDay == 12)
                            timeSet = "PM";
                        else
                            timeSet = "AM";

                        String minutes = "";
                        if (minute < 10)
                            minutes = "0" + minute;
                        else
                            minutes = String.valueOf(minute);

                        // Append in a StringBuilder
                        String aTime = new StringBuilder().append(hourOfDay).append(':')
                                .append(minutes).append(" ").append(timeSet).toString();
                        time = aTime;
                        button.setText(time);
                        button.setError(null);
                    }
                }, mHour, mMinute, false);

        tpd.show();
    }


    /**
     * Same as pickStartTime but writes endTime; the start and end times are not compared.
     */
    public void pickEndTime(final EditText button) {
        final Calendar c2 = Calendar.getInstance();
        mHour = c2.get(Calendar.HOUR_OF_DAY);
        am_pm = c2.get(Calendar.AM_PM);
        mMinute = c2.get(Calendar.MINUTE);

        // Launch Time Picker Dialog
        final TimePickerDialog tpd = new TimePickerDialog(EditInviteActivity.this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay,
                                          int minute) {
                        String hourOfDayString;
                        if (hourOfDay < 10) {
                            hourOfDayString = "0" + hourOfDay;
                        } else {
                            hourOfDayString = "" + hourOfDay;
                        }
                        String minutesOfDayString;
                        if (minute < 10) {
                            minutesOfDayString = "0" + minute;
                        } else {
                            minutesOfDayString = "" + minute;
                        }

                        endTime = (hourOfDayString.trim() + ":" + minutesOfDayString.trim() + ":00");

                        String timeSet = "";
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            timeSet = "PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay += 12;
                            timeSet = "AM";
                        } else if (hourOfDay == 12)
                            timeSet = "PM";
                        else
                            timeSet = "AM";

                        String minutes = "";
                        if (minute < 10)
                            minutes = "0" + minute;
                        else
                            minutes = String.valueOf(minute);

                        // Append in a StringBuilder
                        String aTime = new StringBuilder().append(hourOfDay).append(':')
                                .append(minutes).append(" ").append(timeSet).toString();
                        time = aTime;
                        button.setText(time);
                        button.setError(null);
                    }
                }, mHour, mMinute, false);

        tpd.show();
    }

    private class URLShort extends AsyncTask<String, String, JSONObject> {
        /**
         * Built when the task object is created, so a URLShort must not be created before Done has
         * set inviteData.
         */
        String longUrl = "http://invite.example/flapapp/showBirthdayInvitation.php?id=" + inviteData.getId();
        String ShortUrl;
        SweetAlertDialog pdialog1;

        @Override
        protected JSONObject doInBackground(String... args) {
            String address = "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY";

            // URLShortener posts the long URL to the shortener endpoint and hands back the parsed
            // JSON reply; onPostExecute treats a null reply as a failure.
            URLShortener jParser = new URLShortener();

            // Getting JSON from URL
            JSONObject json = jParser.getJSONFromUrl(address, longUrl);
            return json;

        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pdialog.dismiss();
            try {
                if (json != null) {
                    ShortUrl = json.getString("id");

                    String userName = myName;
                    // The template image is written before the share dialog opens.
                    writeTemplate();
                    GeneralUtil generalUtil = new GeneralUtil();
                    generalUtil.openDialogToShare(EditInviteActivity.this, ShortUrl, userName, inviteData.getTitle(), inviteData.getId());

                } else {
                    // A null reply shows a plain error alert without a retry.
                    aController.showAlertDialog(EditInviteActivity.this, getString(R.string.oops), getString(R.string.something_wrong), false);
                }
            } catch (JSONException e) {
                // A reply without a usable "id" field gets an error dialog whose confirm button
                // starts a fresh URLShort. The user can retry as often as it keeps failing.
                SweetAlertDialog errorDialog = new SweetAlertDialog(EditInviteActivity.this, SweetAlertDialog.ERROR_TYPE);
                errorDialog.setTitleText(getString(R.string.oops));
                errorDialog.setContentText(getString(R.string.something_wrong));
                errorDialog.setCancelable(true);
                errorDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                        new URLShort().execute();
                    }
                }).show();
            }
        }
    }

    private void selectImage() {

        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        // Allows at most six photos; the picked paths return under REQUEST_CODE and replace the
        // list.
        intent.setPhotoCount(6);
        startActivityForResult(intent, REQUEST_CODE);
    }

    private void writeTemplate() {
        // ProcessingBitmap runs before the preferences are read again here, so the caption's
        // "Regards" name is the myName read on Done.
        Bitmap template = ProcessingBitmap();

        // Renders the invite template and stores it under the "Invite" directory,
        // named after the invite id.
        SharedPreferences sharedpreferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        uniqueID = sharedpreferences.getString("MobileNo", null);
        myName = sharedpreferences.getString("myName", null);
        byte[] data = null;
        // The image goes to an "Invite" folder in external storage, named by the bare invite id
        // with no extension.
        File path = new File(Environment.getExternalStorageDirectory(), "Invite");
        File f = new File(path, inviteData.getId());
        try {
            int quality = GeneralUtil.getQualityOfImage(f);
            // mkdirs and createNewFile just return false if the folder or file already exists. The
            // stream then truncates the file, so a later render replaces the earlier image.
            path.mkdirs();
            f.createNewFile();
            FileOutputStream fos = new FileOutputStream(f);

            if (template != null) {
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                template.compress(Bitmap.CompressFormat.PNG, quality,
                        byteArrayStream);
                data = byteArrayStream.toByteArray();
            }

            fos.write(data);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Bitmap ProcessingBitmap() {
        Bitmap bm = null;
        Paint paint=new Paint();

        // For example, template index 3 loads the drawable named "birthday_3".
        String imageUrl = "birthday_" + position;

        try {
            // The resource is addressed by package name, type and entry name, so the name must
            // match a drawable bundled in the app.
            Uri imageUri = Uri.parse("android.resource://com.talnedor.invite/drawable/"
                    + imageUrl);
            InputStream templateStream = getContentResolver().openInputStream(imageUri);
            Bitmap bm1 = BitmapFactory.decodeStream(templateStream);
            templateStream.close();

            // Decoded resources may report a null config, and createBitmap needs a concrete one.
            Bitmap.Config bitmapConfig = bm1.getConfig();
            // set default bitmap config if none
            if (bitmapConfig == null) {
                bitmapConfig = Bitmap.Config.ARGB_8888;
            }
            // resource bitmaps are imutable,
            // so we need to convert it to mutable one
            bm = Bitmap.createBitmap(bm1.getWidth(), bm1.getHeight(),
                    bitmapConfig);

            Canvas newCanvas = new Canvas(bm);
            newCanvas.drawBitmap(bm1, 0, 0, null);
            // A full-size bitmap filled with the black_transparent color is drawn over the
            // template, dimming it under the white caption.
            Bitmap Image = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), Bitmap.Config.ARGB_8888);
            Image.eraseColor(getResources().getColor(R.color.black_transparent));
            newCanvas.drawBitmap(Image, 0, 0, null);

            String captionString;
            // The "Until" block with end date and time appears only when the end date is non-null
            // and not empty; otherwise the caption jumps from the start to the address.
            if (inviteData.getEndDate() != null && !inviteData.getEndDate().equalsIgnoreCase("")) {

                // Title, comment, dates, location and name are joined into the HTML as they are,
                // and Html.fromHtml later turns it into styled text.
                captionString =
                        "<!DOCTYPE html><html><body>"
                                + "<p><font  size=\"6\" color='white'>YOU ARE INVITED FOR</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "<font  size=\"6\" color='#F5DA81'><b>" + inviteData.getTitle() + "</b></font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>" + inviteData.getComment() + "</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "From" + "<br>"
                                + inviteData.getStartDate() + " " + inviteData.getStartTime() + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "Until" + "<br>"
                                + inviteData.getEndDate() + " " + inviteData.getEndTime() + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "Address" + "<br>"
                                + inviteData.getLocation() + "<br>"
                                + "<font  size=\"3\" color='white'>------------------------------</font>" + "<br>"
                                + "Regards" + "<br>"
                                + myName + "</p>"
                                + "</body></html>";
            } else {

                captionString =
                        "<!DOCTYPE html><html><body>"
                                + "<p><font  size=\"6\" color='white'>YOU ARE INVITED FOR</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "<font  size=\"6\" color='#F5DA81'><b>" + inviteData.getTitle() + "</b></font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>" + inviteData.getComment() + "</font>" + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "From" + "<br>"
                                + inviteData.getStartDate() + " " + inviteData.getStartTime() + "<br>"
                                + "<font  size=\"3\" color='white'>-----------------------------</font>" + "<br>"
                                + "Address" + "<br>"
                                + inviteData.getLocation() + "<br>"
                                + "<font  size=\"3\" color='white'>------------------------------</font>" + "<br>"
                                + "Regards" + "<br>"
                                + myName + "</p>"
                                + "</body></html>";
            }
            if (captionString != null) {

                // Setting textview for writing the invite caption
                TextView tv = new TextView(EditInviteActivity.this);
                LinearLayout.LayoutParams paramsExample = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                paramsExample.gravity = Gravity.CENTER;


                // Text size depends on screen density: 12 times scaledDensity for low and medium,
                // 10 for high, 5 for xhigh, 2 for xxhigh, and the TextView default for any other
                // density. setTextSize takes sp, so with xhigh and a scaledDensity of 2.0 the
                // result is 5 × 2.0 = 10 sp.
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:
                        tv.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:
                        tv.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        tv.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        tv.setTextSize(5 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        tv.setTextSize(2 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    default:
                        break;
                }

                tv.setGravity(Gravity.CENTER);
                tv.setPadding(10, 10, 10, 10);
                // setBackground exists only from API 16, so API 15 and earlier use the older
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    tv.setBackgroundDrawable(ContextCompat.getDrawable(EditInviteActivity.this, R.drawable.template_textview_border));
                } else {
                    tv.setBackground(ContextCompat.getDrawable(EditInviteActivity.this, R.drawable.template_textview_border));
                }

                // The italic font asset is loaded again on every render.
                Typeface itallicFont = Typeface.createFromAsset(
                        getAssets(), "fonts/DroidSerif-Italic.ttf");
                tv.setTypeface(itallicFont);

                tv.setText(Html.fromHtml(captionString));
                tv.setTextColor(getResources().getColor(R.color.text_color_white));

                tv.setDrawingCacheEnabled(true);
                // Measured exactly to the canvas size, so the TextView spans the whole image and
                // its center gravity places the caption in the middle; the drawing cache then
                // supplies it as a bitmap.
                tv.measure(View.MeasureSpec.makeMeasureSpec(newCanvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newCanvas.getHeight(), View.MeasureSpec.EXACTLY));
                tv.layout(0, 0, tv.getMeasuredWidth(), tv.getMeasuredHeight());
                // displaying text on image
                newCanvas.drawBitmap(tv.getDrawingCache(), 0, 0, paint);
                // after we are done with it, make sure to disable the Drawing
                // Cache again
                tv.setDrawingCacheEnabled(false);
            } else {
                Toast.makeText(getApplicationContext(), "Caption empty!", Toast.LENGTH_LONG).show();
            }

        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // Returns the composed bitmap, or null when opening the template fails before bm is
        // created.
        return bm;
    }

    /**
     * Scales each pixel's alpha by opacity and keeps its color. Opacity is masked to 0–255, so 128
     * gives the color 0x80000000, and DST_IN multiplies each pixel's alpha by 128/255, about half.
     * A mutable input is changed in place; an immutable one is copied to ARGB_8888 first.
     */
    private Bitmap adjustOpacity(Bitmap bitmap, int opacity) {
        Bitmap mutableBitmap;
        if (bitmap.isMutable()) {
            mutableBitmap = bitmap;
        } else {
            mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(mutableBitmap);
        int colour = (opacity & 0xFF) << 24;
        canvas.drawColor(colour, PorterDuff.Mode.DST_IN);
        return mutableBitmap;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(EditInviteActivity.this, InviteListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        if (GeneralUtil.getStatus(getApplicationContext(), "QukInvAd")) {
        }
        finish();

    }

}
