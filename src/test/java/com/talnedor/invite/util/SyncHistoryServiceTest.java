/*
 * Follows one guest answer end to end. The answer is posted to the invitation page,
 * InviteListActivity is opened, and the SyncHistoryService it starts is run by hand. The test then
 * checks the list row's count and unread badge, the stored individual answer, the notification and
 * the detail screen's accepted count.
 */
package com.talnedor.invite.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talnedor.invite.AppTestBase;
import com.talnedor.invite.InviteDetailActivity;
import com.talnedor.invite.InviteListActivity;
import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;
import com.talnedor.invite.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SyncHistoryServiceTest extends AppTestBase {

    /** A guest answers on the invitation page, as a browser posts its form. */
    static void answer(String id, String name, String mobile, String action, String attendees) throws Exception {
        // Posting to this page records an answer; a GET would only show the form.
        HttpURLConnection page = (HttpURLConnection) new URL(
                "http://invite-host.example/app/showBirthdayInvitation.php?id=" + id).openConnection();
        page.setDoOutput(true);
        try (OutputStream out = page.getOutputStream()) {
            // The values are sent without URL encoding, so they must not contain '&' or '=';
            // "See+you" form-decodes to "See you".
            out.write(("name=" + name + "&mobile=" + mobile + "&action=" + action
                    + "&comment=See+you&attendees=" + attendees).getBytes("UTF-8"));
        }
        // A 200 means the page accepted the answer for this invitation id.
        assertEquals(200, page.getResponseCode());
    }

    /** Runs the sync that InviteListActivity starts. */
    static void sync(InviteListActivity list) {
        // Started intents are taken in order, passing over those without a component, until the
        // first explicit one.
        Intent started = shadowOf(list).getNextStartedService();
        while (started.getComponent() == null) {
            started = shadowOf(list).getNextStartedService();
        }
        assertEquals(SyncHistoryService.class.getName(), started.getComponent().getClassName());
        // Robolectric only records started services, so the service is built and onHandleIntent is
        // called directly on this thread.
        Robolectric.buildIntentService(SyncHistoryService.class, started).create().get().onHandleIntent(started);
    }

    private static String textOf(ListView rows, int id) {
        // The adapter builds row 0's view afresh, so it reflects current data rather than what was
        // last drawn.
        return ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(id)).getText().toString();
    }

    @Test
    public void guestsAnswerIsStoredMarkedUnreadNotifiedAndCounted() throws Exception {
        String id = createInvite("Party", false);
        answer(id, "Ravi", "9000000001", "Invite_Accept", "3");
        InviteListActivity list = Robolectric.buildActivity(InviteListActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.invite_list_view);
        // Before the sync no answer is stored, so the count shows 0.
        assertEquals("0", textOf(rows, R.id.text_count));
        sync(list);
        idle();
        // the open list reloads when the sync's completion broadcast arrives
        assertEquals("3", textOf(rows, R.id.text_count));
        // The badge shows because the sync marks the invitation unread, which is checked directly
        // further down.
        assertEquals(View.VISIBLE, rows.getAdapter().getView(0, null, rows).findViewById(R.id.badgeLayout).getVisibility());

        ArrayList<InviteData> answers = GeneralDBHandler.getInviteIndividualData(id);
        // One post gives one stored individual answer.
        assertEquals(1, answers.size());
        assertEquals("Ravi", answers.get(0).getReceivedFromName());
        assertEquals("Invite_Accept", answers.get(0).getResponseAction());
        assertEquals("See you", answers.get(0).getResponseComment());
        assertTrue(GeneralDBHandler.getInviteData().get(0).getUnread());
        NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        // Tapping the notification is expected to open the invitation list.
        assertEquals(InviteListActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        InviteDetailActivity detail = openDetail(id);
        // The accepted count is 1 (one answer), while the list showed 3, the attendee count that
        // answer gave.
        assertEquals("1", ((TextView) detail.findViewById(R.id.acceptedTextView)).getText().toString());
    }
}
