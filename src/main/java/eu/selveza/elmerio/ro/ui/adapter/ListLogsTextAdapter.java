/*
 * Shows one of two kinds of history rows, chosen by the layout id given to the constructor:
 * custom_cell2 rows built from HistoryItem entries, or layout_history_summary rows built from
 * monthly HistorySummary totals. getCount and getView both switch on that id, so the id has to
 * match the constructor used, because each constructor fills only one of the two lists. getView
 * inflates and fills a new row on every call. Its click listeners hand URLs or a summary to
 * openFileFromURL, shareInvoiceURL or shareTableSummary, which start Android intents and show a
 * toast when no app can handle them.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.HistorySummary;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ListLogsTextAdapter extends ArrayAdapter<String> {
    /**
     * Serves two roles: it is the layout inflated for every row, and it is the switch that picks
     * both the data list and the binding branch.
     */
    private int mViewResourceId;
    private LayoutInflater mInflater;
    /**
     * Set only by the HistoryItem constructor and read only when the layout is custom_cell2.
     */
    List<HistoryItem> list;
    /**
     * Set only by the HistorySummary constructor and read for every layout other than
     * custom_cell2.
     */
    private List<HistorySummary> historySummaryList;
    Context ctx;

    public ListLogsTextAdapter(Context ctx, int viewResourceId, List<HistoryItem> singleList) {
        // No items are passed to ArrayAdapter, so its own storage stays empty and the row count
        // comes only from the getCount override.
        super(ctx, viewResourceId);

        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        mViewResourceId = viewResourceId;
        list = singleList;
    }

    /**
     * The trailing String keeps this overload apart from the HistoryItem one, since both list
     * parameters erase to the same List type.
     */
    public ListLogsTextAdapter(Context ctx, int viewResourceId, List<HistorySummary> singleList, String none) {
        super(ctx, viewResourceId);

        mInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ctx = ctx;
        mViewResourceId = viewResourceId;
        this.historySummaryList = singleList;
    }

    @Override
    public int getCount() {
        // The count is capped at 500 rows, so with 750 history items only positions 0 to 499 are
        // ever requested from getView.
        if (mViewResourceId == R.layout.custom_cell2) {
            if (list.size() < 500)
                return list.size();
            else
                return 500;
        }
        if (historySummaryList.size() < 500)
            return historySummaryList.size();
        else
            return 500;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final View convertView1;

        if (mViewResourceId == R.layout.custom_cell2) {
            HistoryItem historyItem = list.get(position);
            final String invoiceUrl = historyItem.getInvoiceUrl();
            final String rcaPolicyUrl = historyItem.getRcaPolicyUrl();
            // Inflating with no parent and ignoring convertView gives every call a fresh row, so
            // the lambdas below capture only this row's URLs and no state is carried over from a
            // recycled view.
            convertView1 = mInflater.inflate(mViewResourceId, null);
            final TextView bcDownload = convertView1.findViewById(R.id.button_download_invoice);
            bcDownload.setOnClickListener(v -> openFileFromURL(invoiceUrl));
            final TextView bcShare = convertView1.findViewById(R.id.button_share_invoice);
            bcShare.setOnClickListener(v -> shareInvoiceURL(invoiceUrl));
            final TextView tvLabelInvoice = convertView1.findViewById(R.id.history_invoice_lbl);
            final TextView bcDownloadRPOlicy = convertView1.findViewById(R.id.button_download_policy);
            bcDownloadRPOlicy.setOnClickListener(v -> openFileFromURL(rcaPolicyUrl));
            final TextView bcShareRCAPolicy = convertView1.findViewById(R.id.button_share_policy);
            bcShareRCAPolicy.setOnClickListener(v -> shareInvoiceURL(rcaPolicyUrl));
            final TextView tvLabelPolicy = convertView1.findViewById(R.id.history_policy_lbl);
            // Shrink the buttons and labels when the system font is enlarged
            if (convertView1.getResources().getConfiguration().fontScale > 1) {
                bcDownload.setTextSize(12);
                bcShare.setTextSize(12);
                tvLabelInvoice.setTextSize(12);
                bcDownloadRPOlicy.setTextSize(12);
                bcShareRCAPolicy.setTextSize(12);
                tvLabelPolicy.setTextSize(12);
            }
            ImageView imageView = convertView1.findViewById(R.id.imagine);
            TextView theDate = convertView1.findViewById(R.id.titlu);
            TextView theSubject = convertView1.findViewById(R.id.descriere);
            TextView thePrice = convertView1.findViewById(R.id.pret);
            TextView theDetails = convertView1.findViewById(R.id.dataIncepere);

            DecimalFormat decimalFormat = new DecimalFormat();
            decimalFormat.setMinimumFractionDigits(2);

            // 0 is replaced with 11001 below, so that value is used as the icon key.
            // ELMERIOApp.tipIntrare_IntResource must map every type that arrives here, or unboxing
            // the missing value throws.
            int itemImageType = historyItem.getTipIntrare();

            // For these three entry types the invoice label text is replaced. The visibility check
            // further down can still hide the label when the invoice URL is empty.
            if (historyItem.getTipIntrare() == 20001
                    || historyItem.getTipIntrare() == 19001
                    || historyItem.getTipIntrare() == 19002) {
                tvLabelInvoice.setText(R.string.travel_insurance_decont);
            }


            if (itemImageType == 0)
                itemImageType = 11001;

            imageView.setImageResource(ELMERIOApp.tipIntrare_IntResource.get(itemImageType));
            String title = historyItem.getTitlu();

            // A null title falls back to the generic log title string.
            theDate.setText(historyItem.getTitlu() == null ? ctx.getString(R.string.parcare_sms_log_title) : title);
            theSubject.setText(historyItem.getDetalii());

            // The invoice label and its two buttons are shown together only when the invoice URL
            // is non-null and non-empty.
            if (invoiceUrl == null || invoiceUrl.equals("")) {
                bcDownload.setVisibility(View.GONE);
                bcShare.setVisibility(View.GONE);
                tvLabelInvoice.setVisibility(View.GONE);
            } else {
                bcDownload.setVisibility(View.VISIBLE);
                bcShare.setVisibility(View.VISIBLE);
                tvLabelInvoice.setVisibility(View.VISIBLE);
            }

            // The policy controls need a non-null URL that differs from the invoice URL and
            // contains ".pdf". A policy link equal to the invoice link stays hidden even when it
            // points to a PDF.
            if (rcaPolicyUrl == null || rcaPolicyUrl.equals(invoiceUrl) || !rcaPolicyUrl.contains(".pdf")) {
                bcDownloadRPOlicy.setVisibility(View.GONE);
                bcShareRCAPolicy.setVisibility(View.GONE);
                tvLabelPolicy.setVisibility(View.GONE);
            } else {
                bcDownloadRPOlicy.setVisibility(View.VISIBLE);
                bcShareRCAPolicy.setVisibility(View.VISIBLE);
                tvLabelPolicy.setVisibility(View.VISIBLE);
            }

            // The price shows when either the cost details are non-null or the cost is non-zero.
            // With a cost of 12.5 and details "RON", the result is "12.50 RON", using the default
            // locale's decimal separator. INVISIBLE, rather than GONE, keeps the space the price
            // would take.
            if (historyItem.getCostDetails() != null || historyItem.getCost() != 0.0f)
                thePrice.setText(decimalFormat.format(historyItem.getCost()) + " " + historyItem.getCostDetails());
            else
                thePrice.setVisibility(View.INVISIBLE);

            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);

            Date d = null;
            try {
                // The stored moment must match yyyyMMdd_HHmmss. When parsing fails, d stays null,
                // the "---" set in the catch block remains, and the formatting below is skipped.
                d = sdf.parse(historyItem.getMoment());
            } catch (ParseException e) {
                e.printStackTrace();
                theDetails.setText("---");
            }

            // Reformats the parsed moment as day/month/year followed by a 24-hour time, using the
            // device's default locale.
            @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf2 = new SimpleDateFormat("dd/MM/yyyy, HH:mm");
            if (d != null)
                theDetails.setText(sdf2.format(d));
            return convertView1;
        } else if (mViewResourceId == R.layout.layout_history_summary) {
            // Each category below goes through showAppendTextView, so a category whose total is
            // not positive has its label, amount and currency removed from the layout.
            convertView1 = mInflater.inflate(mViewResourceId, null);
            HistorySummary historySummaryItem = historySummaryList.get(position);

            TextView theDataAndYear = convertView1.findViewById(R.id.history_summary_title);
            TextView theParkingROSMS = convertView1.findViewById(R.id.history_summary_parking_ro_sms);
            TextView theParkingROCard = convertView1.findViewById(R.id.history_summary_parking_ro_card);
            TextView theParkingROBeep = convertView1.findViewById(R.id.history_summary_parking_ro_beep);
            TextView theParkingHUCard = convertView1.findViewById(R.id.history_summary_parking_hu_card);
            TextView theVignetteROSMS = convertView1.findViewById(R.id.history_summary_vignette_ro_sms);
            TextView theVignetteHUCard = convertView1.findViewById(R.id.history_summary_vignette_hu_card);
            TextView theFines = convertView1.findViewById(R.id.history_summary_fines);
            TextView theTaxes = convertView1.findViewById(R.id.history_summary_taxes);
            TextView theRCA = convertView1.findViewById(R.id.history_summary_rca);
            TextView theTI = convertView1.findViewById(R.id.history_summary_ti);


            TextView theParkingROSMSCost = convertView1.findViewById(R.id.history_summary_parking_ro_sms_cost);
            TextView theParkingROCardCost = convertView1.findViewById(R.id.history_summary_parking_ro_card_cost);
            TextView theParkingROBeepCost = convertView1.findViewById(R.id.history_summary_parking_ro_beep_cost);
            TextView theParkingHUCardCost = convertView1.findViewById(R.id.history_summary_parking_hu_card_cost);
            TextView theVignetteROSMSCost = convertView1.findViewById(R.id.history_summary_vignette_ro_sms_cost);
            TextView theVignetteHUCardCost = convertView1.findViewById(R.id.history_summary_vignette_hu_card_cost);
            TextView theFinesCost = convertView1.findViewById(R.id.history_summary_fines_cost);
            TextView theTaxesCost = convertView1.findViewById(R.id.history_summary_taxes_cost);
            TextView theRCACost = convertView1.findViewById(R.id.history_summary_rca_cost);
            TextView theTICost = convertView1.findViewById(R.id.history_summary_ti_cost);


            TextView theParkingROSMSCurrency = convertView1.findViewById(R.id.history_summary_parking_ro_sms_currency);
            TextView theParkingROCardCurrency = convertView1.findViewById(R.id.history_summary_parking_ro_card_currency);
            TextView theParkingROBeepCurrency = convertView1.findViewById(R.id.history_summary_parking_ro_beep_currency);
            TextView theParkingHUCardCurrency = convertView1.findViewById(R.id.history_summary_parking_hu_card_currency);
            TextView theVignetteROSMSCurrency = convertView1.findViewById(R.id.history_summary_vignette_ro_sms_currency);
            TextView theVignetteHUCardCurrency = convertView1.findViewById(R.id.history_summary_vignette_hu_card_currency);
            TextView theFinesCurrency = convertView1.findViewById(R.id.history_summary_fines_currency);
            TextView theTaxesCurrency = convertView1.findViewById(R.id.history_summary_taxes_currency);
            TextView theRCACurrency = convertView1.findViewById(R.id.history_summary_rca_currency);
            TextView theTICurrency = convertView1.findViewById(R.id.history_summary_ti_currency);

            theDataAndYear.setText(historySummaryItem.getMontYear(ctx));

            showAppendTextView(theParkingROSMS, theParkingROSMSCost, theParkingROSMSCurrency, historySummaryItem.getTotalParkingROSMS());
            showAppendTextView(theParkingROCard, theParkingROCardCost, theParkingROCardCurrency, historySummaryItem.getTotalParkingROCard());
            showAppendTextView(theParkingROBeep, theParkingROBeepCost, theParkingROBeepCurrency, historySummaryItem.getTotalParkingROBeep());
            showAppendTextView(theParkingHUCard, theParkingHUCardCost, theParkingHUCardCurrency, historySummaryItem.getTotalParkingHUCard());

            showAppendTextView(theVignetteROSMS, theVignetteROSMSCost, theVignetteROSMSCurrency, historySummaryItem.getTotalVignetteROSMS());
            showAppendTextView(theVignetteHUCard, theVignetteHUCardCost, theVignetteHUCardCurrency, historySummaryItem.getTotalVignetteHUCard());

            showAppendTextView(theFines, theFinesCost, theFinesCurrency, historySummaryItem.getTotalFines());
            showAppendTextView(theTaxes, theTaxesCost, theTaxesCurrency, historySummaryItem.getTotalTaxes());

            showAppendTextView(theRCA, theRCACost, theRCACurrency, historySummaryItem.getTotalRCA());

            showAppendTextView(theTI, theTICost, theTICurrency, historySummaryItem.getTotalTI());

            final TextView bcShareTable = convertView1.findViewById(R.id.history_share_summary);
            // The lambda captures this position's summary, so sharing sends the month shown in
            // this row.
            bcShareTable.setOnClickListener(v -> shareTableSummary(historySummaryItem));

        } else
            convertView1 = convertView;
        return convertView1;
    }


    private void openFileFromURL(String url) {
        try {

            // Asks the system to open the URL with ACTION_VIEW. If no installed app handles it,
            // the catch block shows the invoice download error toast instead of crashing.
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            ctx.startActivity(i);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, ctx.getString(R.string.error_downloading_the_invoice), Toast.LENGTH_LONG).show();
        }
    }

    private void shareInvoiceURL(String url) {
        try {
            // Sends the URL as plain text through a chooser, with the invoice share string as both
            // the subject and the chooser title.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, ctx.getString(R.string.history_share_invoice));
            sendIntent.putExtra(Intent.EXTRA_TEXT, url);
            ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.history_share_invoice)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, ctx.getString(R.string.error_downloading_the_invoice), Toast.LENGTH_LONG).show();
        }
    }

    private void shareTableSummary(HistorySummary historySummary) {
        try {
            // Shares the summary as plain text: the month and year go in the subject and the
            // formatted table in the body. It reuses the invoice error toast when no share target
            // exists.
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, historySummary.getMontYear(ctx));
            sendIntent.putExtra(Intent.EXTRA_TEXT, historySummary.getSummaryTable(ctx));
            ctx.startActivity(Intent.createChooser(sendIntent, ctx.getString(R.string.history_share_label)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(ctx, ctx.getString(R.string.error_downloading_the_invoice), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A colon is appended to the label each time a positive value is bound. This adds exactly one
     * colon per row only because getView inflates a new view on every call. A value of 0 or below
     * removes all three views with GONE.
     */
    private void showAppendTextView(final TextView theDetails, final TextView theAmountValue, final TextView theAmountCurrency, final float value) {
        if (value > 0) {
            theDetails.append(":");
            theDetails.setVisibility(View.VISIBLE);
            theAmountValue.setText(decimalConversion(value));
            theAmountValue.setVisibility(View.VISIBLE);
            theAmountCurrency.setVisibility(View.VISIBLE);
        } else {
            theDetails.setVisibility(View.GONE);
            theAmountValue.setVisibility(View.GONE);
            theAmountCurrency.setVisibility(View.GONE);
        }
    }

    private String decimalConversion(float amountInput) {
        try {
            // Locale.US always gives a point separator and two decimals, so 7.5f becomes "7.50".
            // The catch block falls back to Java's default float text.
            return String.format(Locale.US, "%.2f", amountInput);
        } catch (Exception e) {
            return String.valueOf(amountInput);
        }
    }
}
