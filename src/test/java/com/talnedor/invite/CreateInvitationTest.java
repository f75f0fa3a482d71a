/*
 * Drives CreateInvitationActivity end to end with the AppTestBase helpers and checks the effects
 * in every place they land: the local database, what InviteServer received, files under external
 * storage, the share dialog, the clipboard and started intents. Each test signs up first, directly
 * or through createInvite, because the stored name and number appear in ids, uploaded file names
 * and the share text.
 */
package com.talnedor.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.GeneralUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateInvitationTest extends AppTestBase {

    @Test
    public void emptyTitleIsRefusedAndNothingSent() {
        signUp("Asha", "9876543210");
        CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class).setup().get();
        // Done on an untouched form; the title is expected to be refused before anything is
        // stored.
        shadowOf(create).clickMenuItem(R.id.action_done);
        idle();
        assertNotNull(((EditText) create.findViewById(R.id.title_editText)).getError());
        assertTrue(GeneralDBHandler.getInviteData().isEmpty());
    }

    @Test
    public void filledFormIsSentStoredUploadedAndShared() throws Exception {
        signUp("Asha", "9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((GridView) home.findViewById(R.id.template_grid)).performItemClick(null, 2, 2);
        CreateInvitationActivity create = open(CreateInvitationActivity.class).get();

        fillForm(create, "Party", "Cake at four", "Town hall");
        pickPhoto(create, "cake.jpg");
        shadowOf(create).clickMenuItem(R.id.action_done);
        idle();

        ArrayList<InviteData> stored = GeneralDBHandler.getInviteData();
        assertEquals(1, stored.size());
        String id = stored.get(0).getId();
        assertTrue(id.startsWith("9876543210"));
        assertEquals("Party", stored.get(0).getTitle());
        // Position 2 is expected to be stored as template index 3, one more than the grid
        // position.
        assertEquals(3, stored.get(0).getTemplateIndex());
        assertEquals("Party", server.invite(id).title);
        String[] uploaded = server.attachFolder(id).list();
        assertEquals(1, uploaded.length);
        // Uploaded photo names are expected to start with the mobile number and the name, joined
        // by underscores.
        assertTrue(uploaded[0].startsWith("9876543210_Asha_"));
        // The rendered template is expected as a file named by the id, inside an "Invite" folder
        // on external storage.
        File template = new File(new File(Environment.getExternalStorageDirectory(), "Invite"), id);
        assertTrue(template.length() > 0);

        Dialog share = ShadowDialog.getLatestDialog();
        String text = ((TextView) share.findViewById(R.id.urltext)).getText().toString();
        String prefix = "Invitation [Asha]- Party\nClick here to RSVP ";
        assertTrue(text, text.startsWith(prefix));
        // The link is whatever follows the fixed prefix. Fetching it, redirects included, must
        // reach a page whose heading is the title.
        assertTrue(get(text.substring(prefix.length())).contains("<h1>Party</h1>"));
    }

    @Test
    public void aFormFilledBeforeARotationIsSentWithItsStartAndPhoto() throws Exception {
        signUp("Asha", "9876543210");
        ActivityController<CreateInvitationActivity> screen = Robolectric.buildActivity(CreateInvitationActivity.class).setup();
        fillForm(screen.get(), "Party", "Cake", "Town hall");
        pickPhoto(screen.get(), "cake.jpg");
        // Recreating the activity between filling and sending checks that the chosen start and the
        // picked photo survive a configuration change.
        screen.recreate();
        shadowOf(screen.get()).clickMenuItem(R.id.action_done);
        idle();
        String id = GeneralDBHandler.getInviteData().get(0).getId();
        // fillForm picks 20 May of next year at 18:30, so the local start is "20-05-<year>
        // 18:30:00". The message must hold this value converted from the default zone to UTC.
        String start = "20-05-" + (Calendar.getInstance().get(Calendar.YEAR) + 1) + " 18:30:00";
        assertTrue(server.invite(id).message.contains("#utcStartDateAndTime="
                + GeneralUtil.getConvertedDateString(start, TimeZone.getDefault().getID(), "UTC")));
        assertEquals(1, server.attachFolder(id).list().length);
    }

    /**
     * Native graphics mode is needed so that decoding and drawing produce real pixel values.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateIsDarkenedByTheTranslucentBlackOverlay() throws Exception {
        String id = createInvite("Party", false);
        Bitmap written = BitmapFactory.decodeFile(new File(new File(Environment.getExternalStorageDirectory(), "Invite"), id).getPath());
        int template = BitmapFactory.decodeResource(app.getResources(), R.drawable.birthday_1).getPixel(5, 5);
        int overlay = app.getResources().getColor(R.color.black_transparent);
        int pixel = written.getPixel(5, 5);
        // Black drawn with alpha a keeps 1 - a/255 of each channel. For example, alpha 128 and
        // template red 200 give about 99.6, and each channel may differ by 1 for rounding.
        float keep = 1 - Color.alpha(overlay) / 255f;
        assertEquals(Color.red(template) * keep, Color.red(pixel), 1);
        assertEquals(Color.green(template) * keep, Color.green(pixel), 1);
        assertEquals(Color.blue(template) * keep, Color.blue(pixel), 1);
    }

    @Test
    public void pickedPhotosShowAsThumbnailsAndOneOpensLarge() throws Exception {
        signUp("Asha", "9876543210");
        CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class).setup().get();
        pickPhoto(create, "a.jpg", "b.jpg");
        idle();
        RecyclerView thumbnails = (RecyclerView) create.findViewById(R.id.recycler_view);
        assertEquals(2, thumbnails.getChildCount());
        assertNotNull(((ImageView) thumbnails.getChildAt(1)).getDrawable());
        View tapped = thumbnails.getChildAt(1);
        // These checks cover the WRAP_CONTENT sizing: the list and the tapped item must have
        // non-zero height, and the item must lie inside the list.
        assertTrue(thumbnails.getHeight() > 0);
        assertTrue(tapped.getTop() >= 0 && tapped.getBottom() <= thumbnails.getHeight() && tapped.getHeight() > 0);

        tapped.performClick();
        Intent preview = shadowOf(create).getNextStartedActivityForResult().intent;
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, preview).setup().get();
        // Tapping the second thumbnail must open the pager on page 1, and its URIs must be file
        // URIs that end in .jpg.
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.pager)).getCurrentItem());
        String[] images = preview.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES");
        assertTrue(images[1], images[1].startsWith("file:/") && images[1].endsWith(".jpg"));
    }

    @Test
    public void placeChosenOnTheMapGoesWithItsCoordinates() throws Exception {
        signUp("Asha", "9876543210");
        CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class).setup().get();
        create.findViewById(R.id.mapBtn).performClick();
        Intent ask = shadowOf(create).getNextStartedActivityForResult().intent;
        MapInviteActivity map = Robolectric.buildActivity(MapInviteActivity.class, ask).setup().get();
        EditText search = (EditText) map.findViewById(R.id.place_search);
        // Done with an empty search must set an error and keep the screen open.
        shadowOf(map).clickMenuItem(R.id.action_done);
        assertNotNull(search.getError());

        Address hall = new Address(Locale.US);
        hall.setLatitude(12.5);
        hall.setLongitude(77.25);
        hall.setAddressLine(0, "Town hall, Main Street");
        // Primes the shadow geocoder with one address, so the next lookup returns it.
        shadowOf(map.geocoder).setFromLocation(Collections.singletonList(hall));
        search.setText("Town hall");
        shadowOf(map).clickMenuItem(R.id.action_done);
        assertTrue(map.isFinishing());
        // The map result is handed back with the original request intent, as the system would
        // deliver it.
        shadowOf(create).receiveResult(ask, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Town hall, Main Street",
                ((EditText) create.findViewById(R.id.detail_place_textView_textView)).getText().toString());

        // fillForm writes the same text into the place field again, and the coordinates from the
        // map are expected to stay attached.
        fillForm(create, "Party", "Cake", "Town hall, Main Street");
        shadowOf(create).clickMenuItem(R.id.action_done);
        idle();
        String id = GeneralDBHandler.getInviteData().get(0).getId();
        assertEquals("12.5", GeneralDBHandler.getInviteData(id).getLattitude());
        assertTrue(server.invite(id).message.contains("#lat=12.5#long=77.25"));
    }

    @Test
    public void shareDialogCopiesSharesAndReportsAMissingApp() throws Exception {
        createInvite("Party", false);
        Dialog share = ShadowDialog.getLatestDialog();
        String text = ((TextView) share.findViewById(R.id.urltext)).getText().toString();

        // Copy is expected to put exactly the shown text on the primary clip.
        share.findViewById(R.id.copyurlbtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        share.findViewById(R.id.sharebtn).performClick();
        // Share must start a chooser whose wrapped intent carries the same text as EXTRA_TEXT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        share.findViewById(R.id.whatsappbtn).performClick();
        // No matching app exists in the test environment, so the whatsappbtn button must report
        // this with a toast and start nothing.
        assertEquals("Application not found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
