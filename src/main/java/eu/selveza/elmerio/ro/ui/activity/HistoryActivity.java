/*
 * Shows the locally stored payment log under a product spinner whose position drives everything.
 * Positions 0 and 7 read every entry, 1 to 6 read one product's entries, and 7 also groups the
 * entries into monthly totals. Each choice is saved through PrefsManager and restored on the next
 * onCreate. showLog then reloads from DatabaseHelper and sets a new adapter.
 */
package eu.selveza.elmerio.ro.ui.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.ELMERIOApp;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.helper.DatabaseHelper;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.model.HistorySummary;
import eu.selveza.elmerio.ro.ui.adapter.ListLogsTextAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The payment log, newest first: all of it, one product's entries (DatabaseHelper.getProductLog
 * groups 1 to 6) or the totals of each month. The choice is kept for the next visit.
 */
public class HistoryActivity extends AppCompatActivity {

    /**
     * The last spinner position, the monthly summary; a stored position outside 0 to 7 falls back
     * to 0.
     */
    private static final int SUMMARY_POSITION = 7;

    private final PrefsManager prefsManager = new PrefsManager();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before setContentView so the inflated layout and the title use the chosen
        // language.
        ELMERIOApp.updateResourcesLanguage(this);
        setContentView(R.layout.activity_history);
        setTitle(R.string.menu_title_history);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        listView = findViewById(R.id.history_list_view);
        // The empty view shows whenever the adapter has no rows, for example a product never paid
        // for.
        listView.setEmptyView(findViewById(R.id.history_empty_text_view));

        Spinner productSpinner = findViewById(R.id.history_product_spinner);
        int selected = prefsManager.getSelectedHistoryProduct(this);
        // The spinner entries must keep this order, since the saved position is passed directly to
        // getProductLog as the product group.
        productSpinner.setSelection(selected >= 0 && selected <= SUMMARY_POSITION ? selected : 0);
        productSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefsManager.saveSelectedHistoryProduct(HistoryActivity.this, position);
                showLog(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Shows the restored choice straight away rather than waiting for a selection event.
        showLog(productSpinner.getSelectedItemPosition());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLog(int position) {
        // Each call builds a new DatabaseHelper and a new adapter, replacing the previous list.
        DatabaseHelper databaseHelper = new DatabaseHelper(this);
        List<HistoryItem> historyItems = position == 0 || position == SUMMARY_POSITION
                ? databaseHelper.getAllLogsV6() : databaseHelper.getProductLog(position);
        // Reversed in place, so the last row the query returned is shown first.
        Collections.reverse(historyItems);

        if (position == SUMMARY_POSITION) {
            // The summary layout receives month totals instead of entries, with null as the fourth
            // argument.
            listView.setAdapter(new ListLogsTextAdapter(this, R.layout.layout_history_summary, getMonthSummaries(historyItems), null));
        } else {
            listView.setAdapter(new ListLogsTextAdapter(this, R.layout.custom_cell2, historyItems));
        }
    }

    /**
     * One summary per month that has payments, newest month first.
     */
    private List<HistorySummary> getMonthSummaries(List<HistoryItem> historyItems) {
        Map<String, HistorySummary> summaries = new LinkedHashMap<>();
        SimpleDateFormat momentFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH);
        for (HistoryItem item : historyItems) {
            // Each item parses into its own Calendar, so the instance handed to HistorySummary for
            // a month's first entry is never reused.
            Calendar moment = Calendar.getInstance();
            try {
                moment.setTime(momentFormat.parse(item.getMoment()));
            } catch (ParseException | NullPointerException e) {
                // Entries whose moment is null or not in yyyyMMdd_HHmmss form are skipped and
                // count toward no month.
                continue;
            }
            // Keyed by year and the zero-based Calendar.MONTH, so a moment whose month digits are
            // 03 lands under year-2.
            String month = moment.get(Calendar.YEAR) + "-" + moment.get(Calendar.MONTH);
            HistorySummary summary = summaries.get(month);
            if (summary == null) {
                summary = new HistorySummary(moment);
                summaries.put(month, summary);
            }
            // Types that map to UNKNOWN are still passed on; how they count is left to
            // HistorySummary.incrementCost.
            summary.incrementCost(getProductItem(item.getTipIntrare()), item.getCost());
        }
        List<HistorySummary> result = new ArrayList<>(summaries.values());
        // Sorting uses HistorySummary's own ordering, so the LinkedHashMap's first-seen order is
        // not the order shown.
        Collections.sort(result);
        return result;
    }

    /**
     * The product of a log entry type, grouped as DatabaseHelper groups them. HistorySummary has no
     * row for the BG and RO card vignettes and road assistance, and leaves them out.
     */
    private static ProductItem getProductItem(int tipIntrare) {
        // Ranges are inclusive. 12004 gives PARKING_RO_BEEP, 13001 gives PARKING_RO_CARD, and an
        // unlisted code such as 17001 gives UNKNOWN. The same codes key
        // ELMERIOApp.tipIntrare_IntResource, where 15001 and 23001 share one icon but map to
        // different products here.
        if (tipIntrare >= 11001 && tipIntrare <= 11003) return ProductItem.PARKING_RO_SMS;
        if (tipIntrare >= 12001 && tipIntrare <= 12006) return ProductItem.PARKING_RO_BEEP;
        if (tipIntrare == 13001) return ProductItem.PARKING_RO_CARD;
        if (tipIntrare == 18001) return ProductItem.PARKING_HU_CARD;
        if (tipIntrare == 15001) return ProductItem.VIGNETTE_RO_SMS;
        if (tipIntrare >= 16001 && tipIntrare <= 16003) return ProductItem.VIGNETTE_HU_CARD;
        if (tipIntrare == 22001) return ProductItem.VIGNETTE_BG_CARD;
        if (tipIntrare == 23001) return ProductItem.VIGNETTE_RO_CARD;
        if (tipIntrare == 14001 || tipIntrare == 14002) return ProductItem.FINES;
        if (tipIntrare >= 15002 && tipIntrare <= 15004) return ProductItem.TAXES;
        if (tipIntrare == 19001 || tipIntrare == 19002) return ProductItem.RCA;
        if (tipIntrare == 20001) return ProductItem.TI;
        if (tipIntrare == 21001) return ProductItem.AUTO_ASSISTANCE;
        return ProductItem.UNKNOWN;
    }
}
