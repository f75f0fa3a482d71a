/*
 * Runs one name-to-address lookup when the done item is chosen and sends every outcome into
 * choose(). An empty field, a failed lookup or no match sets an error on the field and keeps the
 * screen open, while a match is returned as the activity result and finishes the screen. Which
 * Geocoder call is used depends on the API level, but both paths reach choose() on the main
 * thread.
 */
package com.talnedor.invite;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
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
    /**
     * Package-visible; CreateInvitationTest reaches it to supply lookup results.
     */
    Geocoder geocoder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_invite);
        placeText = (EditText) findViewById(R.id.place_search);
        geocoder = new Geocoder(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the create screen's menu; only action_done is handled below.
        getMenuInflater().inflate(R.menu.create_invitation_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.action_done) {
            return super.onOptionsItemSelected(item);
        }
        final String place = placeText.getText().toString().trim();
        if (place.isEmpty()) {
            // Skips the lookup entirely, and a null list makes choose() show the error.
            choose(place, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From API 33 the lookup answers through a listener, off the main thread.
            geocoder.getFromLocationName(place, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(final List<Address> addresses) {
                    // Views may only be touched on the main thread, so choose() is posted there.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            choose(place, addresses);
                        }
                    });
                }

                @Override
                public void onError(String errorMessage) {
                    // A failed lookup is handled the same as no match.
                    onGeocode(null);
                }
            });
        } else {
            try {
                // Before API 33 this call blocks until the lookup ends, and at most one address is
                // requested.
                choose(place, geocoder.getFromLocationName(place, 1));
            } catch (IOException e) {
                choose(place, null);
            }
        }
        return true;
    }

    /** Returns the first match to the screen that asked, or refuses the field when there is none. */
    private void choose(String place, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            placeText.setError(getString(R.string.Please_enter));
            return;
        }
        Address address = addresses.get(0);
        Intent result = new Intent();
        // Coordinates travel as strings under "lattitude" and "longitude". For example, latitude
        // 12.5 becomes "12.5", which is what the stored invitation later holds.
        result.putExtra("lattitude", String.valueOf(address.getLatitude()));
        result.putExtra("longitude", String.valueOf(address.getLongitude()));
        result.putExtra("selectedPlaceName", address.getAddressLine(0) != null ? address.getAddressLine(0) : place);
        setResult(RESULT_OK, result);
        finish();
    }
}
