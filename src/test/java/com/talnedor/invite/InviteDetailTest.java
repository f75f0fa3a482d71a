package com.talnedor.invite;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class InviteDetailTest extends AppTestBase {

    @Test
    public void viewCountShowsThePageOpenings() throws Exception {
        String id = createInvite("Party", false);
        get("http://eventhost.example/flapapp/showBirthdayInvitation.php?id=" + id);
        get("http://invite.example/flapapp/showBirthdayInvitation.php?id=" + id);
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class,
                new Intent().putExtra("invite_id", id)).setup().get();
        idle();
        assertEquals("Party", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.viewCount)).getText().toString());
    }

    @Test
    public void photoTabListsTheUploadedPhotoAndKeepsIt() throws Exception {
        String id = createInvite("Party", true);
        InviteDetailActivity detail = Robolectric.buildActivity(InviteDetailActivity.class,
                new Intent().putExtra("invite_id", id)).setup().get();
        idle();
        detail.findViewById(R.id.photoBtn).performClick();
        idle();
        ListView photos = (ListView) detail.findViewById(android.R.id.list);
        assertEquals(1, photos.getAdapter().getCount());
        String uploaded = server.attachFolder(id).list()[0];
        assertEquals(uploaded, GeneralDBHandler.getImageItems(id, "attach").get(0));
    }
}
