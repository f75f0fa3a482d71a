package com.talnedor.invite;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import java.io.IOException;
import java.util.List;

/**
 * Picks the invitation's place: the typed text is looked up by the Geocoder, and the first match
 * goes back with its coordinates.
 */
public class MapInviteActivity extends AppCompatActivity {

    EditText placeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_invite);
        placeText = (EditText) findViewById(R.id.place_search);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.create_invitation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_done) {
            String place = placeText.getText().toString().trim();
            Address address = place.isEmpty() ? null : lookUp(place);
            if (address == null) {
                placeText.setError(getString(R.string.Please_enter));
            } else {
                Intent result = new Intent();
                result.putExtra("lattitude", String.valueOf(address.getLatitude()));
                result.putExtra("longitude", String.valueOf(address.getLongitude()));
                result.putExtra("selectedPlaceName", address.getAddressLine(0) != null ? address.getAddressLine(0) : place);
                setResult(RESULT_OK, result);
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private Address lookUp(String place) {
        try {
            List<Address> addresses = new Geocoder(this).getFromLocationName(place, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
