/*
 * Lets the user change their display name. onCreate fills the field from the name stored under
 * myName in the myPref preferences and reads the mobile number kept there. Any menu item other
 * than up checks the name and, if it passes, posts it with the mobile number on a background task.
 * On a 200 reply the new name is saved under myName. Success and failure both go back to
 * HomeActivity.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.talnedor.invite.Model.GeneralDBHandler;
import com.talnedor.invite.Model.UserData;
import com.talnedor.invite.util.Controller;
import com.talnedor.invite.util.IOFromServer;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;

public class NameActivity extends AppCompatActivity {


    SharedPreferences wmbPreference;
    private UserData profile;
    private GeneralDBHandler dpprofile;
    private String mobileNo=null;
    private String oldUserName=null;
    private String newUserName=null;
    EditText nametxt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.name_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        nametxt = (EditText)findViewById(R.id.nametxt);
        // The same preferences file and keys are written again in onPostExecute, so the name shown
        // here is the last one saved.
        wmbPreference = getSharedPreferences("myPref", MODE_PRIVATE);
        mobileNo = wmbPreference.getString("MobileNo", null);
        oldUserName = wmbPreference.getString("myName", null);

        nametxt.setText(oldUserName);
        // Puts the cursor after the current name so typing adds to it.
        nametxt.setSelection(nametxt.getText().length());

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.social_login_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Controller aController = (Controller) getApplicationContext();
        // The connection check runs before the switch, so while offline even the up button shows
        // the alert instead of closing the screen.
        if (!aController.isConnectingToInternet()) {
            aController.showAlertDialog(NameActivity.this,
                    getString(R.string.Internet_connection_Error),
                    getString(R.string.Please_connect_message), false);
        }
        else {
            switch (item.getItemId()) {
                case android.R.id.home:
                    finish();
                    break;
                // Every menu item other than up counts as save.
                default:

                    // Trimming first means a name of only spaces becomes empty and fails the check
                    // below.
                    newUserName = nametxt.getText().toString().trim();

                    String special = "'!@#=$%^*_\"";
                    // Rejects a name holding any of the listed characters anywhere in it; for
                    // example, "Ann_B" fails on the underscore, while "Ann B" passes.
                    String pattern = ".*["+ Pattern.quote(special)+"].*";
                    boolean hasSpecialChar;
                    hasSpecialChar = newUserName.matches(pattern);

                    if ((newUserName == null || newUserName.isEmpty()) || hasSpecialChar) {

                        nametxt.setError(getString(R.string.Enter_and_avoid));
                    }
                    else {
                        nametxt.setError(null);
                        postData();
                    }
            }
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The request runs on ChangeNameAsuncTask and its reply is handled in onPostExecute, so this
     * method always returns null.
     */
    public HttpResponse postData() {
        new ChangeNameAsuncTask().execute();
        return null;
    }
        /**
         * Posts the new name for the stored mobile number and shows progress, then success or
         * error, in one SweetAlertDialog.
         */
        class ChangeNameAsuncTask extends AsyncTask<String, Void, HttpResponse> {
        private Exception exception;
        SweetAlertDialog pdialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is made before the request starts and is changed, not replaced,
            // once the reply arrives.
            pdialog=new SweetAlertDialog(NameActivity.this,SweetAlertDialog.PROGRESS_TYPE)
                    .setTitleText("updating...");
            pdialog.getProgressHelper().setBarColor(getResources().getColor(R.color.blue_btn_bg_color));
            pdialog.show();

        }

        protected HttpResponse doInBackground(String... urls) {
            HttpResponse res = null;
            try {
                // The mobile number is the one read in onCreate; if none was stored it is sent as
                // null.
                Map<String, String> newParamsArgs = new HashMap<String, String>();
                newParamsArgs.put("mobileno", mobileNo);
                newParamsArgs.put("newName", newUserName);
                IOFromServer iof = new IOFromServer(getApplicationContext());
                res = iof.postAndHandleExceptions("changeUserName.php", newParamsArgs);
            } catch (Exception e) {
                // The exception is kept, but res stays null, so onPostExecute treats it like any
                // other failure.
                this.exception = e;
            }
            return res;

        }

        protected void onPostExecute(HttpResponse res) {
            // Only a 200 reply counts as success; a null reply or any other status shows the error
            // dialog.
            if ( res!=null && res.getStatusLine().getStatusCode() == 200 ) {

                SharedPreferences.Editor wmbPreferenceEditor = wmbPreference.edit();
                // Saved under the key read in onCreate, so the new name is shown the next time
                // this screen opens.
                wmbPreferenceEditor.putString("myName", newUserName);
                wmbPreferenceEditor.commit();

                pdialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
                pdialog.setTitleText(getString(R.string.Name_change_successful));
                pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        // CLEAR_TOP brings back an existing HomeActivity and closes the screens
                        // above it, then this screen finishes.
                        Intent i = new Intent(NameActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }

                }).show();

            } else {

                // On failure the stored name is left as it was, and confirming still returns to
                // HomeActivity.
                pdialog.changeAlertType(SweetAlertDialog.ERROR_TYPE);
                pdialog.setTitleText(getString(R.string.something_wrong));
                pdialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {

                        Intent i = new Intent(NameActivity.this, HomeActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);
                        finish();
                    }
                }).show();
            }
        }
    }


}
