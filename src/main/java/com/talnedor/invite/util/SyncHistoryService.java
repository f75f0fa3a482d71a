/*
 * Background service that requests the message history for the stored mobile number, parses the
 * JSON array it returns and passes each entry's "msg" text to SyncHistoryServiceUtil. Each text
 * may carry name, mobile and message separated by carets. A completion broadcast is sent at the
 * end in every case, including a failed request or a parse error.
 */
package com.talnedor.invite.util;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talnedor.invite.Model.InviteData;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncHistoryService extends IntentService {
    InviteData data;
    String myMobileNo = null;
    String resultMsgString = null;
    InputStream is = null;

    StringBuilder sb = null;
    /**
     * These keep their values between entries, so an entry with fewer than three caret parts
     * reuses the previous entry's sender name and number.
     */
    private String nameFrom = null;
    private String mobileFrom = null;
    private String msg = null;

    public SyncHistoryService() {
        super("SyncHistoryService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String bufstring;
        SharedPreferences wmbPreference = getApplicationContext().getSharedPreferences(
                "myPref", MODE_PRIVATE);

        String myMobileNo = wmbPreference.getString("MobileNo", null);

        Map<String, String> params = new HashMap<String, String>();
        params.put("myMobileNumber", myMobileNo);
        String userPHP = "manageHistorySync.php";

        HttpResponse response = new IOFromServer(getApplicationContext()).postAndHandleExceptions(userPHP, params);

        // Only a 200 reply is parsed; any other status or a null response skips straight to the
        // broadcast.
        if (response != null && response.getStatusLine().getStatusCode() == 200) {
            try {

                bufstring = EntityUtils.toString(response.getEntity(), "UTF-8");
                JSONArray array = new JSONArray(bufstring);
                for (int i = 0; i < array.length(); i++) {

                    JSONObject e = (JSONObject) array.get(i);

                    msg = e.getString("msg").trim();

                    // message format: name^mobile^message
                    String[] StringAll = msg.split("\\^");
                    int StringLength = StringAll.length;

                    // With more than two parts, parts after the third are ignored: "Ann^555^hi^x"
                    // yields message "hi".
                    if (StringLength > 2) {
                        nameFrom = StringAll[0];
                        mobileFrom = StringAll[1];
                        msg = StringAll[2];
                    }

                    SyncHistoryServiceUtil util = new SyncHistoryServiceUtil();
                    util.processHistoryData(getApplicationContext(), msg, nameFrom, mobileFrom, i);
                }
            } catch (JSONException e) {
                // A parse failure stops the loop at that entry; entries handled before it have
                // already been stored.
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }


        }
        Intent intentmessage = new Intent();
        intentmessage.setAction("com.pluggedin.invite syncing completed");
        sendBroadcast(intentmessage);
        stopSelf();
    }
}
