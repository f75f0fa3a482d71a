/*
 * Drives the invitation edit screen under Robolectric and checks where the changes land: on the
 * stub server reached through the shared server field, and in the local store read through
 * GeneralDBHandler. One test enters the editor from an invitation's detail screen and renames it.
 * The other picks a start date, recreates the activity as a rotation would, and then saves. Each
 * save is a menu click followed by idle(), and the assertions come only after that call.
 */
package com.talnedor.invite;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.util.GeneralUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class EditInviteTest extends AppTestBase {

    @Test
    public void invitationOpenedFromItsDetailIsChangedUnderTheSameId() throws Exception {
        // saved without an end time, which the edit screen must still open
        String id = createInvite("Party", false);
        InviteDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.edit_btn).performClick();
        EditInviteActivity edit = open(EditInviteActivity.class).get();
        EditText title = (EditText) edit.findViewById(R.id.title_editText);
        assertEquals("Party", title.getText().toString());

        title.setText("Garden party");
        shadowOf(edit).clickMenuItem(R.id.action_done);
        // idle() comes before the checks because they read what the save sent to the server and
        // wrote to the store.
        idle();

        assertEquals("Garden party", server.invite(id).title);
        // A single row with the new title shows that the edit replaced the saved invitation under
        // its id rather than adding a second one.
        assertEquals(1, GeneralDBHandler.getInviteData().size());
        assertEquals("Garden party", GeneralDBHandler.getInviteData(id).getTitle());
    }

    @Test
    public void aStartDatePickedBeforeARotationIsTheOneSent() throws Exception {
        String id = createInvite("Party", false);
        ActivityController<EditInviteActivity> screen = Robolectric.buildActivity(EditInviteActivity.class,
                new Intent().putExtra("id", id)).setup();
        // Two years past the current year keeps the picked date in the future on whatever day the
        // test runs.
        int year = Calendar.getInstance().get(Calendar.YEAR) + 2;
        screen.get().findViewById(R.id.start_date_btn).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 4 is May, which matches "21-05-" in the expected
        // value below.
        date.updateDate(year, 4, 21);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // recreate() destroys and rebuilds the activity, and the date sent afterwards must still
        // be the one picked before.
        screen.recreate();
        shadowOf(screen.get()).clickMenuItem(R.id.action_done);
        idle();
        // The expected value is the picked day at 18:30 in the device's default zone, converted to
        // UTC; in a zone five hours ahead of UTC, for example, it becomes 13:30 on the same day.
        assertTrue(server.invite(id).message.contains("#utcStartDateAndTime=" + GeneralUtil.getConvertedDateString(
                "21-05-" + year + " 18:30:00", TimeZone.getDefault().getID(), "UTC")));
    }
}
