/*
 * Lets the user buy a parking credit voucher. The user picks a city from a spinner whose position
 * 0 is a hint, and that fills a second spinner with the active voucher types for that city, taken
 * from the list passed in the launching intent. On the pay tap, the chosen positions are saved to
 * shared preferences and restored on the next start. The current location and offline GUID are
 * then gathered, and a TokenRequestsManager is started with the voucher type, the city code and a
 * push token, which is fetched first when none is stored. The mapping from city position to city
 * code appears both in rebuildListaValoriVoucher and in getVoucherCityBy, so the two must change
 * together.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.manager.LoggingManager;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.PushNotificationManager;
import eu.selveza.elmerio.ro.manager.TokenRequestsManager;
import eu.selveza.elmerio.ro.rest.parking.beep.VoucherTypes;
import eu.selveza.elmerio.ro.ui.adapter.SpinnerHintAdapter;
import eu.selveza.elmerio.ro.ui.fragments.parking.ro.BeepFragment;
import eu.selveza.elmerio.ro.util.GPSTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VoucherActivity extends AppCompatActivity {

    SharedPreferences prefs;
    ActionBar actionBar;
    Spinner orasSpinner, valoareSpinner;
    ArrayAdapter adapterValori;
    TextView orasVoucherTv;
    Button butonPlateste;

    /**
     * Backing list of adapterValori; it is cleared and refilled in place, so replacing the
     * instance would detach it from the adapter.
     */
    List<String> listaValori = new ArrayList<String>();
    /**
     * Voucher types from the launching intent; when the extra is absent it stays empty, and the
     * value spinner then only ever shows the placeholder.
     */
    List<VoucherTypes> voucherTypesList = new ArrayList<VoucherTypes>();

    /**
     * Preference keys holding the last city and value spinner positions; the city value is a raw
     * spinner position, so 0 is the hint and 1 is Oradea.
     */
    public static String ORAS_VOUCHER = "oras_voucher_prefs";
    private static String VALOARE_VOUCHER = "valoare_voucher_prefs";

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the app language each time the screen returns to the front.
        ELMERIOApp.updateResourcesLanguage(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager
                .getDefaultSharedPreferences(this);

        setContentView(R.layout.activity_voucher);
        LoggingManager.getInstance().log("[Window] Voucher activity started");
        actionBar = getSupportActionBar();
        // When the screen is opened from a notification, that notification is dismissed by the id
        // carried in the intent.
        if (getIntent().hasExtra("notif_id")) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(getIntent().getIntExtra("notif_id", 0));
        }

        if (getIntent().hasExtra(BeepFragment.VOUCHER_TYPES_EXTRA)) {
            voucherTypesList = getIntent().getExtras().getParcelableArrayList(BeepFragment.VOUCHER_TYPES_EXTRA);
        }

        if (actionBar != null) {
            actionBar.setTitle(R.string.cumparare_voucher_bip);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        orasSpinner = findViewById(R.id.orasSpinner);
        orasVoucherTv = findViewById(R.id.orasTv);
        List<String> orase_voucher = new ArrayList<String>();
        orase_voucher.add("Oradea");
        orase_voucher.add("Timișoara");
        ArrayAdapter<String> dataAdapter_oras = new ArrayAdapter<String>(this, R.layout.tip_lista_selectie_oras_voucher_bip, orase_voucher);
        orasSpinner.setAdapter(new SpinnerHintAdapter(dataAdapter_oras, R.layout.spinner_dropdown_selectie_oras_voucher, this));

        valoareSpinner = findViewById(R.id.valoareSpinner);

        adapterValori = new ArrayAdapter<String>(this, R.layout.tip_lista_selectie_oras_voucher_bip, listaValori);
        valoareSpinner.setAdapter(adapterValori);


        // Restores the previous choice. The stored city position includes the hint, so 1 is
        // subtracted before rebuilding the values; for example, a stored 2 rebuilds the Timișoara
        // (code "1") vouchers. The value position is applied only after that list exists.
        if(prefs.getInt(ORAS_VOUCHER, -1) != -1){
            orasSpinner.setSelection(prefs.getInt(ORAS_VOUCHER, -1));
            rebuildListaValoriVoucher(prefs.getInt(ORAS_VOUCHER, -1) - 1);
            if(prefs.getInt(VALOARE_VOUCHER, -1) != -1){
                valoareSpinner.setSelection(prefs.getInt(VALOARE_VOUCHER, -1));
            }
        }

        // Consuming ACTION_DOWN while the city hint is selected keeps the value dropdown closed
        // and shows a prompt instead.
        valoareSpinner.setOnTouchListener((v, event) -> {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                if(orasSpinner.getSelectedItemPosition() == 0) {
                    Toast.makeText(VoucherActivity.this, getString(R.string.hint_select_city), Toast.LENGTH_LONG).show();
                    return true;
                }
            }
            return false;
        });


        // Every city change refills the value list; the hint position becomes -1, which yields
        // just the placeholder.
        orasSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                // position 0 is the hint entry
                rebuildListaValoriVoucher(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        butonPlateste = findViewById(R.id.buton_plateste);
        butonPlateste.setOnClickListener(v -> {
            if(campSelectat(orasSpinner.getSelectedItemPosition(), orasVoucherTv)){
                if (ELMERIOApp.isNetworkAvailable()) {
                    try {
                        // Disables the button for one second to absorb repeated taps; the Timer
                        // fires on a background thread, so re-enabling is posted back to the UI
                        // thread.
                        butonPlateste.setEnabled(false);
                        Timer buttonTimer = new Timer();
                        buttonTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if(VoucherActivity.this != null)
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            butonPlateste.setEnabled(true);
                                        }
                                    });
                            }
                        }, 1000);
                    } catch (NullPointerException e) {
                        butonPlateste.setEnabled(true);
                    }

                    // Positions are saved before the request starts, so the choice is remembered
                    // even if the purchase does not complete.
                    salvareOrasVoucher(prefs, orasSpinner.getSelectedItemPosition(), valoareSpinner.getSelectedItemPosition());
                    String GUID = new PrefsManager().getOfflineGUID(this);

                    // Coordinates stay 0 when the tracker has no location; the tracker is stopped
                    // right after reading, to release location updates.
                    double longitude = 0;
                    double latitude = 0;
                    GPSTracker gpsTracker = new GPSTracker(VoucherActivity.this);
                    if (gpsTracker.getLocation() != null) {
                        latitude = gpsTracker.getLatitude();
                        longitude = gpsTracker.getLongitude();
                    }

                    gpsTracker.stopUsingGPS();

                    // The bounds check covers a spinner with no selection (-1) and positions
                    // beyond the current list; the label text is then matched back to its
                    // VoucherTypes.
                    int valoarePosition = valoareSpinner.getSelectedItemPosition();
                    VoucherTypes selectedType = valoarePosition >= 0 && valoarePosition < listaValori.size()
                            ? getSelectedVoucher(listaValori.get(valoarePosition)) : null;
                    if(selectedType != null) {
                        String voucherType = selectedType.getType();
                        int city = getVoucherCityBy(orasSpinner.getSelectedItemPosition());
                        // Effectively final copies are needed because latitude and longitude are
                        // reassigned above, and the token callback lambda below captures them.
                        double finalLatitude = latitude;
                        double finalLongitude = longitude;
                        String finalGUID = GUID;

                        PrefsManager manager = new PrefsManager();
                        String token = manager.getStringValue(this, "fcm_token", "");
                        // With no stored push token, one is requested asynchronously; a non-empty
                        // result is cached under fcm_token, and the request runs with whatever
                        // token arrives, even an empty one.
                        if (token.isEmpty()) {
                            PushNotificationManager.getInstance().getToken(token1 -> {
                                if (!token1.isEmpty()) {
                                    manager.saveStringValue(this, "fcm_token", token1);
                                }
                                new TokenRequestsManager(this, voucherType, city, finalGUID, token1, finalLatitude, finalLongitude).execute();
                            });
                        } else {
                            new TokenRequestsManager(this, voucherType, city, finalGUID, token, latitude, longitude).execute();
                        }
                    } else {
                        // Shown when the selected label matches no voucher, for example when only
                        // the placeholder is listed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogCustomBuilder);
                        builder.setTitle(R.string.label_important);
                        builder.setMessage(R.string.eroare_post_nonce);
                        builder.setPositiveButton(R.string.label_close, null);
                        builder.show();
                    }
                } else {

                    Toast.makeText(VoucherActivity.this, R.string.no_internet, Toast.LENGTH_LONG)
                            .show();
                }

            } else {
                Toast.makeText(VoucherActivity.this, R.string.completati_campuri, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Colors the label red and returns false while the hint (position 0) is still selected;
     * otherwise it resets the color to dark gray and returns true.
     */
    private boolean campSelectat(int selectedItemPosition, TextView textView) {
        if(selectedItemPosition == 0){
            textView.setTextColor(Color.RED);
            return false;
        } else {
            textView.setTextColor(Color.DKGRAY);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        // The toolbar up arrow closes the screen the same way as back.
        if (item.getItemId() == android.R.id.home) {
            finish();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        VoucherActivity.this.finish();
        super.onBackPressed();
    }

    /**
     * commit writes synchronously, and the values are read back in onCreate on the next start.
     */
    private void salvareOrasVoucher(SharedPreferences prefs, int index_oras, int index_valoare_voucher) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(ORAS_VOUCHER, index_oras);
        editor.putInt(VALOARE_VOUCHER, index_valoare_voucher);
        editor.commit();
    }

    /**
     * Takes a city index without the hint: 0 lists active Oradea vouchers (code "6") and 1 lists
     * active Timișoara vouchers (code "1"). Any other index, or an empty voucherTypesList, leaves
     * only the placeholder. The adapter is notified because the list is changed in place.
     */
    private void rebuildListaValoriVoucher(int oras_selectat){

        if (voucherTypesList.size() > 0) {
            if(oras_selectat == 0){
                listaValori.clear();
                listaValori.addAll(getVoucherDropdownText("6"));
            } else if (oras_selectat == 1) {
                listaValori.clear();
                listaValori.addAll(getVoucherDropdownText("1"));
            } else {
                listaValori.clear();
                listaValori.add(getString(R.string.selectie_valoare_voucher));
            }
        } else {
            listaValori.clear();
            listaValori.add(getString(R.string.selectie_valoare_voucher));
        }
        adapterValori.notifyDataSetChanged();
    }

    /**
     * Keeps the types of the given city code whose active flag is not "0". The label format must
     * stay identical to the one built in getSelectedVoucher, which finds a type by comparing this
     * text.
     */
    private List<String> getVoucherDropdownText(String voucherCity) {
        List<String> vouchers = new ArrayList<>();
        for (VoucherTypes type : voucherTypesList) {
            if (type.getCity().equals(voucherCity) && !type.getActive().equals("0")) {
                vouchers.add("Credit " + type.getType() + "LEI, " + getString(R.string.voucher_total_to_pay) + ": " + type.getPrice() + "LEI");
            }
        }
        return vouchers;
    }

    /**
     * Returns the first type whose rebuilt label equals the text, or null. City and active flag
     * are not rechecked, so two types with the same amount and price resolve to the earlier one in
     * the list.
     */
    private VoucherTypes getSelectedVoucher(String selectedType) {
        for (VoucherTypes type : voucherTypesList) {
            if (selectedType.equals("Credit " + type.getType() + "LEI, " + getString(R.string.voucher_total_to_pay) + ": " + type.getPrice() + "LEI")) {
                return type;
            }
        }
        return null;
    }

    /**
     * Converts a city spinner position to the city code sent with the request: position 1 gives 6,
     * position 2 gives 1, and the hint 0 or any other position gives -1.
     */
    public static int getVoucherCityBy(int id) {
        id = id - 1;
        if (id == 0) {
            return 6; // Oradea
        } else if (id == 1) {
            return 1; // Timisoara
        } else {
            return -1;
        }
    }
}
