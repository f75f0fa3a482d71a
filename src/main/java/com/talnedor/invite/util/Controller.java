/*
 * Application subclass with two helpers. One checks connectivity by reading the active network
 * from ConnectivityManager; the other builds a SweetAlertDialog whose style follows a status flag.
 */
package com.talnedor.invite.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The application: answers whether a network is up and shows the app's alert dialog.
 */
public class Controller extends Application {

    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both give false.
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void showAlertDialog(Context context, String title, String message, Boolean status) {
        // status is unboxed, so it must not be null. True picks the success style and false the
        // error style.
        new SweetAlertDialog(context, status ? SweetAlertDialog.SUCCESS_TYPE : SweetAlertDialog.ERROR_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .show();
    }
}
