/*
 * Base class for the Robolectric tests; subclasses check what the app sent through the server
 * field. Setup runs in a fixed order: start the server, grant permissions, reset the database
 * handler, then make AsyncTask work run inline. The helpers drive screens the way a user would:
 * signing up, filling the form, picking photos and following started activities. get fetches pages
 * over HTTP.
 */
package com.talnedor.invite;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.talnedor.invite.Model.GeneralDBHandler;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import java.util.Scanner;

import me.iwf.photopicker.PhotoPickerActivity;
import stubserver.InviteServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server, grants what the manifest asks for as an installer would, and gives each
 * test a fresh database. AsyncTasks run their work at once; their results arrive when the main
 * looper is idled.
 */
@RunWith(InviteTestRunner.class)
public abstract class AppTestBase {

    protected InviteServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        server = InviteServer.start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        // Clears the static DBHelper by reflection so that init() below builds a new helper.
        // Without this, a helper from an earlier test could carry over into this one.
        Field helper = GeneralDBHandler.class.getDeclaredField("DBHelper");
        helper.setAccessible(true);
        helper.set(null, null);
        GeneralDBHandler.init(app);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    protected void signUp(String name, String mobile) {
        // Writes the same preference file and keys that HomeActivity.onClick saves; mode 0 is
        // MODE_PRIVATE.
        app.getSharedPreferences("myPref", 0).edit().putString("myName", name).putString("MobileNo", mobile).commit();
    }

    /** Opens the activity that an earlier screen started, as the system would. */
    protected <T extends Activity> ActivityController<T> open(Class<T> type) {
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Started intents are taken in order, and any for other activities are discarded on the
        // way. If none matches, intent is null and the activity is built without one.
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Opens an invitation's detail, as a tap on the list does. */
    protected static InviteDetailActivity openDetail(String id) {
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class,
                new Intent().putExtra("invite_id", id)).setup().get();
        // Runs whatever the screen posted to the main looper during setup before the screen is
        // returned.
        idle();
        return detail;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Creates an invitation through the create screen, as a signed-up person does, and returns its id. */
    protected String createInvite(String title, boolean withPhoto) throws IOException {
        signUp("Asha", "9876543210");
        CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class).setup().get();
        fillForm(create, title, "Cake at four", "Town hall");
        if (withPhoto) {
            pickPhoto(create, "cake.jpg");
        }
        shadowOf(create).clickMenuItem(R.id.action_done);
        idle();
        // Takes the first stored invitation, so it relies on the database holding no other
        // invitation.
        return GeneralDBHandler.getInviteData().get(0).getId();
    }

    protected static void fillForm(Activity screen, String title, String comment, String place) {
        ((EditText) screen.findViewById(R.id.title_editText)).setText(title);
        ((EditText) screen.findViewById(R.id.description_editText)).setText(comment);
        ((EditText) screen.findViewById(R.id.detail_place_textView_textView)).setText(place);
        // Dates fall in the next year, so they always lie after today. DatePicker months count
        // from 0, so month 4 is May and the start is 20 May at 18:30 local time.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        screen.findViewById(R.id.start_date_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(nextYear, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        screen.findViewById(R.id.start_time_btn).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(18, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Delivers any callbacks the picker buttons posted before the caller continues.
        idle();
    }

    /** Puts photos under DCIM and picks them through the attach button and the picker. */
    protected static void pickPhoto(Activity screen, String... names) throws IOException {
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        dcim.mkdirs();
        // Writes one small solid-colour JPEG under each given name, so the picked files decode to
        // real images.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF3366CC);
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(new File(dcim, name))) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        screen.findViewById(R.id.attach_photo_btn).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The picker is built from the exact intent the screen started, and its result is fed back
        // with that same intent, as the system would do.
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick).setup().get();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, pickAll(picker));
    }

    protected static Intent pickAll(PhotoPickerActivity picker) {
        // Depends on the picker's view tree: inside the first content child, the child at index 1
        // is the image list and the child at index 0 is clicked to finish with the selection.
        ViewGroup layout = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView list = (ListView) layout.getChildAt(1);
        // Clicking each row selects every listed photo.
        for (int i = 0; i < list.getCount(); i++) {
            list.performItemClick(null, i, i);
        }
        layout.getChildAt(0).performClick();
        return shadowOf(picker).getResultIntent();
    }

    protected static String get(String address) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Redirects are followed by hand: any 3xx status re-requests the Location header. For
        // example, a 302 from a short link leads to the page it points at.
        connection.setInstanceFollowRedirects(false);
        if (connection.getResponseCode() / 100 == 3) {
            return get(connection.getHeaderField("Location"));
        }
        // The \A delimiter makes next() return the whole body as one token. For error statuses,
        // getInputStream throws an IOException instead.
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            return scanner.useDelimiter("\\A").next();
        }
    }
}
