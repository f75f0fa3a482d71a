/*
 * Chooses between the sign-up form and the template grid from one stored preference: a saved
 * "MobileNo" in the "myPref" preferences means the person is signed up. onCreate wires the views
 * and the grid adapter, and showScreen then switches which layout is visible and rebuilds the
 * menu. onClick checks and saves the details and calls showScreen again, so the switch happens
 * without a restart. A grid tap sends the tapped position to CreateInvitationActivity. The menu,
 * filled only once signed up, opens the invitation list or NameActivity.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import com.talnedor.invite.util.GeneralUtil;

/**
 * The launcher: on the first start it asks for the person's name and mobile number, then shows
 * the templates; tapping one starts CreateInvitationActivity on it.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Template drawables in grid order. The adapter's position is the index into this array, and
     * that position is what a tap sends on.
     */
    int[] images = {R.drawable.birthday_1, R.drawable.birthday_2, R.drawable.birthday_3, R.drawable.birthday_4, R.drawable.birthday_5, R.drawable.birthday_6, R.drawable.birthday_7, R.drawable.birthday_8, R.drawable.birthday_9, R.drawable.birthday_10};
    SharedPreferences wmbPreference;
    View signupLayout;
    GridView templateGrid;
    EditText nameText, mobileText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout);
        wmbPreference = getSharedPreferences("myPref", MODE_PRIVATE);
        signupLayout = findViewById(R.id.signup_layout);
        templateGrid = (GridView) findViewById(R.id.template_grid);
        nameText = (EditText) findViewById(R.id.signup_name);
        mobileText = (EditText) findViewById(R.id.signup_mobile);
        findViewById(R.id.signup_btn).setOnClickListener(this);
        templateGrid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return images.length;
            }

            @Override
            public Object getItem(int position) {
                return images[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled view when the grid offers one. It is always an ImageView
                // because this adapter only makes ImageViews, and the padding and image are set
                // again on each bind.
                ImageView imageView = convertView == null ? new ImageView(HomeActivity.this) : (ImageView) convertView;
                imageView.setAdjustViewBounds(true);
                imageView.setPadding(8, 8, 8, 8);
                imageView.setImageResource(images[position]);
                return imageView;
            }
        });
        templateGrid.setOnItemClickListener(this);
        showScreen();
    }

    private boolean isSignedUp() {
        // Only the mobile number decides sign-up. "myName" is saved alongside it but is not
        // checked here.
        return wmbPreference.getString("MobileNo", null) != null;
    }

    private void showScreen() {
        signupLayout.setVisibility(isSignedUp() ? View.GONE : View.VISIBLE);
        templateGrid.setVisibility(isSignedUp() ? View.VISIBLE : View.GONE);
        // Makes onCreateOptionsMenu run again, so the menu appears right after sign-up instead of
        // on the next start.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onClick(View v) {
        String name = nameText.getText().toString().trim();
        String mobile = mobileText.getText().toString().trim();
        // The name is checked first; when it is empty, the mobile number is not checked at all.
        if (name.isEmpty()) {
            nameText.setError(getString(R.string.Please_enter));
        } else if (!GeneralUtil.isNumricOnly(mobile)) {
            mobileText.setError(getString(R.string.Please_enter));
        } else {
            // commit() writes synchronously, so the isSignedUp() calls inside showScreen() already
            // see the new number.
            wmbPreference.edit().putString("myName", name).putString("MobileNo", mobile).commit();
            showScreen();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, CreateInvitationActivity.class);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Before sign-up nothing is inflated, so the menu stays empty.
        if (isSignedUp()) {
            getMenuInflater().inflate(R.menu.home_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_invitations) {
            startActivity(new Intent(this, InviteListActivity.class));
        } else if (item.getItemId() == R.id.action_name) {
            startActivity(new Intent(this, NameActivity.class));
        }
        return super.onOptionsItemSelected(item);
    }
}
