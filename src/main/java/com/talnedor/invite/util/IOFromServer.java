/*
 * Sends form-encoded POST requests to the invite server and returns the response only when the
 * status is 200. postAndHandleExceptions chooses between the flapapp and GCM paths by script name,
 * then retries once on the GCM path whenever post returned null. post turns both non-200 answers
 * and thrown exceptions into null, so callers see only success or null.
 */
package com.talnedor.invite.util;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class IOFromServer {

    /**
     * Handed to each MyHttpClient that post creates.
     */
    private Context context;

    public IOFromServer(Context cntx) {
        this.context = cntx;
    }

    /**
     * Posts to the server path matching the script, falling back to the GCM path
     * when no successful response was received.
     *
     * @param remaningURL script name
     * @param params      post parameters
     * @return the response, or null on failure
     */
    public HttpResponse postAndHandleExceptions(String remaningURL, Map<String, String> params) {
        HttpResponse response = null;
        // Matching ignores case, but the URL keeps the caller's casing of the script name.
        if (remaningURL.equalsIgnoreCase("downloadEvent.php") ||
                remaningURL.equalsIgnoreCase("reScheduleQuickSendPush.php") ||
                remaningURL.equalsIgnoreCase("fwdToNonFlapAppUser.php") ||
                remaningURL.equalsIgnoreCase("quickSendPush.php") ||
                remaningURL.equalsIgnoreCase("graphId.php") || remaningURL.equalsIgnoreCase("getViewCountForInvite.php")) {
            response = post("https://www.invite-server.example/flapapp/" + remaningURL, params);
        } else {
            response = post("https://www.invite-server.example/GCM/" + remaningURL, params);
        }

        // A failed flapapp script is retried on the GCM path, e.g. quickSendPush.php. A script
        // already sent to the GCM path is posted a second time to the same URL.
        if (response == null) {
            response = post("https://www.invite-server.example/GCM/" + remaningURL, params);
        }
        return response;
    }

    /**
     * Method to handle the post request to the server; returns null unless the status code is 200.
     */
    public HttpResponse post(String endpoint, Map<String, String> params) {
        HttpResponse response = null;
        // A new client is built for every request; nothing is reused between calls.
        HttpClient httpclient = new MyHttpClient(context);
        HttpPost httppost = new HttpPost(endpoint);

        try {
            // Add parameters
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                    params.size());
            for (Map.Entry<String, String> param : params.entrySet()) {
                nameValuePairs.add(new BasicNameValuePair(param.getKey(), param
                        .getValue()));
            }

            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
                    HTTP.UTF_8));

            response = httpclient.execute(httppost);
            if (response != null) {
                // Any status other than 200 becomes null, the same result as a network failure.
                if (response.getStatusLine().getStatusCode() != 200) {
                    response = null;
                }
            }
        } catch (ClientProtocolException e) {
            // Handle HTTP protocol errors
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

}
