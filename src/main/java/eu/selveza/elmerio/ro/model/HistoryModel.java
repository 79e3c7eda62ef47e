/*
 * Builds one history record for each kind of purchase, payment or parking action and writes it as
 * a row of the logs_v6 SQLite table. Each public add method fills a new HistoryItem with a fixed
 * numeric code, a title and a details text from string resources, a cost and its unit label, and
 * optional dates, plate, invoice and policy URLs. It also adds GPS coordinates read through
 * PrefsManager and a timestamp, then passes the item to addToHistory. addToHistory reads the
 * "loguri_active" preference and only then calls addLogv6, which copies every HistoryItem field
 * into its column and inserts the row. The DatabaseHelper and SharedPreferences given to the
 * constructor are shared by all calls.
 */
package eu.selveza.elmerio.ro.model;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HistoryModel {
    /**
     * Taken from the runtime class, so a subclass would log under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * Supplies a writable database for each insert in addLogv6; it is not held open between calls.
     */
    private DatabaseHelper dbHelper;
    /**
     * Only read for the "loguri_active" switch; this class never writes to it.
     */
    private SharedPreferences prefs;

    /**
     * Neither argument is checked. A null prefs fails on the first addToHistory call, and a null
     * dbHelper fails on the first insert when logging is enabled.
     */
    public HistoryModel(DatabaseHelper dbHelper, SharedPreferences prefs) {
        this.dbHelper = dbHelper;
        this.prefs = prefs;
    }

    /**
     * Returns the inserted row id, -1 if the insert failed, or 0 if history is switched off. All
     * add methods in this class ignore the result, so their callers cannot tell whether a row was
     * written.
     */
    public int addToHistory(HistoryItem item) {
        // The default of true means a missing key counts as enabled; only an explicitly stored
        // false skips the write.
        if (prefs.getBoolean("loguri_active", true)) {
            Log.d(TAG, "Saving into history");
            return this.addLogv6(item);
        } else {
            Log.d(TAG, "Skipping history");
            // Nothing touches the database on this path.
            return 0;
        }
    }

    /**
     * Maps each HistoryItem getter to a fixed column name. Adding a field to the history needs a
     * matching put here and a matching column in logs_v6, or the insert fails.
     */
    private int addLogv6(HistoryItem item) {
        // A new writable handle is taken on every insert because the one below is closed before
        // returning.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("TipIntrare", item.getTipIntrare());
        values.put("Moment", item.getMoment());
        values.put("Titlu", item.getTitlu());
        values.put("Detalii", item.getDetalii());
        values.put("Cost", item.getCost());
        values.put("DetaliiCost", item.getCostDetails());
        values.put("invoice_url", item.getInvoiceUrl());
        values.put("rca_policy_url", item.getRcaPolicyUrl());
        values.put("DataStart", item.getDataStart());
        values.put("DataEnd", item.getDataEnd());
        values.put("CarNumber", item.getCarNumber());
        values.put("ZoneName", item.getZoneName());
        values.put("CityName", item.getCity());
        values.put("Category", item.getCategory());
        values.put("ProductNo", item.getProductNumber());
        values.put("TransactionNo", item.getTransactionNumber());
        values.put("GpsLocationLatitude", item.getGpsLocationLat());
        values.put("GpsLocationLongitude", item.getGpsLocationLong());
        // Inserting Row
        int new_row = (int) db.insert("logs_v6", null, values);
        // Closing here means no later statement may use db in this method.
        db.close(); // Closing database connection
        return new_row;
    }

    /**
     * Hungarian vignette purchase with code 16002. It is the only vignette method that also stores
     * a product number and a transaction number, and it records the cost in "LEI".
     */
    public void addHuVignetteHistoryItem(Context theActivity, String productNo, String transactionNo, String startDate, String endDate, String carNumber, float value, String invoiceUrl) {

        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(16002);
        historyItem.setTitlu(theActivity.getString(R.string.plata_vigneta_ungaria_log_title));
        // The format arguments go in the order plate, start, end; the placeholders of the resource
        // string must follow that order.
        historyItem.setDetalii(theActivity.getString(R.string.plata_vigneta_ungaria_log_body, carNumber, startDate, endDate));
        historyItem.setCost(value);
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setDataStart(startDate);
        historyItem.setDataEnd(endDate);
        historyItem.setProductNumber(productNo);
        historyItem.setTransactionNumber(transactionNo);
        historyItem.setCarNumber(carNumber);
        // A fresh PrefsManager is made per call; the coordinates are whatever it returns for this
        // Context when the record is built.
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        // The pattern gives 15 characters: four-digit year, two-digit month and day, an
        // underscore, then 24-hour hours, minutes and seconds. Because the fields run from largest
        // to smallest with fixed widths, sorting these strings sorts the records by time. The
        // default locale and time zone of the device are used.
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }


    /**
     * Bulgarian vignette with code 22001. It fills the details from the same body resource as the
     * Hungarian vignette, with the same three arguments, and leaves product and transaction
     * numbers unset.
     */
    public void addBgVignetteHistoryItem(Context theActivity, String startDate, String endDate, String carNumber, float value, String invoiceUrl) {

        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(22001);
        historyItem.setTitlu(theActivity.getString(R.string.plata_vigneta_bulgaria_log_title));
        historyItem.setDetalii(theActivity.getString(R.string.plata_vigneta_ungaria_log_body, carNumber, startDate, endDate));
        historyItem.setCost(value);
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setDataStart(startDate);
        historyItem.setDataEnd(endDate);
        historyItem.setCarNumber(carNumber);
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Hungarian parking with code 18001. Its details use the same body resource as Romanian card
     * parking. cityName and zoneName appear only in that text; the CityName and ZoneName columns
     * keep whatever HistoryItem holds by default.
     */
    public void addHuParkingHistoryItem(Context theActivity, String cityName, String zoneName, String startTime, String stopTime, String plateNumber, float amount,String invoiceUrl) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(18001);
        historyItem.setTitlu(theActivity.getString(R.string.plata_parcare_ungaria_log_title));
        String str = theActivity.getString(R.string.parcare_card_log_body, plateNumber, cityName, zoneName, startTime, stopTime);
        historyItem.setDetalii(str);
        historyItem.setCost(amount);
        historyItem.setCostDetails("LEI");
        historyItem.setDataStart(startTime);
        historyItem.setDataEnd(stopTime);
        historyItem.setCarNumber(plateNumber);
        // Product and transaction numbers are set to empty strings here rather than left at the
        // item's defaults.
        historyItem.setTransactionNumber("");
        historyItem.setProductNumber("");
        historyItem.setInvoiceUrl(invoiceUrl);
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Voucher purchase with code 12006. The voucher text goes both into the details and into the
     * ProductNo column, and no dates or plate are recorded.
     */
    public void addBeepVoucherHistoryItem(Context theActivity, String voucher, float voucherCost, String invoiceUrl) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(12006);
        historyItem.setTitlu(theActivity.getString(R.string.cumparare_voucher_bip));
        historyItem.setDetalii(theActivity.getString(R.string.voucher_bip_log_body, voucher));
        historyItem.setCost(voucherCost);
        historyItem.setProductNumber(voucher);
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        this.addToHistory(historyItem);
    }

    /**
     * Romanian card parking with code 13001. The caller supplies the PrefsManager, and city and
     * zone are read from its last-used card values rather than passed in. They show the correct
     * place only if those values were stored for this parking.
     */
    public void addRoCardParkingHistoryItem(Context theActivity, PrefsManager pp, String nrInmat, String ora_start, String ora_stop, String price, String invoiceUrl) {
        String cityName = pp.getLastUsedCityNameForCard(theActivity);
        String zoneName = pp.getLastUsedZoneNameForCard(theActivity);
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(13001);
        historyItem.setTitlu(theActivity.getString(R.string.parcare_card_log_title));
        String str = theActivity.getString(
                R.string.parcare_card_log_body,
                nrInmat,
                cityName,
                zoneName,
                ora_start,
                ora_stop
        );
        historyItem.setDetalii(str);
        // price must be a plain decimal such as "12.50", which gives 12.5f. A comma decimal like
        // "12,50" throws NumberFormatException, a null throws NullPointerException, and either one
        // aborts the method before anything is saved.
        historyItem.setCost(Float.parseFloat(price));
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setDataStart(ora_start);
        historyItem.setDataEnd(ora_stop);
        historyItem.setCarNumber(nrInmat);
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Romanian SMS parking with code 11001. There is no invoice URL or plate column value, and the
     * cost unit is the euro-sign label text followed by "+TVA".
     */
    public void addRoSmsParkingHistoryItem(Context theActivity, String city, String zone, String nrInmat, float price, String ora_start, String ora_stop) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTitlu(theActivity.getString(R.string.parcare_sms_log_title));
        historyItem.setTipIntrare(11001);
        String str = theActivity.getString(R.string.parcare_sms_log_body, nrInmat, city, zone);
        historyItem.setDetalii(str);
        historyItem.setCost(price);
        historyItem.setDataStart(ora_start);
        historyItem.setDataEnd(ora_stop);
        historyItem.setCostDetails(theActivity.getResources().getString(R.string.label_euro_sign) + "+TVA");
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Romanian vignette started by SMS, with code 15001. No price is passed in; the cost is
     * whatever getLastFloatPrice returns for the key "last_vignette_ro_offer_price". Category and
     * plate are stored in their own columns as well as in the details.
     */
    public void addRoSMSVignetteHistoryItem(Context theActivity, String nrInmat, String category) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(15001);
        historyItem.setTitlu(theActivity.getString(R.string.initiere_vigneta_ro_logs_title));
        String str = theActivity.getString(
                R.string.initiere_vigneta_ro_logs_body,
                nrInmat,
                category
        );
        historyItem.setDetalii(str);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));

        historyItem.setCategory(category);
        historyItem.setCarNumber(nrInmat);
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(pp.getLastFloatPrice(theActivity, "last_vignette_ro_offer_price"));
        historyItem.setCostDetails(theActivity.getResources().getString(R.string.label_euro_sign));
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        this.addToHistory(historyItem);
    }

    /**
     * Romanian vignette paid by card, with code 23001. It has the same shape as the Bulgarian
     * method, including the shared body resource, and records no product or transaction number.
     */
    public void addRoVignetteHistoryItem(Context theActivity, String startDate, String endDate, String carNumber, float value, String invoiceUrl) {

        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(23001);
        historyItem.setTitlu(theActivity.getString(R.string.plata_vigneta_romania_log_title));
        historyItem.setDetalii(theActivity.getString(R.string.plata_vigneta_ungaria_log_body, carNumber, startDate, endDate));
        historyItem.setCost(value);
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setDataStart(startDate);
        historyItem.setDataEnd(endDate);
        historyItem.setCarNumber(carNumber);
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Parking fine payment with code 14002. The plate appears only in the details text, not in the
     * CarNumber column, and no start or end date is stored.
     */
    public void addRoParkingFineHistoryItem(
            Context ctx,
            String nr_inmatriculare,
            String nr_instintare,
            float total,
            String invoiceUrl
    ) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(14002);
        historyItem.setTitlu(ctx.getString(R.string.plata_amenda_parcare_log_title));
        // The notice number is passed before the plate, the reverse of the parameter order, so the
        // placeholders of the resource string must expect them in this order.
        String str = ctx.getString(
                R.string.plata_amenda_parcare_log_body,
                nr_instintare,
                nr_inmatriculare
        );
        historyItem.setDetalii(str);
        historyItem.setCost(total);
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(ctx));
        historyItem.setGpsLocationLong(pp.getLongitude(ctx));
        this.addToHistory(historyItem);
    }

    /**
     * Bridge toll with code 15002. As with the SMS vignette, the cost is not a parameter but the
     * value stored under "last_taxes_offer_price", and the unit is the euro-sign label.
     */
    public void addFetestiBridgeHistoryItem(
            Context ctx,
            String nr_inmatriculare,
            String category
    ) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(15002);
        historyItem.setTitlu(ctx.getString(R.string.plata_pod_fetesti_log_title));
        String str = ctx.getString(
                R.string.plata_pod_fetesti_log_body,
                nr_inmatriculare,
                category
        );
        historyItem.setDetalii(str);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(pp.getLastFloatPrice(ctx, "last_taxes_offer_price"));
        historyItem.setCostDetails(ctx.getResources().getString(R.string.label_euro_sign));
        historyItem.setGpsLocationLat(pp.getLatitude(ctx));
        historyItem.setGpsLocationLong(pp.getLongitude(ctx));
        this.addToHistory(historyItem);
    }

    /**
     * Heavy-traffic payment with code 15003. City and zone are used only in the details, and
     * paymentMethod has no other effect than picking the cost unit below.
     */
    public void addHeavyTrafficHistoryItem(
            Context theActivity,
            String plate_no,
            String city,
            String zone,
            PaymentMethod paymentMethod,
            float price,
            String ora_start,
            String ora_stop
    ) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(15003);
        historyItem.setTitlu(theActivity.getString(R.string.payment_heavy_traffic_log_title));
        String str = theActivity.getString(
                R.string.payment_heavy_traffic_log_body,
                plate_no,
                city,
                zone
        );
        historyItem.setDetalii(str);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(price);
        historyItem.setDataStart(ora_start);
        historyItem.setDataEnd(ora_stop);
        // Only PaymentMethod.SMS gives the euro-sign label. Any other value, including null, gives
        // "LEI", since == on a null enum reference is simply false.
        if (paymentMethod == PaymentMethod.SMS) {
            historyItem.setCostDetails(theActivity.getResources().getString(R.string.label_euro_sign));
        } else {
            historyItem.setCostDetails("LEI");
        }
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        this.addToHistory(historyItem);
    }

    /**
     * Heavy-traffic card payment with code 15004. It follows the Romanian card parking method step
     * for step, with its own body resource. The same rules apply: city and zone come from the
     * last-used card values, and price must parse as a float.
     */
    public void addHeavyTrafficCardHistoryItem(Context theActivity, PrefsManager pp, String nrInmat, String ora_start, String ora_stop, String price, String invoiceUrl) {
        String cityName = pp.getLastUsedCityNameForCard(theActivity);
        String zoneName = pp.getLastUsedZoneNameForCard(theActivity);
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(15004);
        historyItem.setTitlu(theActivity.getString(R.string.payment_heavy_traffic_log_title));
        String str = theActivity.getString(
                R.string.heavy_traffic_card_log_body,
                nrInmat,
                cityName,
                zoneName,
                ora_start,
                ora_stop
        );
        historyItem.setDetalii(str);
        historyItem.setCost(Float.parseFloat(price));
        historyItem.setCostDetails("LEI");
        historyItem.setInvoiceUrl(invoiceUrl);
        historyItem.setDataStart(ora_start);
        historyItem.setDataEnd(ora_stop);
        historyItem.setCarNumber(nrInmat);
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Start of a parking session, with code 12001. The cost unit comes from the string_lei_ora
     * resource instead of the fixed "LEI", and no dates, plate or invoice are stored.
     */
    public void addBeepStartHistoryItem(Context theActivity, String city, float cost, String zone) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(12001);
        historyItem.setTitlu(theActivity.getString(R.string.start_parcare_bip_log_title));
        historyItem.setCost(cost);
        historyItem.setCostDetails(theActivity.getString(R.string.string_lei_ora));
        String str = theActivity.getString(
                R.string.start_parcare_bip_log_body,
                city,
                zone
        );
        historyItem.setDetalii(str);
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        this.addToHistory(historyItem);
    }

    /**
     * End of a parking session, with code 12002. It is built the same way as the start record, but
     * uses the stop title and body resources.
     */
    public void addBeepStopHistoryItem(Context theActivity, String city, float cost, String zone) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(12002);
        historyItem.setTitlu(theActivity.getString(R.string.stop_parcare_bip_log_title));
        historyItem.setCost(cost);
        historyItem.setCostDetails(theActivity.getString(R.string.string_lei_ora));
        String str = theActivity.getString(
                R.string.stop_parcare_bip_log_body,
                city,
                zone
        );
        historyItem.setDetalii(str);
        PrefsManager pp = new PrefsManager();
        historyItem.setGpsLocationLat(pp.getLatitude(theActivity));
        historyItem.setGpsLocationLong(pp.getLongitude(theActivity));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Four-argument overload, with code 19001, picked by argument count over the seven-argument
     * one below. It passes two empty strings for the date placeholders, so the details hold only
     * the plate. No cost unit, dates or CarNumber value are set.
     */
    public void addRoCardRCAHistoryItem(Context context, String nr_inmatriculare, String payment_url, String rca_url) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(19001);
        historyItem.setTitlu(context.getString(R.string.label_the_rca));
        String str = context.getString(
                R.string.plata_rca_log_body,
                nr_inmatriculare,
                "",
                ""
        );
        historyItem.setDetalii(str);
        historyItem.setInvoiceUrl(payment_url);
        historyItem.setRcaPolicyUrl(rca_url);
        PrefsManager pp = new PrefsManager();
        // The cost is whatever getLastRCAPrice returns for "last_rca_offer_price" when this record
        // is built.
        historyItem.setCost(pp.getLastRCAPrice(context, "last_rca_offer_price"));
        historyItem.setGpsLocationLat(pp.getLatitude(context));
        historyItem.setGpsLocationLong(pp.getLongitude(context));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Seven-argument overload with code 19002. It takes the price directly and also stores the
     * insurance dates, the plate and a "LEI" unit, which the four-argument form leaves out.
     */
    public void addRoCardRCAHistoryItem(Context context, String nr_inmatriculare, float price, String payment_url, String rca_url, String insurance_start, String insurance_end) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(19002);
        historyItem.setTitlu(context.getString(R.string.label_the_rca));
        String str = context.getString(
                R.string.plata_rca_log_body,
                nr_inmatriculare,
                insurance_start,
                insurance_end
        );
        historyItem.setDetalii(str);
        historyItem.setInvoiceUrl(payment_url);
        historyItem.setRcaPolicyUrl(rca_url);
        historyItem.setDataStart(insurance_start);
        historyItem.setDataEnd(insurance_end);
        historyItem.setCarNumber(nr_inmatriculare);
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(price);
        historyItem.setCostDetails("LEI");
        historyItem.setGpsLocationLat(pp.getLatitude(context));
        historyItem.setGpsLocationLong(pp.getLongitude(context));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }

    /**
     * Travel insurance with code 20001. There is no plate parameter; rca_url is still stored in
     * the rca_policy_url column. The cost comes from getLastRCAPrice with the key
     * "last_travel_offer_price".
     */
    public void addRoCardTravelHistoryItem(Context context, String payment_url, String rca_url, String insurance_start, String insurance_end) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(20001);
        historyItem.setTitlu(context.getString(R.string.product_items_travel_insurance));
        String str = context.getString(
                R.string.travel_insurance_log_body,
                insurance_start,
                insurance_end
        );
        historyItem.setDetalii(str);
        historyItem.setInvoiceUrl(payment_url);
        historyItem.setRcaPolicyUrl(rca_url);
        historyItem.setDataStart(insurance_start);
        historyItem.setDataEnd(insurance_end);
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(pp.getLastRCAPrice(context, "last_travel_offer_price"));
        historyItem.setCostDetails("LEI");
        historyItem.setGpsLocationLat(pp.getLatitude(context));
        historyItem.setGpsLocationLong(pp.getLongitude(context));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }


    /**
     * Auto assistance with code 21001. Its details use the travel insurance body with only the two
     * dates, so the plate is kept only in the CarNumber column. The price is passed in directly,
     * and rca_url goes into the rca_policy_url column.
     */
    public void addRoCardAutoAssistanceHistoryItem(Context context, String nr_inmatriculare, float price, String payment_url, String rca_url, String insurance_start, String insurance_end) {
        HistoryItem historyItem = new HistoryItem();
        historyItem.setTipIntrare(21001);
        historyItem.setTitlu(context.getString(R.string.product_items_auto_assistance));
        String str = context.getString(
                R.string.travel_insurance_log_body,
                insurance_start,
                insurance_end
        );
        historyItem.setDetalii(str);
        historyItem.setInvoiceUrl(payment_url);
        historyItem.setRcaPolicyUrl(rca_url);
        historyItem.setDataStart(insurance_start);
        historyItem.setDataEnd(insurance_end);
        historyItem.setCarNumber(nr_inmatriculare);
        PrefsManager pp = new PrefsManager();
        historyItem.setCost(price);
        historyItem.setCostDetails("LEI");
        historyItem.setGpsLocationLat(pp.getLatitude(context));
        historyItem.setGpsLocationLong(pp.getLongitude(context));
        historyItem.setMoment(new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()));
        this.addToHistory(historyItem);
    }
}
