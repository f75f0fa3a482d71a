/*
 * Covers the invitation list screen and its ad banner, and provides two builders used by other
 * tests too. invite() makes an Invite-category record with a fixed start date and template index.
 * answer() makes a guest response whose individual id is the invite id, an underscore and the
 * guest. The list test saves into the store after setup and calls pause().resume() before checking
 * the list again.
 */
package com.talnedor.invite;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.util.GeneralUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class InviteListTest extends AppTestBase {

    static InviteData invite(String id, String title, boolean unread) {
        InviteData data = new InviteData();
        data.setId(id);
        data.setMessageCategory("Invite");
        data.setTitle(title);
        data.setStartDate("20-May-2030");
        data.setTemplateIndex(2);
        data.setUnread(unread);
        return data;
    }

    static InviteData answer(String inviteId, String guest, String action, String attendees) {
        InviteData data = new InviteData();
        data.setId(inviteId);
        data.setIndId(inviteId + "_" + guest);
        data.setResponseAction(action);
        data.setResponseComment("See you");
        data.setNoOfAttendees(attendees);
        return data;
    }

    private static View row(ListView list, int position) {
        // Builds a row view straight from the adapter with no view to reuse, so it shows the
        // adapter's current data for that position.
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void listShowsNewestFirstWithBadgeAndTotalsOpensAndDeletes() throws Exception {
        ActivityController<InviteListActivity> controller = Robolectric.buildActivity(InviteListActivity.class).setup();
        InviteListActivity screen = controller.get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.noInvitation).getVisibility());

        GeneralDBHandler.saveInviteInDB(invite("11120300101120000000", "Older", false));
        // The pause puts more than a second between the two saves, and the checks below expect the
        // later save in row 0.
        Thread.sleep(1100);
        GeneralDBHandler.saveInviteInDB(invite("11120300101120000001", "Newer", true));
        GeneralDBHandler.addToIndividualHistory(answer("11120300101120000000", "ravi", "Invite_Accept", "2"), "9000000001", "Ravi");
        GeneralDBHandler.addToIndividualHistory(answer("11120300101120000000", "mina", "Invite_MayBe", "3"), "9000000002", "Mina");
        controller.pause().resume();

        ListView list = (ListView) screen.findViewById(R.id.invite_list_view);
        assertEquals(2, list.getAdapter().getCount());
        TextView newer = (TextView) row(list, 0).findViewById(R.id.invite_title);
        assertEquals("Newer", newer.getText().toString());
        // The unread invitation shows its title in the accent color with a visible badge, while
        // the read one hides its badge.
        assertEquals(screen.getResources().getColor(R.color.accent), newer.getCurrentTextColor());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.badgeLayout).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.badgeLayout).getVisibility());
        // The total adds the attendees of every answer, including the maybe: 2 from Ravi plus 3
        // from Mina gives 5.
        assertEquals("5", ((TextView) row(list, 1).findViewById(R.id.text_count)).getText().toString());

        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("11120300101120000001", shadowOf(screen).getNextStartedActivity().getStringExtra("invite_id"));
        // Opening the unread invitation clears its unread flag in the store; get(0) here is the
        // newer one.
        assertFalse(GeneralDBHandler.getInviteData().get(0).getUnread());

        controller.pause().resume();
        idle();
        // After the reload, the older invitation is the second child, and menu item 0 deletes it,
        // which leaves only "Newer".
        list.showContextMenuForChild(list.getChildAt(1));
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        assertEquals(1, GeneralDBHandler.getInviteData().size());
        assertEquals("Newer", GeneralDBHandler.getInviteData().get(0).getTitle());
    }

    @Test
    public void bannerShowsOnALoadedAdOnlyWhileItsFlagIsOn() {
        InviteListActivity screen = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        AdView banner = (AdView) screen.findViewById(R.id.adView);
        banner.getAdListener().onAdLoaded();
        // A loaded ad alone keeps the banner hidden; only after the "AllOtrAds" status is set to
        // "true" does the next load show it.
        assertEquals(View.GONE, banner.getVisibility());
        GeneralUtil.setStatus(screen, Collections.singletonMap("AllOtrAds", "true"));
        banner.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
