/*
 * Runs the form for a quick invitation: a title, description, place, start and end date and time,
 * up to six attached photos and a location picked on a map. The date and time pickers write a
 * display text into each field and keep a numeric copy in fields. On the done action these copies
 * become UTC values in an InviteData that is posted to the server. After an HTTP 200 the invite is
 * saved locally, the photo upload starts, and URLShort fetches a short link. URLShort then renders
 * the template picture to storage and opens the share dialog. Back and home reopen
 * InviteListActivity in a cleared task.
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
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import java.io.FileNotFoundException;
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

public class CreateInvitationActivity extends AppCompatActivity implements View.OnClickListener {

    int TAKE_PHOTO_CODE = 0;
    /**
     * Set from the current clock each time a picker opens and passed to that dialog as its initial
     * selection.
     */
    private int mYear, mMonth, mDay, mHour, am_pm, mMinute;
    private static int count = 0;
    /**
     * Static list shared by every instance of this screen and handed by reference to the adapter;
     * it is cleared in onDestroy when the screen finishes and refilled from the picker result, so
     * the adapter reads whatever was last picked.
     */
    private static ArrayList<String> fileNameArrayList = new ArrayList<String>();
    /**
     * 24-hour "HH:mm:ss" strings filled by the time pickers and joined to the numeric date strings
     * for the UTC conversion; they start empty and come back from saved state after a rotation.
     */
    private String startTime = "", endTime = "";
    /**
     * The date and time fields act as buttons that open pickers; they hold the human-readable
     * text, which is checked for emptiness and stored as the display start and end.
     */
    EditText title, description, place,startDateBtn, startTimeBtn,endDateBtn,endTimeBtn;
    ButtonRectangle addPhotoBtn;
    ImageButton mapBtn;
    RecyclerView recyclerView;
    PhotoAdapter photoAdapter;
    /**
     * Display strings from the last picker; start and end pickers share them, so they only carry a
     * value between building it and setting it on the field.
     */
    String date, time;
    /**
     * Both request codes are told apart in onActivityResult; photo pick and preview both use
     * REQUEST_CODE, so either result replaces the photo list.
     */
    public static final int REQUEST_CODE = 1;
    public static final int REQUEST_CODE_MAP = 2;
    private String file;
    /**
     * Built when Done passes validation and read afterwards by the send callback, URLShort,
     * writeTemplate and ProcessingBitmap.
     */
    public InviteData inviteData;
    /**
     * The application object cast to Controller, used for the connectivity check and alert
     * dialogs.
     */
    Controller aController = null;
    /**
     * "MobileNo" from preferences; it prefixes the invite id and is sent with the request.
     */
    String uniqueID;
    /**
     * Latitude and longitude strings from the map screen, kept over rotation and copied into the
     * invite.
     */
    private String strLat;
    private String strLong;
    private String strAddress;
    /**
     * "myName" from preferences; sent with the request, printed after "Regards" in the caption and
     * passed to the share dialog.
     */
    String myName;
    /**
     * Template index: the "position" extra plus one, also used to pick the drawable
     * "birthday_<position>".
     */
    int position;
    /**
     * Progress dialog shown while sending; the callback dismisses it on failure, and URLShort
     * dismisses it when shortening ends.
     */
    SweetAlertDialog pdialog;
    /**
     * Loaded in onCreate so it can be shown from onResume.
     */
    InterstitialAd mInterstitialAd;
    AdView mAdView;
    /**
     * Numeric "dd-MM-yyyy" form of the picked end date; it stays null until an end date is picked.
     */
    private String dateEndString;
    /**
     * Numeric "dd-MM-yyyy" form of the picked start date, e.g. day 5 with monthOfYear 2 gives
     * "05-03-" plus the year.
     */
    private String dateStartString;
    /**
     * Analytics tracker; sends an event each time the add-photo button is pressed.
     */
    Tracker tracker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_invitation);
        // The banner is requested at once, but the listener below decides whether it becomes
        // visible.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        AdListener googleAdListener = new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    // The banner is made visible only after it loads and only if the "QukInvAd"
                    // status flag is set; otherwise its visibility is left as the layout defines
                    // it.
                    if (GeneralUtil.getStatus(getApplicationContext(), "QukInvAd")) {
                        mAdView.setVisibility(View.VISIBLE);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        };
        mAdView.setAdListener(googleAdListener);

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.industial_id_second));
        AdRequest adRequestInter = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequestInter);
        tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker_config);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // The adapter is given the static list itself, so clearing and refilling it in
        // onActivityResult and then calling notifyDataSetChanged is enough to update the grid.
        photoAdapter = new PhotoAdapter(this, fileNameArrayList);
        aController = (Controller) getApplicationContext();
        // Four-column staggered vertical grid of the picked photos.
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
        // Blinks the map button: alpha goes from 1 to 0 over one second, then reverses, forever,
        // until a tap clears it in onClick.
        Animation startAnimation = new AlphaAnimation(1.0f, 0.0f);
        startAnimation.setDuration(1000);
        startAnimation.setInterpolator(new LinearInterpolator());
        startAnimation.setRepeatCount(Animation.INFINITE);
        startAnimation.setRepeatMode(Animation.REVERSE);

        mapBtn.startAnimation(startAnimation);
        startDateBtn.setOnClickListener(this);
        startTimeBtn.setOnClickListener(this);
        endTimeBtn.setOnClickListener(this);
        endDateBtn.setOnClickListener(this);
        addPhotoBtn.setOnClickListener(this);
        mapBtn.setOnClickListener(this);
        // Receive data
        Intent intent = getIntent();
        // The template index sent and used for the drawable is one more than the incoming
        // position, so position 0 selects "birthday_1".
        position = intent.getIntExtra("position", 0);
        position+=1;
        title.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event hides the keyboard; returning false leaves the default
                // editor action to run as well.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(title.getApplicationWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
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
        // Runs on every resume, including the first one after onCreate, whenever the "HistoryBack"
        // status flag is set.
        if (GeneralUtil.getStatus(getApplicationContext(),"HistoryBack")) {
            mInterstitialAd.show();
        }
    }

    /**
     * Starts the given intent under REQUEST_CODE, so whatever it returns under "SELECTED_PHOTOS"
     * replaces the photo list just as the picker's result does.
     */
    public void previewPhoto(Intent intent) {
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.create_invitation_menu, menu);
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
        // A rotation keeps the picked photos for the recreated screen.
        if (isFinishing())
            fileNameArrayList.clear();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_done) {
            // Validation stops at the first empty field, in the order title, start date, start
            // time; that field gets an error and nothing is sent. A title of only spaces is also
            // cleared. End date and end time are optional.
            if(TextUtils.isEmpty(title.getText().toString().trim())){
                title.setText("");
                title.setError(getString(R.string.Please_enter));
            }else if(TextUtils.isEmpty(startDateBtn.getText().toString().trim())){
                startDateBtn.setError(getString(R.string.Please_enter));
            }else if(TextUtils.isEmpty(startTimeBtn.getText().toString().trim())){
                startTimeBtn.setError(getString(R.string.Please_enter));
            }else{
                inviteData = new InviteData();
                SharedPreferences sharedpreferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
                uniqueID = sharedpreferences.getString("MobileNo",null);
                myName = sharedpreferences.getString("myName",null);
                // The id is the mobile number followed by the 17-digit yyyyMMddHHmmssSSS stamp, so
                // two invites from one device differ as long as they are made in different
                // milliseconds.
                inviteData.setId(uniqueID+generateTimeStamp());
                inviteData.setMessageCategory("Invite");
                inviteData.setTitle(title.getText().toString());
                inviteData.setComment(description.getText().toString());
                inviteData.setLocation(place.getText().toString());
                inviteData.setLattitude(strLat);
                inviteData.setLongitude(strLong);
                //Start conversion of Date and Time to UTC
                String localStartDateTimeStr=dateStartString.trim()+" "+startTime.trim();
                String utcStartDateTimeStr= GeneralUtil.getConvertedDateString(localStartDateTimeStr, TimeZone.getDefault().getID(), "UTC");
                inviteData.setUtcStartDateAndTime(utcStartDateTimeStr);
                // dateEndString stays null until an end date is picked, so an invite without one
                // carries no UTC end time.
                if(dateEndString!=null&&endTime!=null){
                    String localEndDateTimeStr=dateEndString.trim()+" "+endTime.trim();
                    String utcEndDateTimeStr= GeneralUtil.getConvertedDateString(localEndDateTimeStr, TimeZone.getDefault().getID(), "UTC");
                    inviteData.setUtcEndDateAndTime(utcEndDateTimeStr);
                }

                // The display texts are stored as well; ProcessingBitmap prints these forms in the
                // caption.
                inviteData.setStartDate(""+startDateBtn.getText().toString());
                inviteData.setStartTime(""+startTimeBtn.getText().toString());
                inviteData.setEndDate(""+endDateBtn.getText().toString());
                inviteData.setEndTime(""+endTimeBtn.getText().toString());
                inviteData.setTemplateIndex(position);
                String message = ConversionUtility.getMessageStringFromData(inviteData);
                String serverURL = "quickSendPush.php";
                try {

                    // Shown before the request starts; it stays up through the upload start and
                    // shortening, until a failure or URLShort dismisses it.
                    pdialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
                    pdialog.setTitleText(getString(R.string.Please_Wait));
                    pdialog.getProgressHelper().setBarColor(getResources().getColor(R.color.progress_circle_color));
                    pdialog.show();
                    // The callback's Object is cast to HttpResponse; only a non-null response with
                    // status 200 counts as success. Anything else dismisses the dialog, and only
                    // an offline device gets an explanation.
                    QuickInviteUpdateAsyncTask request = new QuickInviteUpdateAsyncTask(this, new Callback() {
                        @Override
                        public void run(Object responseObj) {
                            if (responseObj != null && ((HttpResponse) responseObj).getStatusLine().getStatusCode() == 200) {
                                // The invite is saved locally first; then the photo upload gets
                                // the static photo list and a one-element id list, and the short
                                // link is requested while the upload runs.
                                GeneralDBHandler.init(getApplicationContext());
                                GeneralDBHandler.saveInviteInDB(inviteData);
                                ArrayList<String> inviteIdArrayList=new ArrayList<>();
                                inviteIdArrayList.add(inviteData.getId());
                                new ImageUploaderToAttach(CreateInvitationActivity.this).execute(fileNameArrayList,inviteIdArrayList);
                                try {
                                    new URLShort().execute();
                                }catch(Exception e){
                                    // If starting the shortener throws, the same progress dialog
                                    // turns into an error dialog instead of being dismissed.
                                    pdialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                                    pdialog.setTitleText(getString(R.string.oops));
                                    pdialog.setContentText(getString(R.string.something_wrong));
                                    pdialog.setConfirmText(getString(R.string.Ok));
                                    pdialog.showCancelButton(true);

                                    pdialog.show();

                                }
                            } else {
                                pdialog.dismiss();
                                if (!aController.isConnectingToInternet()) {
                                    aController.showAlertDialog(CreateInvitationActivity.this, getString(R.string.Internet_connection_Error),
                                            getString(R.string.Please_connect_message), false);
                                }
                            }


                        }
                    });
                    // Arguments in order: endpoint, mobile number, serialized message, sender name
                    // and invite id.
                    request.execute(serverURL, uniqueID, message, myName, inviteData.getId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(id==android.R.id.home){
            // CLEAR_TOP with CLEAR_TASK makes the list screen the only activity of a fresh task,
            // and this screen finishes as well.
            Intent i=new Intent(this,InviteListActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            if(GeneralUtil.getStatus(getApplicationContext(), "QukInvAd")){
            }
            finish();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        List<String> photos = null;
        // The map result carries latitude, longitude and a place name; the name goes into the
        // place field and the coordinates into the invite.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK) {
            strLat = intent.getStringExtra("lattitude");
            strLong = intent.getStringExtra("longitude");
            strAddress = intent.getStringExtra("selectedPlaceName");
            place.setText(strAddress);
        } else {

            // A photo result replaces the whole list instead of adding to it; a null intent or a
            // missing extra leaves the list empty. A cancelled pick changes nothing.
            if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
                if (intent != null) {
                    photos = intent.getStringArrayListExtra("SELECTED_PHOTOS");
                }

                fileNameArrayList.clear();
                if (photos != null) {
                    fileNameArrayList.addAll(photos);
                }
                photoAdapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so each registered field or button maps to one action.
        if (v == startDateBtn) {
            pickStartDate(startDateBtn);
        } else if(v==startTimeBtn){
            pickStartTime(startTimeBtn);
        }
        else if(v==endDateBtn){
            pickEndDate(endDateBtn);
        }
        else if(v==endTimeBtn){
            pickEndTime(endTimeBtn);
        }
        else if (v == addPhotoBtn) {
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Add photo")
                    .setAction("Add photo")
                    .setLabel("Add photo")
                    .build());
            selectImage();
        }else if(v==mapBtn){
            // The blinking stops once the map is opened and is not started again in this screen.
            v.clearAnimation();
            Intent intent = new Intent(this, MapInviteActivity.class);
            startActivityForResult(intent, REQUEST_CODE_MAP);
        }
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language, so the id suffix always has
     * the 17-character yyyyMMddHHmmssSSS shape.
     */
    public String generateTimeStamp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        return sdf.format(new Date()).toString();
    }

    /* Start Date Picker */
    public void pickStartDate(final EditText button) {
        // The month names are indexed by the picker's zero-based monthOfYear, so index 8 gives the
        // ninth name.
        final String[] months = getResources().getStringArray(R.array.month);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        // Both strings are rebuilt from scratch. The display form is "dd-<month
                        // name>-yyyy" and the numeric form is "dd-MM-yyyy". For example, day 7
                        // with monthOfYear 8 gives "07-" + months[8] + "-" + year and "07-09-" +
                        // year.
                        date = null;
                        dateStartString = null;
                        String month = months[monthOfYear];
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth + "-" + month
                                    + "-" + year;
                            if ((monthOfYear + 1) < 10) {
                                dateStartString = "0" + dayOfMonth + "-0"
                                        + (monthOfYear + 1) + "-" + year;
                            } else {

                                dateStartString = "0" + dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        } else {
                            date = dayOfMonth + "-" + month
                                    + "-" + year;
                            if ((monthOfYear + 1) < 10) {
                                dateStartString = dayOfMonth + "-0"
                                        + (monthOfYear + 1) + "-" + year;
                            } else {

                                dateStartString = dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        }

                        button.setText(date);
                        button.setError(null);
                    }
                }, mYear, mMonth, mDay);
        // From API 11 the dialog refuses days before the moment it opened; on older systems any
        // date can be chosen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            DatePicker dp = dpd.getDatePicker();
            dp.setMinDate(c.getTimeInMillis());
            dpd.show();
        } else {
            dpd.show();
        }
    }

    /* End Date Picker */
    public void pickEndDate(final EditText button) {
        // Same steps as pickStartDate, but the numeric result goes to dateEndString; the earliest
        // selectable day is also today.
        final String[] months = getResources().getStringArray(R.array.month);
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dpd = new DatePickerDialog(this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        date = null;
                        dateEndString = null;
                        String month = months[monthOfYear];
                        if (dayOfMonth < 10) {
                            date = "0" + dayOfMonth + "-" + month
                                    + "-" + year;
                            if ((monthOfYear + 1) < 10) {
                                dateEndString = "0" + dayOfMonth + "-0"
                                        + (monthOfYear + 1) + "-" + year;
                            } else {
                                dateEndString = "0" + dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
                        } else {
                            date = dayOfMonth + "-" + month
                                    + "-" + year;
                            if ((monthOfYear + 1) < 10) {
                                dateEndString = dayOfMonth + "-0"
                                        + (monthOfYear + 1) + "-" + year;
                            } else {

                                dateEndString = dayOfMonth + "-"
                                        + (monthOfYear + 1) + "-" + year;
                            }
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

    /* Start Time Picker */
    public void pickStartTime(final EditText button) {
        // The dialog opens at the current time in 12-hour mode, because the last argument is
        // false.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        am_pm = c.get(Calendar.AM_PM);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hourOfDayString = null;
                        if (hourOfDay < 10) {
                            hourOfDayString = "0" + hourOfDay;
                        } else {
                            hourOfDayString = "" + hourOfDay;
                        }
                        String minutesOfDayString = null;
                        if (minute < 10) {
                            minutesOfDayString = "0" + minute;
                        } else {
                            minutesOfDayString = "" + minute;
                        }
                        // Saved form is zero-padded 24-hour with seconds, e.g. hourOfDay 9 and
                        // minute 5 give "09:05:00".
                        startTime = hourOfDayString.trim() + ":" + minutesOfDayString.trim() + ":00";
                        String timeSet = "";
                        // Display hour is 12-hour and unpadded: 0 becomes "12 AM", 12 stays "12
                        // PM", 13 becomes "1 PM", so 13:05 shows "1:05 PM".
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            timeSet = "PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay += 12;
                            timeSet = "AM";
                        } else if (hourOfDay == 12) timeSet = "PM";
                        else timeSet = "AM";

                        String minutes = "";
                        if (minute < 10)
                            minutes = "0" + minute;
                        else
                            minutes = String.valueOf(minute);

                        String aTime = hourOfDay + ":" + minutes + " " + timeSet;

                        time = aTime;
                        button.setText(time);
                        button.setError(null);
                    }
                }, mHour, mMinute, false);
        tpd.show();
    }

    /* End Time Picker */
    public void pickEndTime(final EditText button) {
        // Same conversion as pickStartTime, but the 24-hour result goes to endTime.
        final Calendar c = Calendar.getInstance();
        mHour = c.get(Calendar.HOUR_OF_DAY);
        am_pm = c.get(Calendar.AM_PM);
        mMinute = c.get(Calendar.MINUTE);
        TimePickerDialog tpd = new TimePickerDialog(this,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hourOfDayString = null;
                        if (hourOfDay < 10) {
                            hourOfDayString = "0" + hourOfDay;
                        } else {
                            hourOfDayString = "" + hourOfDay;
                        }
                        String minutesOfDayString = null;
                        if (minute < 10) {
                            minutesOfDayString = "0" + minute;
                        } else {
                            minutesOfDayString = "" + minute;
                        }

                        endTime = hourOfDayString.trim() + ":" + minutesOfDayString.trim()+":00";

                        String timeSet = "";
                        if (hourOfDay > 12) {
                            hourOfDay -= 12;
                            timeSet = "PM";
                        } else if (hourOfDay == 0) {
                            hourOfDay += 12;
                            timeSet = "AM";
                        } else if (hourOfDay == 12) timeSet = "PM";
                        else timeSet = "AM";

                        String minutes = "";
                        if (minute < 10)
                            minutes = "0" + minute;
                        else
                            minutes = String.valueOf(minute);

                        String aTime = hourOfDay + ":" + minutes + " " + timeSet;

                        time = aTime;
                        button.setText(time);
                        button.setError(null);
                    }
                }, mHour, mMinute, false);
        tpd.show();
    }

    private void selectImage() {
        // The picker allows at most six photos, and its result arrives under REQUEST_CODE, where
        // it replaces the list.
        PhotoPickerIntent intent = new PhotoPickerIntent(this);
        intent.setPhotoCount(6);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Called from URLShort after a short link is received and before the share dialog opens. It
     * renders the template and writes it as a PNG into the "Invite" folder of external storage,
     * named by the invite id without an extension. Writing is synchronous on the UI thread, so the
     * file exists by the time the dialog opens.
     */
    private void writeTemplate() {
        byte[] photo = null;
        Bitmap template = ProcessingBitmap();
        SharedPreferences sharedpreferences = getSharedPreferences("myPref", Context.MODE_PRIVATE);
        uniqueID = sharedpreferences.getString("MobileNo",null);
        myName = sharedpreferences.getString("myName",null);
        File path = new File(Environment.getExternalStorageDirectory(), "Invite");
        File outFile = new File(path, inviteData.getId());
        try {
            // Bitmap.compress ignores the quality value for the lossless PNG format, so it does
            // not change the output here.
            int quality = GeneralUtil.getQualityOfImage(outFile);
            // The folder is created before the file, because createNewFile fails when the parent
            // directory is missing.
            path.mkdirs();
            outFile.createNewFile();
            FileOutputStream fos = new FileOutputStream(outFile);
            if (template != null) {
                ByteArrayOutputStream byteArrayStream = new ByteArrayOutputStream();
                template.compress(Bitmap.CompressFormat.PNG, quality, byteArrayStream);
                photo = byteArrayStream.toByteArray();
            }
            fos.write(photo);
            fos.close();

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private Bitmap ProcessingBitmap() {
        Bitmap newBitmap = null;
        Paint paint = new Paint();
        Bitmap.Config config;

        String resourceName = "birthday_" + position;
        try {
            Uri imageUri = Uri.parse("android.resource://com.talnedor.invite/drawable/" + resourceName);
            InputStream templateStream = getContentResolver().openInputStream(imageUri);
            Bitmap sourceBitmap = BitmapFactory.decodeStream(templateStream);
            templateStream.close();

            config = sourceBitmap.getConfig();

            // Bitmap.getConfig can return null for some decoded formats; ARGB_8888 is used then so
            // createBitmap gets a valid config.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }

            newBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(), config);
            Canvas newCanvas = new Canvas(newBitmap);

            newCanvas.drawBitmap(sourceBitmap, 0, 0, null);

            // A full-size layer filled with the black_transparent color is drawn over the
            // template, so the color's alpha decides how much the picture is dimmed behind the
            // text.
            Bitmap image = Bitmap.createBitmap(newBitmap.getWidth(), newBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            image.eraseColor(getResources().getColor(R.color.black_transparent));
            newCanvas.drawBitmap(image, 0, 0, null);
            String captionString = null;
            // The two captions differ only in the "Until" block, which appears when the display
            // end date is non-empty. Field values are inserted into the markup as they are, so
            // Html.fromHtml renders any markup they contain.
            if(inviteData.getEndDate()!=null && !inviteData.getEndDate().equalsIgnoreCase("")){
                captionString = "<!DOCTYPE html><html><body><p><font  size=\"6\" color='white'>YOU ARE INVITED FOR</font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br><font  size=\"6\" color='#F5DA81'><b>" +inviteData.getTitle()+"</b></font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br><font  size=\"3\" color='white'>"+inviteData.getComment()+"</font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br>From<br>"+inviteData.getStartDate()+" "+inviteData.getStartTime()+"<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br>Until<br>"+inviteData.getEndDate()+" "+inviteData.getEndTime()+"<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br>Address<br>"+inviteData.getLocation()+"" +
                        "<br><font  size=\"3\" color='white'>------------------------------</font>" +
                        "<br>Regards<br>"+myName+
                        "" +
                        "</p></body></html>";

            }else{

                captionString = "<!DOCTYPE html><html><body><p><font  size=\"6\" color='white'>YOU ARE INVITED FOR</font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br><font  size=\"6\" color='#F5DA81'><b>" +inviteData.getTitle()+"</b></font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br><font  size=\"3\" color='white'>"+inviteData.getComment()+"</font>" +
                        "<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br>From<br>"+inviteData.getStartDate()+" "+inviteData.getStartTime()+"<br><font  size=\"3\" color='white'>-----------------------------</font>" +
                        "<br>Address<br>"+inviteData.getLocation()+"" +
                        "<br><font  size=\"3\" color='white'>------------------------------</font>" +
                        "<br>Regards<br>"+myName+
                        "" +
                        "</p></body></html>";
            }


            if (captionString != null) {
                TextView captionView = new TextView(this);
                LinearLayout.LayoutParams paramsExample = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                );
                paramsExample.gravity = Gravity.CENTER;
                // Size is given in sp but multiplied by scaledDensity, with smaller factors on
                // denser screens: 12 for low and medium, 10 for high, 5 for xhigh and 2 for
                // xxhigh. Any other density keeps the TextView default.
                switch (getResources().getDisplayMetrics().densityDpi) {
                    case DisplayMetrics.DENSITY_LOW:

                        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_MEDIUM:

                        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_HIGH:

                        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10 * getResources().getDisplayMetrics().scaledDensity);

                        break;

                    case DisplayMetrics.DENSITY_XHIGH:
                        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 5 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:

                        captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 2 * getResources().getDisplayMetrics().scaledDensity);
                        break;
                    default:
                        break;
                }
                captionView.setGravity(Gravity.CENTER);
                captionView.setPadding(10, 10, 10, 10);
                // setBackgroundDrawable is used up to API 15 and setBackground from API 16, the
                // level named in @TargetApi.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                    captionView.setBackgroundDrawable(ContextCompat.getDrawable(this, R.drawable.template_textview_border));
                } else {
                    captionView.setBackground(ContextCompat.getDrawable(this, R.drawable.template_textview_border));
                }

                Typeface itallicFont = Typeface.createFromAsset(getAssets(), "fonts/DroidSerif-Italic.ttf");
                captionView.setTypeface(itallicFont);
                captionView.setText(Html.fromHtml(captionString));
                captionView.setTextColor(getResources().getColor(R.color.text_color_white));

                captionView.setDrawingCacheEnabled(true);
                // Measuring with EXACTLY at the canvas size makes the text box cover the whole
                // template, so centered gravity centers the caption on the picture. The layout
                // call must come before the drawing cache is read.
                captionView.measure(
                        View.MeasureSpec.makeMeasureSpec(
                                newCanvas.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
                                newCanvas.getHeight(), View.MeasureSpec.EXACTLY));
                captionView.layout(0, 0, captionView.getMeasuredWidth(),
                        captionView.getMeasuredHeight());

                newCanvas.drawBitmap(captionView.getDrawingCache(),
                        0, 0, paint);
                captionView.setDrawingCacheEnabled(false);

            } else {
                Toast.makeText(getApplicationContext(), "Caption empty!",
                        Toast.LENGTH_LONG).show();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return newBitmap;

    }

    /**
     * Scales every pixel's alpha by opacity/255. DST_IN keeps the bitmap's pixels and multiplies
     * their alpha by the source alpha. For example, opacity 128 gives colour 0x80000000 and halves
     * each alpha. Only the low 8 bits of opacity count, so 256 acts as 0. A mutable input is
     * changed in place; an immutable one is first copied as ARGB_8888.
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
        // Same navigation as the home button: the list screen is started in a cleared task and
        // this screen finishes.
        Intent i=new Intent(this,InviteListActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        if(GeneralUtil.getStatus(getApplicationContext(), "QukInvAd")){
        }
        finish();
    }

    private class URLShort extends AsyncTask<String, String, JSONObject> {
        /**
         * Built when the task is constructed, so inviteData must already hold its id; each new
         * URLShort reads the current invite.
         */
        String longUrl = "http://invite-host.example/app/showBirthdayInvitation.php?id="+inviteData.getId();
        String ShortUrl;


        SweetAlertDialog progressDialog;

        @Override
        protected JSONObject doInBackground(String... args) {

            String address = "https://www.googleapis.com/urlshortener/v1/url?key=YOUR_API_KEY";
            // getJSONFromUrl sends the long link to the shortening endpoint; a null result is
            // treated as failure in onPostExecute.
            URLShortener jParser = new URLShortener();
            JSONObject json = jParser.getJSONFromUrl(address, longUrl);
            return json;
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            pdialog.dismiss();

            try {
                if (json != null) {
                    // The short link is the response's "id" value. Only after it arrives is the
                    // template written and the share dialog opened with link, sender name, title
                    // and invite id.
                    ShortUrl = json.getString("id");
                    String userName=myName;
                    writeTemplate();
                    GeneralUtil util=new GeneralUtil();
                    util.openDialogToShare(CreateInvitationActivity.this,ShortUrl,userName,inviteData.getTitle(),inviteData.getId());
                } else {
                    aController.showAlertDialog(CreateInvitationActivity.this, getString(R.string.oops), getString(R.string.something_wrong), false);

                }
            } catch (JSONException e) {
                // A response without "id" raises JSONException. This local dialog hides the
                // dismissed field, and its confirm button retries with a new task, because an
                // AsyncTask instance can be executed only once.
                SweetAlertDialog pdialog = new SweetAlertDialog(CreateInvitationActivity.this, SweetAlertDialog.ERROR_TYPE);
                pdialog.setTitleText(getString(R.string.oops));
                pdialog.setContentText(getString(R.string.something_wrong));
                pdialog.setCancelable(true);
                pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.dismiss();
                        new URLShort().execute();
                    }
                }).show();
            }
        }
    }

}
