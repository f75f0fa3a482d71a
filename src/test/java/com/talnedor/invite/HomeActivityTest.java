/*
 * Walks the first-run path of the launcher screen. It checks sign-up validation, then storing the
 * name and mobile number in the "myPref" shared preferences, then the template grid and the menu.
 * Robolectric records started intents instead of launching them, so each navigating click is
 * checked through getNextStartedActivity().
 */
package com.talnedor.invite;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class HomeActivityTest extends AppTestBase {

    @Test
    public void firstStartSignsUpThenOpensATemplate() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = (HomeActivity) Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        assertEquals(HomeActivity.class.getName(), launch.getComponent().getClassName());
        EditText name = (EditText) home.findViewById(R.id.signup_name);
        EditText mobile = (EditText) home.findViewById(R.id.signup_mobile);
        View start = home.findViewById(R.id.signup_btn);

        start.performClick();
        // An empty name is refused with an error set on the name field.
        assertNotNull(name.getError());

        name.setText("Asha");
        // A mobile value with a letter and too few digits must be refused before anything is
        // stored, which the null preference check below confirms.
        mobile.setText("98x765");
        start.performClick();
        assertNotNull(mobile.getError());
        assertNull(app.getSharedPreferences("myPref", 0).getString("MobileNo", null));

        mobile.setText("9876543210");
        start.performClick();
        assertEquals("9876543210", app.getSharedPreferences("myPref", 0).getString("MobileNo", null));
        assertEquals("Asha", app.getSharedPreferences("myPref", 0).getString("myName", null));

        GridView templates = (GridView) home.findViewById(R.id.template_grid);
        assertEquals(View.VISIBLE, templates.getVisibility());
        assertEquals(10, templates.getAdapter().getCount());
        // The tapped grid position reaches CreateInvitationActivity as the int extra "position";
        // the -1 below is only the fallback used when the extra is absent.
        templates.performItemClick(null, 3, 3);
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateInvitationActivity.class.getName(), create.getComponent().getClassName());
        assertEquals(3, create.getIntExtra("position", -1));

        ShadowActivity shadow = shadowOf(home);
        shadow.clickMenuItem(R.id.action_invitations);
        assertEquals(InviteListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }
}
