package com.talnedor.invite;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CreateInvitationTest extends AppTestBase {

    @Test
    public void emptyTitleIsRefusedAndNothingSent() {
        signUp("Asha", "9876543210");
        CreateInvitationActivity create = Robolectric.buildActivity(CreateInvitationActivity.class).setup().get();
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
        assertEquals(3, stored.get(0).getTemplateIndex());
        assertEquals("Party", server.invite(id).title);
        String[] uploaded = server.attachFolder(id).list();
        assertEquals(1, uploaded.length);
        assertTrue(uploaded[0].startsWith("9876543210_Asha_"));
        File template = new File(Environment.getExternalStoragePublicDirectory(
                Environment.getExternalStorageDirectory() + File.separator + "Invite"), id);
        assertTrue(template.length() > 0);

        Dialog share = ShadowDialog.getLatestDialog();
        String text = ((TextView) share.findViewById(R.id.urltext)).getText().toString();
        String prefix = "Invitation [Asha]- Party\nClick here to RSVP ";
        assertTrue(text, text.startsWith(prefix));
        assertTrue(get(text.substring(prefix.length())).contains("<h1>Party</h1>"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void templateIsDarkenedByTheTranslucentBlackOverlay() throws Exception {
        String id = createInvite("Party", false);
        Bitmap written = BitmapFactory.decodeFile(new File(Environment.getExternalStoragePublicDirectory(
                Environment.getExternalStorageDirectory() + File.separator + "Invite"), id).getPath());
        int template = BitmapFactory.decodeResource(app.getResources(), R.drawable.birthday_1).getPixel(5, 5);
        int overlay = app.getResources().getColor(R.color.black_transparent);
        int pixel = written.getPixel(5, 5);
        float keep = 1 - Color.alpha(overlay) / 255f;
        assertEquals(Color.red(template) * keep, Color.red(pixel), 1);
        assertEquals(Color.green(template) * keep, Color.green(pixel), 1);
        assertEquals(Color.blue(template) * keep, Color.blue(pixel), 1);
    }
}
