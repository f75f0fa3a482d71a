/*
 * Exercises the invitation detail screen: its view counter, the details, photo and map tabs, the
 * per-answer guest counts, and how it survives pause, resume and recreation. Some invitations come
 * from createInvite and are then found on the stub server. Others are written straight into the
 * local store with GeneralDBHandler and the InviteListTest builders. Tests that tap a tab call
 * idle() before reading the views it shows. The photo tests also switch the server's unavailable
 * flag to check what the screen keeps when a refresh fails.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.GeneralUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InviteDetailTest extends AppTestBase {

    @Test
    public void viewCountShowsThePageOpenings() throws Exception {
        String id = createInvite("Party", false);
        get("http://eventhost.example/flapapp/showBirthdayInvitation.php?id=" + id);
        get("http://invite.example/flapapp/showBirthdayInvitation.php?id=" + id);
        InviteDetailActivity detail = openDetail(id);
        assertEquals("Party", ((TextView) detail.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("2", ((TextView) detail.findViewById(R.id.viewCount)).getText().toString());
    }

    @Test
    public void photoTabListsTheUploadedPhotoAndKeepsIt() throws Exception {
        String id = createInvite("Party", true);
        InviteDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.photoBtn).performClick();
        idle();
        ListView photos = (ListView) detail.findViewById(android.R.id.list);
        assertEquals(1, photos.getAdapter().getCount());
        // The uploaded file's name is read from the server's attachment folder for this
        // invitation, and the local store must hold the same name under the "attach" kind.
        String uploaded = server.attachFolder(id).list()[0];
        assertEquals(uploaded, GeneralDBHandler.getImageItems(id, "attach").get(0));
        photos.performItemClick(null, 0, 0);
        Intent pager = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // The pager receives full image addresses built from a fixed prefix, the date taken from
        // the id, the id and the file name, in that order.
        assertEquals("https://www.eventhost.example/files/attach/" + GeneralUtil.getDateFromId(id) + "/" + id + "/" + uploaded,
                pager.getStringArrayExtra("com.nostra13.example.universalimageloader.IMAGES")[0]);
    }

    @Test
    public void photosStayListedWhenARefreshFindsNothingNewOrFails() throws Exception {
        String id = createInvite("Party", true);
        InviteDetailActivity detail = openDetail(id);
        detail.findViewById(R.id.photoBtn).performClick();
        idle();
        // Going back to details and then to photos again refreshes the list, and this second fetch
        // finds the same single photo.
        detail.findViewById(R.id.detailBtn).performClick();
        detail.findViewById(R.id.photoBtn).performClick();
        idle();
        // With at least one photo listed, the no-image view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.noImage).getVisibility());
        server.unavailable = true;
        try {
            detail.findViewById(R.id.detailBtn).performClick();
            detail.findViewById(R.id.photoBtn).performClick();
            idle();
        } finally {
            server.unavailable = false;
        }
        assertEquals(1, ((ListView) detail.findViewById(android.R.id.list)).getAdapter().getCount());
    }

    @Test
    public void resumesAndTabTapsKeepOneTabAndTheScreenSurvivesRotation() {
        GeneralDBHandler.saveInviteInDB(InviteListTest.invite("11120300101120000000", "Party", false));
        ActivityController<InviteDetailActivity> screen = Robolectric.buildActivity(InviteDetailActivity.class,
                new Intent().putExtra("invite_id", "11120300101120000000")).setup();
        // The pause and resume before the taps check that resuming does not leave a second tab
        // fragment behind.
        screen.pause().resume();
        screen.get().findViewById(R.id.photoBtn).performClick();
        screen.get().findViewById(R.id.detailBtn).performClick();
        idle();
        List<Fragment> tabs = new ArrayList<>(screen.get().getSupportFragmentManager().getFragments());
        // The support FragmentManager's list can hold null slots for removed fragments, so these
        // are dropped before counting.
        tabs.removeAll(Collections.singleton(null));
        assertEquals(1, tabs.size());
        screen.recreate();
        idle();
        // After recreation, the details tab, which was the last one tapped, must still be marked
        // selected.
        assertTrue(screen.get().findViewById(R.id.detailBtn).isSelected());
    }

    /**
     * Returns the text of the TextView with the given id as a String.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void detailsTabShowsTheFieldsAndEditOpensThisInvitation() throws Exception {
        String id = createInvite("Party", false);
        InviteDetailActivity detail = openDetail(id);
        assertEquals("Cake at four", text(detail, R.id.detail_comment));
        // Only the time part is checked, and the message argument shows the actual text if the
        // check fails.
        assertTrue(text(detail, R.id.detail_start), text(detail, R.id.detail_start).endsWith("6:30 PM"));
        assertEquals("Town hall", text(detail, R.id.detail_place));
        detail.findViewById(R.id.edit_btn).performClick();
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(EditInviteActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(id, edit.getStringExtra("id"));
    }

    @Test
    public void mapTabShowsThePlaceAndOpensAMapAtItsCoordinates() {
        InviteData invite = InviteListTest.invite("11120300101120000000", "Party", false);
        invite.setLocation("Town hall");
        invite.setLattitude("12.5");
        invite.setLongitude("77.25");
        GeneralDBHandler.saveInviteInDB(invite);
        InviteDetailActivity detail = openDetail(invite.getId());
        detail.findViewById(R.id.mapBtn).performClick();
        idle();
        assertTrue(detail.findViewById(R.id.mapBtn).isSelected());
        // The place label puts the location on one line and the coordinates on the next, for
        // example "Town hall" then "12.5, 77.25".
        assertEquals("Town hall\n12.5, 77.25", text(detail, R.id.map_place));
        detail.findViewById(R.id.map_open).performClick();
        Intent map = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The map is opened with a geo: URI that holds latitude then longitude with no space, for
        // example geo:12.5,77.25.
        assertEquals("geo:12.5,77.25", map.getDataString());
    }

    @Test
    public void aCountListsTheGuestsWithThatAnswerAndZeroSaysNoRecord() {
        String id = "11120300101120000000";
        GeneralDBHandler.saveInviteInDB(InviteListTest.invite(id, "Party", false));
        GeneralDBHandler.addToIndividualHistory(InviteListTest.answer(id, "ravi", "Invite_Accept", "2"), "9000000001", "Ravi");
        GeneralDBHandler.addToIndividualHistory(InviteListTest.answer(id, "mina", "Invite_Accept", "1"), "9000000002", "Mina");
        GeneralDBHandler.addToIndividualHistory(InviteListTest.answer(id, "joe", "Invite_Denied", "0"), "9000000003", "Joe");
        InviteDetailActivity detail = openDetail(id);
        // These are counts of guests, not attendees: Ravi and Mina accepted with 2 and 1
        // attendees, which gives "2", not "3".
        assertEquals("2", text(detail, R.id.acceptedTextView));
        assertEquals("1", text(detail, R.id.deniedTextView));

        detail.findViewById(R.id.acceptedTextView).performClick();
        IndividualListActivity guests = open(IndividualListActivity.class).get();
        ListView list = (ListView) guests.findViewById(R.id.individual_list);
        assertEquals(2, list.getAdapter().getCount());
        // Each row has three lines: the name with the number in brackets, the comment, then the
        // attendee count. Ravi comes first here.
        assertEquals("Ravi (9000000001)\nSee you\nAttendees: 2", list.getAdapter().getItem(0));

        detail.findViewById(R.id.maybeTextView).performClick();
        // No guest answered maybe, so tapping that zero count shows a toast and starts no
        // activity.
        assertEquals("No record", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
