/*
 * Holds one saved payment card, mapped by Gson from snake_case JSON fields, and keeps a set of
 * such cards in the private SharedPreferences file "card_details". Each card is stored as a JSON
 * string under its hash code, getListFromPrefs parses every entry back, and clearPrefs empties the
 * whole file. Equality is by id and token. isLastUsed orders two cards by their last-used
 * timestamp, and isExpired checks the "MM/yy" expiration against the current time.
 */
package eu.selveza.elmerio.ro.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CardDetails {
    @SerializedName("card_id")
    private String id;

    @SerializedName("card_mask")
    private String mask;

    @SerializedName("token")
    private String token;

    @SerializedName("expiration_date")
    private String expirationDate;

    @SerializedName("last_used_on")
    private String lastUsedDate;

    private static final String NAME_PREFS_CARD_DETAILS = "card_details";

    /**
     * The constructor is private. In the shown code, instances are built by Gson in
     * getListFromPrefs.
     */
    private CardDetails(String id, String mask, String expirationDate, String token, String lastUsedDate) {
        this.id = id;
        this.mask = mask;
        this.expirationDate = expirationDate;
        this.token = token;
        this.lastUsedDate = lastUsedDate;
    }

    public String getId() {
        return id;
    }

    public String getMask() {
        return mask;
    }

    public String getExpirationDate() {
        return expirationDate;
    }

    public String getToken() {
        return token;
    }

    public String getLastUsedDate() {
        return lastUsedDate;
    }

    public static void clearPrefs(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(NAME_PREFS_CARD_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        // commit writes synchronously and returns once the preference file is updated.
        editor.commit();
    }

    public void saveToPrefs(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(NAME_PREFS_CARD_DETAILS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();

        Gson gson = new Gson();
        String json = gson.toJson(this);
        // The key is this instance's hashCode as a decimal string. Saving under an existing key
        // overwrites that entry and a new key adds one, so getListFromPrefs returns one card per
        // stored key.
        editor.putString(Integer.toString(CardDetails.this.hashCode()), json);
        editor.commit();
    }

    public static List<CardDetails> getListFromPrefs(Context context) {

        SharedPreferences preferences = context.getSharedPreferences(NAME_PREFS_CARD_DETAILS, Context.MODE_PRIVATE);
        List<CardDetails> details = new ArrayList<>();
        Map<String, ?> allEntries = preferences.getAll();

        Gson gson = new Gson();
        for (String key : allEntries.keySet()) {
            // Every value in this preference file is expected to be a JSON string. Another value
            // type would throw ClassCastException.
            String json = (String) allEntries.get(key);
            details.add(gson.fromJson(json, CardDetails.class));
        }

        return details;
    }

    @Override
    public boolean equals(Object obj) {

        if (obj instanceof CardDetails) {

            CardDetails details = (CardDetails) obj;

            // A null id or token on the other card throws NullPointerException. A null in this
            // card's fields just compares unequal.
            if (details.getId().equals(id) && details.getToken().equals(token)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns true only when this card was used strictly later than other, with both timestamps in
     * "yyyy-MM-dd HH:mm:ss". Equal times, an unparseable date or a null date on either side give
     * false; a null date is caught as NullPointerException.
     */
    public boolean isLastUsed(CardDetails other) {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        try {
            if (sdf.parse(lastUsedDate).getTime() > sdf.parse(other.lastUsedDate).getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
        }

        return false;
    }

    public boolean isExpired () {

        try {
            SimpleDateFormat format = new SimpleDateFormat("MM/yy");
            Date dt = format.parse(expirationDate);

            if (dt != null) {
                // A card stays valid through the whole expiration month
                Calendar ct2 = Calendar.getInstance();
                ct2.setTime(dt);
                // "MM/yy" parses to midnight on the first day of that month, and adding one month
                // moves to the first of the next month. The card therefore counts as expired only
                // after its whole month has passed. A lenient Calendar rolls December into January
                // of the next year.
                ct2.set(Calendar.MONTH, ct2.get(Calendar.MONTH) + 1);

                if (System.currentTimeMillis() > ct2.getTimeInMillis()) {
                    return true;
                }

            }

        } catch (Exception ex){
            // A parse failure or a null expirationDate ends up here, and the card is then reported
            // as not expired.
            Log.d("Exception", ex.getLocalizedMessage());
        }

        return false;
    }
}
