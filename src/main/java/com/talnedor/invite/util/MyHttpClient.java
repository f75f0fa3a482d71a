package com.talnedor.invite.util;

import android.content.Context;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The HttpClient that IOFromServer posts through.
 */
public class MyHttpClient extends DefaultHttpClient {

    /**
     * The context is not used; this builds a plain DefaultHttpClient.
     */
    public MyHttpClient(Context context) {
        super();
    }
}
