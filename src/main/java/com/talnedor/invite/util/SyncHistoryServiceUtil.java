/*
 * Stores one history message and raises a notification. Registration confirmations are skipped,
 * and only parsed messages whose category equals "Invite" (ignoring case) are marked unread, added
 * to individual history with the sender, and notified.
 */
package com.talnedor.invite.util;

import android.content.Context;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.InviteData;

public class SyncHistoryServiceUtil {

    public SyncHistoryServiceUtil() {

    }

    public void processHistoryData(Context context, String msg, String fromNameStr, String mobileNo, int index) {
        // inserting into DB
        if (!msg.contains("Registered on server.")) {
            String localLenguageMessage;
            InviteData data = ConversionUtility.getDataFromMessageString(msg);
            if (data.getMessageCategory().equalsIgnoreCase("Invite")) {
                GeneralDBHandler.init(context);
                GeneralDBHandler.setUnread(data.getId(), true);

                GeneralDBHandler.addToIndividualHistory(data, mobileNo, fromNameStr);
                localLenguageMessage = "Response Action";

                GeneralUtil.showNotification(context, localLenguageMessage, fromNameStr);
            }
        }
    }

}
