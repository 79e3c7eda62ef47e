/*
 * Keeps the app's SQLite history log and a guid/imsi table, and turns their rows into model
 * objects. A fresh install gets the current logs_v6 and guidimsi tables from onCreate. An upgrade
 * runs onUpgrade, which starts at the stored version and moves through each later step in turn.
 * Each step creates the next logs table, reads every row of the previous one with a getAllLogs*
 * reader, writes it through DbUpgradeModel, then drops the old table. getProductLog and
 * getProductLogsCount build the same type-to-TipIntrare filter, so a change to one must be
 * repeated in the other.
 */
package eu.selveza.elmerio.ro.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import eu.selveza.elmerio.ro.model.DbUpgradeModel;
import eu.selveza.elmerio.ro.model.GUIDIMSI;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.SingleRow;

import java.util.ArrayList;
import java.util.List;

/**
 * One helper instance opens the database lazily: onCreate or onUpgrade runs on the first
 * getReadableDatabase or getWritableDatabase call, not in the constructor.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    public static final String DATABASE_NAME = "SMSParkingDB";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the stored version. The
     * switch there ends at case 6, so an upgrade from 6 runs only that last step.
     */
    private static final int DATABASE_VERSION = 7;
    /**
     * The oldest logs table. It is read only during migration, by getAllLogs, and is dropped in
     * cases 0 and 2 of onUpgrade.
     */
    private static final String TABLE_LOGS = "logs";
    public static final String TABLE_LOGS_V2 = "logs_v2";
    public static final String TABLE_LOGS_V3 = "logs_v3";
    public static final String TABLE_LOGS_V4 = "logs_v4";
    public static final String TABLE_LOGS_V5 = "logs_v5";
    public static final String TABLE_LOGS_V6 = "logs_v6";
    private static final String TABLE_GUIDIMSI = "guidimsi";
    /**
     * Every CREATE uses IF NOT EXISTS, so onCreate can run again at the end of onUpgrade after the
     * migration has already made the same tables.
     */
    private static final String CREATE_TABLE_GUIDIMSI = "CREATE TABLE IF NOT EXISTS guidimsi"
            + "(id INTEGER PRIMARY KEY,imsi TEXT,guid TEXT)";
    private static final String CREATE_TABLE_LOGS_V2 = "CREATE TABLE IF NOT EXISTS logs_v2"
            + "(id INTEGER PRIMARY KEY,TipIntrare INTEGER,Moment TEXT,Titlu TEXT,Detalii TEXT,Cost REAL,DetaliiCost TEXT)";
    /**
     * Each logs version keeps all earlier columns and appends new ones: v3 adds invoice_url, v4
     * adds rca_policy_url, v5 adds eight text columns from DataStart to TransactionNo, and v6 adds
     * the two REAL GPS columns.
     */
    private static final String CREATE_TABLE_LOGS_V3 = "CREATE TABLE IF NOT EXISTS logs_v3"
            + "(id INTEGER PRIMARY KEY,TipIntrare INTEGER,Moment TEXT,Titlu TEXT,Detalii TEXT,Cost REAL,DetaliiCost TEXT,invoice_url TEXT)";
    private static final String CREATE_TABLE_LOGS_V4 = "CREATE TABLE IF NOT EXISTS logs_v4"
            + "(id INTEGER PRIMARY KEY,TipIntrare INTEGER,Moment TEXT,Titlu TEXT,Detalii TEXT,Cost REAL,DetaliiCost TEXT,invoice_url TEXT,rca_policy_url TEXT)";
    private static final String CREATE_TABLE_LOGS_V5 = "CREATE TABLE IF NOT EXISTS logs_v5"
            + "(id INTEGER PRIMARY KEY,TipIntrare INTEGER,Moment TEXT,Titlu TEXT,Detalii TEXT,Cost REAL,DetaliiCost TEXT,invoice_url TEXT,rca_policy_url TEXT,DataStart TEXT,DataEnd TEXT,CarNumber TEXT,ZoneName TEXT,CityName TEXT,Category TEXT,ProductNo TEXT,TransactionNo TEXT)";
    private static final String CREATE_TABLE_LOGS_V6 = "CREATE TABLE IF NOT EXISTS logs_v6"
            + "(id INTEGER PRIMARY KEY,TipIntrare INTEGER,Moment TEXT,Titlu TEXT,Detalii TEXT,Cost REAL,DetaliiCost TEXT,invoice_url TEXT,rca_policy_url TEXT,DataStart TEXT,DataEnd TEXT,CarNumber TEXT,ZoneName TEXT,CityName TEXT,Category TEXT,ProductNo TEXT,TransactionNo TEXT,GpsLocationLatitude REAL,GpsLocationLongitude REAL)";
    /**
     * Used only as the WHERE column when replaceGuid updates a guidimsi row.
     */
    private static final String KEY_ID = "id";
    /**
     * Column names of the logs_v2 to logs_v6 tables. The public ones are also visible to other
     * classes.
     */
    public static final String KEY_CAR_NUMBER = "CarNumber";
    public static final String KEY_DATA_START = "DataStart";
    public static final String KEY_DATA_END = "DataEnd";
    public static final String KEY_TIP = "TipIntrare";
    public static final String KEY_INVOICE_URL = "invoice_url";
    public static final String KEY_PRODUCT_NO = "ProductNo";
    public static final String KEY_TRANSACTION_NO = "TransactionNo";
    public static final String KEY_RCA_POLICY_URL = "rca_policy_url";
    public static final String KEY_CITY_NAME = "CityName";
    public static final String KEY_MOMENT = "Moment";
    public static final String KEY_TITLU = "Titlu";
    public static final String KEY_DETALII = "Detalii";
    public static final String KEY_CATEGORY = "Category";
    public static final String KEY_ZONE_NAME = "ZoneName";
    public static final String KEY_GPS_LOCATION_LAT = "GpsLocationLatitude";
    public static final String KEY_GPS_LOCATION_LONG = "GpsLocationLongitude";
    public static final String KEY_COST = "Cost";
    public static final String KEY_DETALII_COST = "DetaliiCost";
    /**
     * Columns of the original logs table. Only getAllLogs reads them, when converting old rows.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_CITY = "city";
    private static final String KEY_ZONE = "zone";
    private static final String KEY_DURATION = "duration";
    private static final String KEY_PRICE = "price";
    private static final String KEY_START = "start";
    private static final String KEY_GUID = "guid";
    private static final String KEY_IMSI = "imsi";

    Context ctx;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        ctx = context;
    }


    /**
     * Runs only when no database file exists yet. It builds just the current tables, so there is
     * nothing to migrate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // creating required tables
        db.execSQL(CREATE_TABLE_GUIDIMSI);
        db.execSQL(CREATE_TABLE_LOGS_V6);
    }

    /**
     * oldVersion picks the entry point of the switch. From there every later case runs in order,
     * because no case has a break.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // One writer object serves all migration steps and writes each converted row into the new
        // table of its step.
        DbUpgradeModel dbUpgrade = new DbUpgradeModel();

        // each step falls through to the next, migrating the logs table by table
        switch (oldVersion) {
            // 0 to 1: drop tables
            case 0:
                // The step from version 0 drops the old tables outright instead of copying them.
                db.execSQL("DROP TABLE IF EXISTS logs");
                db.execSQL("DROP TABLE IF EXISTS guidimsi");
                // These assignments only record the version reached. Control moves on by
                // fall-through, since the switch has already chosen where to start.
                oldVersion = 1;
            case 1:
                // create table for guid
                db.execSQL(CREATE_TABLE_GUIDIMSI);
                oldVersion = 2;
            case 2:
                // The new table must exist before addLogv2 writes to it. The old table must be
                // read before it is dropped below.
                db.execSQL(CREATE_TABLE_LOGS_V2);

                // Passes the database being upgraded, because the helper's own database getters
                // cannot be called from inside onUpgrade.
                List<SingleRow> logsvechi = getAllLogs(db);

                for (int i = 0; i < logsvechi.size(); i++) {

                    // Each old SingleRow is rebuilt as a HistoryItem by getNewLogItem, which
                    // parses its text fields.
                    HistoryItem itemnou = getNewLogItem(logsvechi.get(i));

                    dbUpgrade.addLogv2(db, itemnou);
                }

                // The old table is dropped only after all of its rows have been copied.
                db.execSQL("DROP TABLE IF EXISTS logs");

                oldVersion = 3;
            case 3:
                // Same pattern as the step above: create v3, copy every v2 row, then drop v2. The
                // copied items carry no invoice URL because getAllLogsV2 never reads one.
                db.execSQL(CREATE_TABLE_LOGS_V3);

                List<HistoryItem> logsv2 = getAllLogsV2(db);

                for (int i = 0; i < logsv2.size(); i++) {
                    dbUpgrade.addLogv3(db, logsv2.get(i));
                }
                db.execSQL("DROP TABLE IF EXISTS logs_v2");

                oldVersion = 4;
            case 4:
                // Copies v3 rows into v4. The new rca_policy_url column is not read from v3,
                // because that table does not have it.
                db.execSQL(CREATE_TABLE_LOGS_V4);

                List<HistoryItem> logsv3 = getAllLogsV3(db);

                for (int i = 0; i < logsv3.size(); i++) {
                    dbUpgrade.addLogv4(db, logsv3.get(i));
                }
                db.execSQL("DROP TABLE IF EXISTS logs_v3");

                oldVersion = 5;
            case 5:
                // Copies v4 rows into v5. The eight new columns are absent from v4, so the items
                // read here do not set them.
                db.execSQL(CREATE_TABLE_LOGS_V5);

                List<HistoryItem> logsv4 = getAllLogsV4(db);

                for (int i = 0; i < logsv4.size(); i++) {
                    dbUpgrade.addLogv5(db, logsv4.get(i));
                }
                db.execSQL("DROP TABLE IF EXISTS logs_v4");

                oldVersion = 6;
            case 6:
                // Last migration step. It leaves only logs_v6 as the logs table.
                db.execSQL(CREATE_TABLE_LOGS_V6);

                List<HistoryItem> logsv5 = getAllLogsV5(db);

                for (int i = 0; i < logsv5.size(); i++) {
                    dbUpgrade.addLogv6(db, logsv5.get(i));
                }
                db.execSQL("DROP TABLE IF EXISTS logs_v5");

        }
        // Harmless after any step because of IF NOT EXISTS. For example, after case 6 both tables
        // already exist and both statements do nothing.
        onCreate(db);
    }

    /**
     * Takes the database as an argument, because it is called from inside onUpgrade.
     */
    public List<SingleRow> getAllLogs(SQLiteDatabase db) {
        List<SingleRow> myLogs = new ArrayList<SingleRow>();
        // The double space in the query has no effect on SQLite.
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst returns false on an empty table, so the result is an empty list. Otherwise
        // the do/while reads the first row and then moves on until moveToNext fails.
        if (c.moveToFirst()) {
            do {

                // getColumnIndex returns -1 for a missing column, while the V5 and V6 readers use
                // getColumnIndexOrThrow, which throws IllegalArgumentException naming the column.
                String title = c.getString(c.getColumnIndex(KEY_TITLE));
                String city = c.getString(c.getColumnIndex(KEY_CITY));
                String zone = c.getString(c.getColumnIndex(KEY_ZONE));
                String duration = c.getString(c.getColumnIndex(KEY_DURATION));
                String price = c.getString(c.getColumnIndex(KEY_PRICE));
                String start = c.getString(c.getColumnIndex(KEY_START));

                // adding to parkingLogs list
                myLogs.add(new SingleRow(title, city, zone, duration, price, start));
            } while (c.moveToNext());
        }

        // The cursor is closed before returning, since the list already holds copies of the values
        // read.
        c.close();
        return myLogs;
    }


    /**
     * Reads logs_v2 rows into HistoryItem objects with the six-field constructor, for the v2 to v3
     * migration step.
     */
    public List<HistoryItem> getAllLogsV2(SQLiteDatabase db) {
        List<HistoryItem> myLogs = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS_V2;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int tip = c.getInt(c.getColumnIndex(KEY_TIP));

                String moment = c.getString(c.getColumnIndex(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndex(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndex(KEY_DETALII));
                // Cost is stored as REAL but read as text and parsed. A NULL cost makes
                // Float.parseFloat throw NullPointerException, and non-numeric text throws
                // NumberFormatException. Either one stops the read, and during onUpgrade it stops
                // the migration.
                float cost = Float.parseFloat(c.getString(c.getColumnIndex(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndex(KEY_DETALII_COST));

                // adding to parkingLogs list
                myLogs.add(new HistoryItem(tip, moment, titlu, detalii, cost, detaliiCost));
            } while (c.moveToNext());
        }

        c.close();
        return myLogs;
    }

    /**
     * Same as the v2 reader plus invoice_url, using the seven-field HistoryItem constructor.
     */
    public List<HistoryItem> getAllLogsV3(SQLiteDatabase db) {
        List<HistoryItem> myLogs = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS_V3;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int tip = c.getInt(c.getColumnIndex(KEY_TIP));

                String moment = c.getString(c.getColumnIndex(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndex(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndex(KEY_DETALII));
                float cost = Float.parseFloat(c.getString(c.getColumnIndex(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndex(KEY_DETALII_COST));
                String invoiceUrl = c.getString(c.getColumnIndex(KEY_INVOICE_URL));


                // adding to parkingLogs list
                myLogs.add(new HistoryItem(tip, moment, titlu, detalii, cost, detaliiCost, invoiceUrl));
            } while (c.moveToNext());
        }

        c.close();
        return myLogs;
    }

    /**
     * Same as the v3 reader plus rca_policy_url, for the v4 to v5 step.
     */
    public List<HistoryItem> getAllLogsV4(SQLiteDatabase db) {
        List<HistoryItem> history = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS_V4;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int tip = c.getInt(c.getColumnIndex(KEY_TIP));

                String moment = c.getString(c.getColumnIndex(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndex(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndex(KEY_DETALII));
                float cost = Float.parseFloat(c.getString(c.getColumnIndex(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndex(KEY_DETALII_COST));
                String invoiceUrl = c.getString(c.getColumnIndex(KEY_INVOICE_URL));
                String rcaPolicyUrl = c.getString(c.getColumnIndex(KEY_RCA_POLICY_URL));


                // adding to parkingLogs list
                history.add(new HistoryItem(tip, moment, titlu, detalii, cost, detaliiCost, invoiceUrl, rcaPolicyUrl));
            } while (c.moveToNext());
        }

        c.close();
        return history;
    }

    /**
     * Reads all sixteen v5 columns. getColumnIndexOrThrow makes a missing column fail at once with
     * its name.
     */
    public List<HistoryItem> getAllLogsV5(SQLiteDatabase db) {
        List<HistoryItem> history = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS_V5;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int tip = c.getInt(c.getColumnIndexOrThrow(KEY_TIP));

                String moment = c.getString(c.getColumnIndexOrThrow(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndexOrThrow(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndexOrThrow(KEY_DETALII));
                float cost = Float.parseFloat(c.getString(c.getColumnIndexOrThrow(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndexOrThrow(KEY_DETALII_COST));
                String invoiceUrl = c.getString(c.getColumnIndexOrThrow(KEY_INVOICE_URL));
                String rcaPolicyUrl = c.getString(c.getColumnIndexOrThrow(KEY_RCA_POLICY_URL));

                String dataStart = c.getString(c.getColumnIndexOrThrow(KEY_DATA_START));
                String dataEnd = c.getString(c.getColumnIndexOrThrow(KEY_DATA_END));
                String carNumber = c.getString(c.getColumnIndexOrThrow(KEY_CAR_NUMBER));
                String zoneName = c.getString(c.getColumnIndexOrThrow(KEY_ZONE_NAME));
                String cityName = c.getString(c.getColumnIndexOrThrow(KEY_CITY_NAME));
                String category = c.getString(c.getColumnIndexOrThrow(KEY_CATEGORY));
                String productNo = c.getString(c.getColumnIndexOrThrow(KEY_PRODUCT_NO));
                String transactionNo = c.getString(c.getColumnIndexOrThrow(KEY_TRANSACTION_NO));


                // adding to parkingLogs list
                history.add(new HistoryItem(
                        tip,
                        moment,
                        titlu,
                        detalii,
                        cost,
                        detaliiCost,
                        invoiceUrl,
                        rcaPolicyUrl,
                        dataStart,
                        dataEnd,
                        carNumber,
                        zoneName,
                        cityName,
                        category,
                        productNo,
                        transactionNo
                ));
            } while (c.moveToNext());
        }

        c.close();
        return history;
    }

    /**
     * The runtime reader of the current table. Unlike the migration readers, it opens its own
     * readable database.
     */
    public List<HistoryItem> getAllLogsV6() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<HistoryItem> history = new ArrayList<HistoryItem>();
        String selectQuery = "SELECT  * FROM " + TABLE_LOGS_V6;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                int tip = c.getInt(c.getColumnIndexOrThrow(KEY_TIP));

                String moment = c.getString(c.getColumnIndexOrThrow(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndexOrThrow(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndexOrThrow(KEY_DETALII));
                float cost = Float.parseFloat(c.getString(c.getColumnIndexOrThrow(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndexOrThrow(KEY_DETALII_COST));
                String invoiceUrl = c.getString(c.getColumnIndexOrThrow(KEY_INVOICE_URL));
                String rcaPolicyUrl = c.getString(c.getColumnIndexOrThrow(KEY_RCA_POLICY_URL));

                String dataStart = c.getString(c.getColumnIndexOrThrow(KEY_DATA_START));
                String dataEnd = c.getString(c.getColumnIndexOrThrow(KEY_DATA_END));
                String carNumber = c.getString(c.getColumnIndexOrThrow(KEY_CAR_NUMBER));
                String zoneName = c.getString(c.getColumnIndexOrThrow(KEY_ZONE_NAME));
                String cityName = c.getString(c.getColumnIndexOrThrow(KEY_CITY_NAME));
                String category = c.getString(c.getColumnIndexOrThrow(KEY_CATEGORY));
                String productNo = c.getString(c.getColumnIndexOrThrow(KEY_PRODUCT_NO));
                String transactionNo = c.getString(c.getColumnIndexOrThrow(KEY_TRANSACTION_NO));

                // Latitude and longitude are parsed from the REAL columns' text. A NULL value
                // throws, as the cost parse does.
                double gpsLat = Double.parseDouble(c.getString(c.getColumnIndexOrThrow(KEY_GPS_LOCATION_LAT)));
                double gpsLong = Double.parseDouble(c.getString(c.getColumnIndexOrThrow(KEY_GPS_LOCATION_LONG)));

                // adding to parkingLogs list
                history.add(new HistoryItem(
                        tip,
                        moment,
                        titlu,
                        detalii,
                        cost,
                        detaliiCost,
                        invoiceUrl,
                        rcaPolicyUrl,
                        dataStart,
                        dataEnd,
                        carNumber,
                        zoneName,
                        cityName,
                        category,
                        productNo,
                        transactionNo,
                        gpsLat,
                        gpsLong
                ));
            } while (c.moveToNext());
        }

        c.close();
        return history;
    }

    /**
     * Returns logs_v6 rows whose TipIntrare belongs to the group chosen by type 1 to 6. Any other
     * type leaves the filter empty, which returns every row.
     */
    public List<HistoryItem> getProductLog(int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        List<HistoryItem> history = new ArrayList<HistoryItem>();

        // The empty default is what makes an unknown type select the whole table.
        String additionalWhere = "";
        switch (type) {
            case 1:
                // Each WHERE string starts with a space, because it is appended directly after the
                // table name.
                additionalWhere = " WHERE TipIntrare=11001 OR TipIntrare=11002 OR TipIntrare=11003 OR TipIntrare=12001 OR TipIntrare=12002 OR TipIntrare=12003 OR TipIntrare=12004 OR TipIntrare=12005 OR TipIntrare=12006 OR TipIntrare=13001 OR TipIntrare=18001";
                break;
            case 2:
                additionalWhere = " WHERE TipIntrare=16001 OR TipIntrare=16002 OR TipIntrare=16003 OR TipIntrare=15001 OR TipIntrare=22001 OR TipIntrare=23001";
                break;
            case 3:
                additionalWhere = " WHERE TipIntrare=14001 OR TipIntrare=14002";
                break;
            case 4:
                additionalWhere = " WHERE TipIntrare=15002 OR TipIntrare=15003 OR TipIntrare=15004";
                break;
            case 5:
                additionalWhere = " WHERE TipIntrare=19001 OR TipIntrare=19002";
                break;
            case 6:
                additionalWhere = " WHERE TipIntrare=20001";
                break;

        }

        // For type 3 this builds SELECT * FROM logs_v6 WHERE TipIntrare=14001 OR TipIntrare=14002.
        String selectQuery = "SELECT * FROM " + TABLE_LOGS_V6 + additionalWhere;

        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                // Row decoding is the same as in getAllLogsV6, and NULL cost or GPS values throw
                // in the same way.
                int tip = c.getInt(c.getColumnIndexOrThrow(KEY_TIP));

                String moment = c.getString(c.getColumnIndexOrThrow(KEY_MOMENT));
                String titlu = c.getString(c.getColumnIndexOrThrow(KEY_TITLU));
                String detalii = c.getString(c.getColumnIndexOrThrow(KEY_DETALII));
                float cost = Float.parseFloat(c.getString(c.getColumnIndexOrThrow(KEY_COST)));
                String detaliiCost = c.getString(c.getColumnIndexOrThrow(KEY_DETALII_COST));
                String invoiceUrl = c.getString(c.getColumnIndexOrThrow(KEY_INVOICE_URL));
                String rcaPolicyUrl = c.getString(c.getColumnIndexOrThrow(KEY_RCA_POLICY_URL));

                String dataStart = c.getString(c.getColumnIndexOrThrow(KEY_DATA_START));
                String dataEnd = c.getString(c.getColumnIndexOrThrow(KEY_DATA_END));
                String carNumber = c.getString(c.getColumnIndexOrThrow(KEY_CAR_NUMBER));
                String zoneName = c.getString(c.getColumnIndexOrThrow(KEY_ZONE_NAME));
                String cityName = c.getString(c.getColumnIndexOrThrow(KEY_CITY_NAME));
                String category = c.getString(c.getColumnIndexOrThrow(KEY_CATEGORY));
                String productNo = c.getString(c.getColumnIndexOrThrow(KEY_PRODUCT_NO));
                String transactionNo = c.getString(c.getColumnIndexOrThrow(KEY_TRANSACTION_NO));

                double gpsLat = Double.parseDouble(c.getString(c.getColumnIndexOrThrow(KEY_GPS_LOCATION_LAT)));
                double gpsLong = Double.parseDouble(c.getString(c.getColumnIndexOrThrow(KEY_GPS_LOCATION_LONG)));

                // adding to parkingLogs list
                history.add(new HistoryItem(
                        tip,
                        moment,
                        titlu,
                        detalii,
                        cost,
                        detaliiCost,
                        invoiceUrl,
                        rcaPolicyUrl,
                        dataStart,
                        dataEnd,
                        carNumber,
                        zoneName,
                        cityName,
                        category,
                        productNo,
                        transactionNo,
                        gpsLat,
                        gpsLong
                ));
            } while (c.moveToNext());
        }

        c.close();
        return history;
    }

    /**
     * Returns every guidimsi row, in whatever order SQLite gives when there is no ORDER BY.
     */
    public List<GUIDIMSI> getAllGuidImsi() {
        SQLiteDatabase db = this.getReadableDatabase();
        List<GUIDIMSI> guidimsi = new ArrayList<GUIDIMSI>();
        String selectQuery = "SELECT  * FROM " + TABLE_GUIDIMSI;
        Log.i("LOG", selectQuery);

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                String guid = c.getString(c.getColumnIndex(KEY_GUID));
                String imsi = c.getString(c.getColumnIndex(KEY_IMSI));
                // adding to guidimsi list
                guidimsi.add(new GUIDIMSI(guid, imsi));
            } while (c.moveToNext());
        }

        c.close();
        return guidimsi;
    }

    /**
     * Scans the guidimsi rows in query order and compares each imsi to the argument without regard
     * to case. The first match is updated and the method returns true. With no match it returns
     * false and inserts nothing.
     */
    public Boolean replaceGuid(GUIDIMSI guidimsi) {
        SQLiteDatabase db = this.getReadableDatabase();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_GUIDIMSI;

        // Selects every row, because the matching is done in Java rather than in a WHERE clause.
        Cursor c = db.rawQuery(selectQuery, null);

        // looping through all rows until the matching imsi is found
        if (c.moveToFirst()) {
            do {
                String imsi = c.getString(c.getColumnIndex(KEY_IMSI));


                // equalsIgnoreCase is called on the stored imsi, so the argument's imsi may be
                // null there without throwing.
                if (imsi.equalsIgnoreCase(guidimsi.getImsi())) {
                    String guid = c.getString(c.getColumnIndex(KEY_GUID));
                    ContentValues data = new ContentValues();
                    data.put(KEY_IMSI, guidimsi.getImsi());
                    data.put(KEY_GUID, guidimsi.getGuid());
                    // The id to update is taken as the cursor position plus one. A match on the
                    // third row read, at position 2, updates the row whose id is "3".
                    db.update(TABLE_GUIDIMSI, data, KEY_ID + " = ?",
                            new String[]{String.valueOf(c.getPosition() + 1)});
                    // Closed here because returning early skips the close at the end.
                    c.close();
                    return true;
                }
            } while (c.moveToNext());
        }

        c.close();
        return false;
    }


    /**
     * Counts rows by loading them all and calling Cursor.getCount. A missing table gives 0, which
     * is the state after a migration to the current version, since later steps drop logs_v3.
     */
    public int getLogsV3Count() {
        String countQuery = "SELECT  * FROM " + TABLE_LOGS_V3;
        SQLiteDatabase db = this.getReadableDatabase();
        // The existence check comes before rawQuery, because querying a table that does not exist
        // throws SQLiteException.
        if (!tableExists(db, TABLE_LOGS_V3)) return 0;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }


    public int getLogsV4Count() {
        String countQuery = "SELECT  * FROM " + TABLE_LOGS_V4;
        SQLiteDatabase db = this.getReadableDatabase();
        if (!tableExists(db, TABLE_LOGS_V4)) return 0;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    public int getLogsV5Count() {
        String countQuery = "SELECT  * FROM " + TABLE_LOGS_V5;
        SQLiteDatabase db = this.getReadableDatabase();
        if (!tableExists(db, TABLE_LOGS_V5)) return 0;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Has no existence check, since logs_v6 is created both by onCreate and by the last upgrade
     * step.
     */
    public int getLogsV6Count() {
        String countQuery = "SELECT  * FROM " + TABLE_LOGS_V6;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the same rows that getProductLog(type) would return. An unknown type counts the whole
     * table.
     */
    public int getProductLogsCount(int type) {
        SQLiteDatabase db = this.getReadableDatabase();
        String additionalWhere = "";
        switch (type) {
            case 1:
                additionalWhere = " WHERE TipIntrare=11001 OR TipIntrare=11002 OR TipIntrare=11003 OR TipIntrare=12001 OR TipIntrare=12002 OR TipIntrare=12003 OR TipIntrare=12004 OR TipIntrare=12005 OR TipIntrare=12006 OR TipIntrare=13001 OR TipIntrare=18001";
                break;
            case 2:
                additionalWhere = " WHERE TipIntrare=16001 OR TipIntrare=16002 OR TipIntrare=16003 OR TipIntrare=15001 OR TipIntrare=22001 OR TipIntrare=23001";
                break;
            case 3:
                additionalWhere = " WHERE TipIntrare=14001 OR TipIntrare=14002";
                break;
            case 4:
                additionalWhere = " WHERE TipIntrare=15002 OR TipIntrare=15003 OR TipIntrare=15004";
                break;
            case 5:
                additionalWhere = " WHERE TipIntrare=19001 OR TipIntrare=19002";
                break;
            case 6:
                additionalWhere = " WHERE TipIntrare=20001";
                break;

        }

        String countQuery = "SELECT  * FROM " + TABLE_LOGS_V6 + additionalWhere;

        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Deletes all rows but keeps the table. If the table is absent, nothing happens.
     */
    public void deleteLogsV4() {
        final SQLiteDatabase db = this.getWritableDatabase();
        if (tableExists(db, TABLE_LOGS_V4)) db.execSQL("delete from " + TABLE_LOGS_V4);
    }

    public void deleteLogsV5() {
        final SQLiteDatabase db = this.getWritableDatabase();
        if (tableExists(db, TABLE_LOGS_V5)) db.execSQL("delete from " + TABLE_LOGS_V5);
    }

    /**
     * Runs without a check because logs_v6 always exists once the helper has opened the database.
     */
    public void deleteLogsV6() {
        final SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_LOGS_V6);
    }

    /**
     * Counts sqlite_master entries of type table with the given name. The name is passed as a
     * bound argument, so it is never spliced into the SQL.
     */
    private boolean tableExists(SQLiteDatabase db, String table) {
        return DatabaseUtils.queryNumEntries(db, "sqlite_master", "type='table' AND name=?",
                new String[]{table}) > 0;
    }


    /*****************************************************************************************/
    /***********************************UPGRADE************************************************/
    /*****************************************************************************************/
    private HistoryItem getNewLogItem(SingleRow singleRow) {

        // Converts one row of the oldest format. The moment comes from start, cost and cost
        // details are parsed from the price text, and type, title and details are chosen by
        // keywords in the title. A title that matches none of the keywords leaves those three
        // unset.
        HistoryItem rezultat = new HistoryItem();

        //momentul
        rezultat.setMoment(singleRow.getStart());

        //costul
        String price = singleRow.getPrice().replace(",", ".");

        // The amount is the text from the first space up to the currency marker. For "x 2.50 LEI"
        // that is " 2.50 ", which parseFloat trims to 2.5, and the cost details become "LEI". If
        // neither marker appears, cost stays unset. With no space before the marker, substring
        // gets -1 and throws.
        if (price.contains("€")) {
            rezultat.setCost(Float.parseFloat(price.substring(price.indexOf(' '), price
                    .indexOf("€"))));
            rezultat.setCostDetails(price.substring(price.indexOf("€"), price.length()));
        } else if (price.contains("LEI")) {
            rezultat.setCost(Float.parseFloat(price.substring(price.indexOf(' '), price
                    .indexOf("LEI"))));
            rezultat.setCostDetails(price.substring(price.indexOf("LEI"), price.length()));
        }

        //tipul
        String title = singleRow.getTitle();
        // The order of checks decides ties: a title containing both SMS and BIP is treated as SMS,
        // and for BIP titles Stop is tested before Initiere.
        if (title.contains("SMS")) {
            rezultat.setTipIntrare(11001);
            rezultat.setTitlu("Parcare SMS");
            //detaliile

            String durata = "";
            // An empty duration skips formatting, so durata stays "".
            if (!singleRow.getDuration().equals("")) // daca exista durata
            {
                // Duration is in minutes. 135 gives "2 ora 15 minute", 120 gives "2 ore", 60 gives
                // "1 ora" and 45 gives "45 minute". Text that is not a number makes
                // Integer.valueOf throw NumberFormatException.
                int hours = Integer.valueOf(singleRow.getDuration()) / 60;
                int minutes = Integer.valueOf(singleRow.getDuration()) % 60;

                if (hours == 0) // daca durata e doar minute
                {
                    durata = minutes + " minute";
                } else // daca durata are ore
                {
                    // daca are ore intregi
                    if (minutes == 0) {
                        // daca a parcat cel putin 2 ore
                        if (hours > 1) {
                            durata = hours + " ore";
                        } else
                        // daca a parcat o ora
                        {
                            durata = hours + " ora";
                        }

                    } else
                    // daca are si minute
                    {
                        if (!(minutes == 0 || hours == 0)) {
                            durata = hours + " ora " + minutes + " minute";
                        }
                    }

                }

            }

            // The zone is left out when it is empty or when a duration was formatted, so it
            // appears only with a non-empty zone and no duration. The ending is the title after
            // its first "-". With no "-", indexOf gives -1, so the whole title is appended.
            if (singleRow.getZone().length() < 1 || !durata.equals("")) {
                rezultat.setDetalii("Parcare cu SMS în " + singleRow.getCity() + ", " + durata + ", "
                        + title.substring(title.indexOf("-") + 1, title.length()));
            } else {
                // Reached only with a non-empty zone and an empty durata.
                rezultat.setDetalii("Parcare cu SMS în " + singleRow.getCity() + ", "
                        + singleRow.getZone() + ", "
                        + durata + ", "
                        + title.substring(title.indexOf("-") + 1, title.length()));
            }
        } else if (title.contains("BIP") && title.contains("Stop")) {
            // BIP entries get a fixed type, a fixed title and the city, plus the zone when one is
            // present. No duration is used.
            rezultat.setTipIntrare(12002);
            rezultat.setTitlu("Stop parcare BIP");
            //detaliile
            if (singleRow.getZone().length() < 1) {
                rezultat.setDetalii("Stop parcare cu BIP în " + singleRow.getCity());
            } else {
                rezultat.setDetalii("Stop parcare cu BIP în " + singleRow.getCity() + ", "
                        + singleRow.getZone());
            }

        } else if (title.contains("BIP") && title.contains("Initiere")) {
            rezultat.setTipIntrare(12001);
            rezultat.setTitlu("Start parcare BIP");
            //detaliile
            if (singleRow.getZone().length() < 1) {
                rezultat.setDetalii("Start parcare cu BIP în " + singleRow.getCity());
            } else {
                rezultat.setDetalii("Start parcare cu BIP în " + singleRow.getCity() + ", "
                        + singleRow.getZone());
            }
        }

        // Fields that no branch set keep the values from HistoryItem's no-argument constructor.
        return rezultat;
    }


}
