/*
 * Collects one month's spending for a single Calendar moment, split into per-product totals that
 * incrementCost adds to. It renders that data as a localized "month year" label and as a text
 * table with one line per product that has a positive total. compareTo orders summaries newest
 * first, by year and then by month. The total field is separate and changes only through setTotal;
 * incrementCost never touches it.
 */
package eu.selveza.elmerio.ro.model;

import android.content.Context;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.ProductItem;

import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("WeakerAccess")
public class HistorySummary implements Comparable<HistorySummary>{
    private float total;
    private Calendar moment;
    private float totalParkingROSMS;
    private float totalParkingROCard;
    private float totalParkingROBeep;
    private float totalParkingHUCard;
    private float totalVignetteROSMS;
    private float totalVignetteHUCard;
    private float totalFines;
    private float totalTaxes;
    private float totalRCA;
    private float totalTI;

    /**
     * moment must not be null, because getMontYear and compareTo read its fields without a check.
     */
    public HistorySummary(Calendar moment) {
        this.moment = moment;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public Calendar getMoment() {
        return moment;
    }

    public void setMoment(Calendar moment) {
        this.moment = moment;
    }

    /**
     * Routes the cost to the running total of the matching product. A null productItem makes the
     * switch throw NullPointerException.
     */
    public void incrementCost(ProductItem productItem, float cost) {
        // Zero costs are skipped, but negative costs still lower the matching total.
        if (cost == 0)
            return;

        switch (productItem) {
            case PARKING_RO_SMS:
                totalParkingROSMS += cost;
                break;
            case PARKING_RO_CARD:
                totalParkingROCard += cost;
                break;
            case PARKING_RO_BEEP:
                totalParkingROBeep += cost;
                break;
            case PARKING_HU_CARD:
                totalParkingHUCard += cost;
                break;
            case VIGNETTE_RO_SMS:
                totalVignetteROSMS += cost;
                break;
            case VIGNETTE_HU_CARD:
                totalVignetteHUCard += cost;
                break;
            case FINES:
                totalFines += cost;
                break;
            case TAXES:
                totalTaxes += cost;
                break;
            case RCA:
                totalRCA += cost;
                break;
            case TI:
                totalTI += cost;
                break;
            // UNKNOWN items are counted in the Romanian card parking total, so they appear under
            // that line in the summary table.
            case UNKNOWN:
                totalParkingROCard += cost;
                break;
        }

    }

    public float getTotalParkingROSMS() {
        return totalParkingROSMS;
    }

    public float getTotalParkingROCard() {
        return totalParkingROCard;
    }

    public float getTotalParkingROBeep() {
        return totalParkingROBeep;
    }

    public float getTotalParkingHUCard() {
        return totalParkingHUCard;
    }

    public float getTotalVignetteROSMS() {
        return totalVignetteROSMS;
    }

    public float getTotalVignetteHUCard() {
        return totalVignetteHUCard;
    }

    public float getTotalFines() {
        return totalFines;
    }

    public float getTotalTaxes() {
        return totalTaxes;
    }

    public float getTotalRCA() {
        return totalRCA;
    }

    public float getTotalTI() {
        return totalTI;
    }

    /**
     * Calendar.MONTH is zero-based, so a MONTH of 2 picks month_march and gives that string, a
     * space and the year. Any value outside 0 to 11 falls to the default, and the result then
     * begins with the space.
     */
    public String getMontYear(Context ctx) {
        String month;
        switch (moment.get(Calendar.MONTH)) {
            case 0:
                month = ctx.getString(R.string.month_january);
                break;
            case 1:
                month = ctx.getString(R.string.month_february);
                break;
            case 2:
                month = ctx.getString(R.string.month_march);
                break;
            case 3:
                month = ctx.getString(R.string.month_april);
                break;
            case 4:
                month = ctx.getString(R.string.month_may);
                break;
            case 5:
                month = ctx.getString(R.string.month_june);
                break;
            case 6:
                month = ctx.getString(R.string.month_july);
                break;
            case 7:
                month = ctx.getString(R.string.month_august);
                break;
            case 8:
                month = ctx.getString(R.string.month_september);
                break;
            case 9:
                month = ctx.getString(R.string.month_october);
                break;
            case 10:
                month = ctx.getString(R.string.month_november);
                break;
            case 11:
                month = ctx.getString(R.string.month_december);
                break;
            default:
                month = "";

        }

        return month + " " + moment.get(Calendar.YEAR);
    }

    /**
     * Builds the table in a fixed product order. Totals of zero or below add nothing, so a month
     * with no positive totals yields an empty string.
     */
    public String getSummaryTable(Context ctx) {
        String result = "";

        result += shouldReturnValue(ctx, ProductItem.PARKING_RO_SMS, getTotalParkingROSMS());
        result += shouldReturnValue(ctx, ProductItem.PARKING_RO_CARD, getTotalParkingROCard());
        result += shouldReturnValue(ctx, ProductItem.PARKING_RO_BEEP, getTotalParkingROBeep());
        result += shouldReturnValue(ctx, ProductItem.PARKING_HU_CARD, getTotalParkingHUCard());
        result += shouldReturnValue(ctx, ProductItem.VIGNETTE_RO_SMS, getTotalVignetteROSMS());
        result += shouldReturnValue(ctx, ProductItem.VIGNETTE_HU_CARD, getTotalVignetteHUCard());
        result += shouldReturnValue(ctx, ProductItem.FINES, getTotalFines());
        result += shouldReturnValue(ctx, ProductItem.TAXES, getTotalTaxes());
        result += shouldReturnValue(ctx, ProductItem.RCA, getTotalRCA());
        result += shouldReturnValue(ctx, ProductItem.TI, getTotalTI());

        return result;
    }

    /**
     * Formats one line as the localized label, six spaces, the value with two decimals, two
     * spaces, the product's currency and a newline. For example, 12.5f is shown as "12.50". Values
     * of zero or below produce an empty string.
     */
    public String shouldReturnValue(Context ctx, ProductItem productItem, float value) {
        if (value > 0)
            return productItem.toString(ctx) + ":      " + decimalConversion(value) + "  " + productItem.getCurrency() + "\n";
        else
            return "";
    }

    /**
     * Locale.US keeps a dot as the decimal separator on any device locale. If formatting throws,
     * the raw float text is used instead.
     */
    private String decimalConversion(float value) {
        try {
            return String.format(Locale.US, "%.2f", value);
        } catch (Exception er) {
            return String.valueOf(value);
        }
    }

    @Override
    public String toString() {
        return "HistorySummary{" +
                "total=" + total +
                ", moment=" + moment +
                ", totalPakingROSMS=" + totalParkingROSMS +
                ", totalParkingROCard=" + totalParkingROCard +
                ", totalPakingROBeep=" + totalParkingROBeep +
                ", totalParkingHUCard=" + totalParkingHUCard +
                ", totalVignetteROSMS=" + totalVignetteROSMS +
                ", totalVignetteHUCard=" + totalVignetteHUCard +
                ", totalFines=" + totalFines +
                ", totalTaxes=" + totalTaxes +
                ", totalRCA=" + totalRCA +
                ", totalInsurance=" + totalTI +
                '}';
    }

    /**
     * Returns 1 when hist is newer, so a sort puts newer summaries first. For example, if hist's
     * year is one greater, yearDiff is 1 and the method returns 1.
     */
    @Override
    public int compareTo(HistorySummary hist) {
        // Newer month/year sorts first; the year decides before the month
        int yearDiff = hist.getMoment().get(Calendar.YEAR) - this.getMoment().get(Calendar.YEAR);
        if (yearDiff != 0)
            return yearDiff > 0 ? 1 : -1;
        // This is reached only when the years match. Equal months also return 1, so the method
        // never reports two summaries as equal.
        if (hist.getMoment().get(Calendar.MONTH) >= this.getMoment().get(Calendar.MONTH))
            return 1;
        else
            return -1;

    }

}
