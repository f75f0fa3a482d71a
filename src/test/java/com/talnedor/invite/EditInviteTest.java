package com.talnedor.invite;

import android.widget.EditText;

import com.talnedor.invite.Model.GeneralDBHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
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
        idle();

        assertEquals("Garden party", server.invite(id).title);
        assertEquals(1, GeneralDBHandler.getInviteData().size());
        assertEquals("Garden party", GeneralDBHandler.getInviteData(id).getTitle());
    }
}
