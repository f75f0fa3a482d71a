/*
 * Signs up, opens the name screen from the home menu and checks renaming. A name with "#" gets a
 * field error and nothing is sent. A plain name reaches both the server and the preferences and
 * brings up a success dialog, whose confirm button starts the home screen.
 */
package com.talnedor.invite;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class NameActivityTest extends AppTestBase {

    @Test
    public void newNameIsSentAndSavedAndASpecialCharacterIsRefused() {
        signUp("Asha", "9876543210");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(home).clickMenuItem(R.id.action_name);
        NameActivity nameScreen = open(NameActivity.class).get();
        EditText name = (EditText) nameScreen.findViewById(R.id.nametxt);
        // The name screen opens prefilled with the name given at sign-up.
        assertEquals("Asha", name.getText().toString());

        name.setText("Asha#1");
        shadowOf(nameScreen).clickMenuItem(R.id.action_save);
        idle();
        assertNotNull(name.getError());
        // A null result means no name was sent to the server for this number.
        assertNull(server.name("9876543210"));

        name.setText("Asha Rao");
        shadowOf(nameScreen).clickMenuItem(R.id.action_save);
        idle();
        assertEquals("Asha Rao", server.name("9876543210"));
        assertEquals("Asha Rao", app.getSharedPreferences("myPref", 0).getString("myName", null));
        SweetAlertDialog done = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(SweetAlertDialog.SUCCESS_TYPE, done.getAlerType());
        done.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(nameScreen).getNextStartedActivity().getComponent().getClassName());
    }
}
