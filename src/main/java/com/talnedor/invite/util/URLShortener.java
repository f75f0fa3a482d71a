package com.talnedor.invite.util;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Asks the link shortener for a short form of a long URL.
 */
public class URLShortener {

    /**
     * Posts {"longUrl": longUrl} as JSON to address and returns the answer, or null when that fails.
     */
    public JSONObject getJSONFromUrl(String address, String longUrl) {
        try {
            HttpPost httpPost = new HttpPost(address);
            JSONObject request = new JSONObject();
            request.put("longUrl", longUrl);
            StringEntity entity = new StringEntity(request.toString(), "UTF-8");
            entity.setContentType("application/json");
            httpPost.setEntity(entity);
            // Every status is read; a body that is not a JSON object lands in the catch and gives
            // null.
            HttpResponse response = new DefaultHttpClient().execute(httpPost);
            return new JSONObject(EntityUtils.toString(response.getEntity(), "UTF-8"));
        } catch (Exception e) {
            // Network and parsing failures alike end here, so callers must check for null.
            e.printStackTrace();
            return null;
        }
    }
}
