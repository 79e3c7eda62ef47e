/*
 * Copies a HistoryItem into one row of a versioned log table. Each addLogvN fills ContentValues
 * with a fixed set of columns and inserts into logs_vN, and each version keeps every column of the
 * one before. logs_v3 adds invoice_url and logs_v4 adds rca_policy_url. logs_v5 adds start and end
 * dates, car number, zone, city, category, product number and transaction number, and logs_v6 adds
 * GPS latitude and longitude. The caller supplies an open database.
 */
package eu.selveza.elmerio.ro.model;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

public class DbUpgradeModel {
    public DbUpgradeModel() {
    }

    /**
     * The ContentValues keys are the column names and must match the logs_v2 schema exactly, or
     * the insert fails.
     */
    public int addLogv2(SQLiteDatabase db, HistoryItem historyItem) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("TipIntrare", historyItem.getTipIntrare());
        contentValues.put("Moment", historyItem.getMoment());
        contentValues.put("Titlu", historyItem.getTitlu());
        contentValues.put("Detalii", historyItem.getDetalii());
        contentValues.put("Cost", historyItem.getCost());
        contentValues.put("DetaliiCost", historyItem.getCostDetails());

        // insert returns the new row id or -1 on error. The long is narrowed to int, so ids above
        // Integer.MAX_VALUE would wrap.
        return (int) db.insert("logs_v2", null, contentValues);
    }

    public int addLogv3(SQLiteDatabase db, HistoryItem historyItem) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("TipIntrare", historyItem.getTipIntrare());
        contentValues.put("Moment", historyItem.getMoment());
        contentValues.put("Titlu", historyItem.getTitlu());
        contentValues.put("Detalii", historyItem.getDetalii());
        contentValues.put("Cost", historyItem.getCost());
        contentValues.put("DetaliiCost", historyItem.getCostDetails());
        // invoice_url is the only column logs_v3 adds to the logs_v2 set.
        contentValues.put("invoice_url", historyItem.getInvoiceUrl());

        return (int) db.insert("logs_v3", null, contentValues);
    }

    public int addLogv4(SQLiteDatabase db, HistoryItem historyItem) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("TipIntrare", historyItem.getTipIntrare());
        contentValues.put("Moment", historyItem.getMoment());
        contentValues.put("Titlu", historyItem.getTitlu());
        contentValues.put("Detalii", historyItem.getDetalii());
        contentValues.put("Cost", historyItem.getCost());
        contentValues.put("DetaliiCost", historyItem.getCostDetails());
        contentValues.put("invoice_url", historyItem.getInvoiceUrl());
        // rca_policy_url is the only column logs_v4 adds over logs_v3.
        contentValues.put("rca_policy_url", historyItem.getRcaPolicyUrl());

        return (int) db.insert("logs_v4", null, contentValues);
    }

    public int addLogv5(SQLiteDatabase db, HistoryItem historyItem) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("TipIntrare", historyItem.getTipIntrare());
        contentValues.put("Moment", historyItem.getMoment());
        contentValues.put("Titlu", historyItem.getTitlu());
        contentValues.put("Detalii", historyItem.getDetalii());
        contentValues.put("Cost", historyItem.getCost());
        contentValues.put("DetaliiCost", historyItem.getCostDetails());
        contentValues.put("invoice_url", historyItem.getInvoiceUrl());
        contentValues.put("rca_policy_url", historyItem.getRcaPolicyUrl());
        contentValues.put("DataStart", historyItem.getDataStart());
        contentValues.put("DataEnd", historyItem.getDataEnd());
        contentValues.put("CarNumber", historyItem.getCarNumber());
        contentValues.put("ZoneName", historyItem.getZoneName());
        // The CityName column is filled from getCity.
        contentValues.put("CityName", historyItem.getCity());
        contentValues.put("Category", historyItem.getCategory());
        contentValues.put("ProductNo", historyItem.getProductNumber());
        contentValues.put("TransactionNo", historyItem.getTransactionNumber());

        // The same -1 error result and int narrowing apply as in addLogv2.
        return (int) db.insert("logs_v5", null, contentValues);
    }

    public int addLogv6(SQLiteDatabase db, HistoryItem historyItem) {

        ContentValues contentValues = new ContentValues();
        contentValues.put("TipIntrare", historyItem.getTipIntrare());
        contentValues.put("Moment", historyItem.getMoment());
        contentValues.put("Titlu", historyItem.getTitlu());
        contentValues.put("Detalii", historyItem.getDetalii());
        contentValues.put("Cost", historyItem.getCost());
        contentValues.put("DetaliiCost", historyItem.getCostDetails());
        contentValues.put("invoice_url", historyItem.getInvoiceUrl());
        contentValues.put("rca_policy_url", historyItem.getRcaPolicyUrl());
        contentValues.put("DataStart", historyItem.getDataStart());
        contentValues.put("DataEnd", historyItem.getDataEnd());
        contentValues.put("CarNumber", historyItem.getCarNumber());
        contentValues.put("ZoneName", historyItem.getZoneName());
        contentValues.put("CityName", historyItem.getCity());
        contentValues.put("Category", historyItem.getCategory());
        contentValues.put("ProductNo", historyItem.getProductNumber());
        contentValues.put("TransactionNo", historyItem.getTransactionNumber());
        // Latitude and longitude go into separate columns, the only two additions over logs_v5.
        contentValues.put("GpsLocationLatitude", historyItem.getGpsLocationLat());
        contentValues.put("GpsLocationLongitude", historyItem.getGpsLocationLong());

        return (int) db.insert("logs_v6", null, contentValues);
    }
}
