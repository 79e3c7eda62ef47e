/*
 * Dialog that lists the given history items through ListLogsTextAdapter and offers a close button
 * and a map button. The map button does not use the listed items. It asks PersonalDataUtils for
 * the last parking item and opens its coordinates in a map app through a geo URI. It shows an
 * error toast when there is no such item or when either coordinate is 0.0.
 */
package eu.selveza.elmerio.ro.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.model.HistoryItem;
import eu.selveza.elmerio.ro.ui.adapter.ListLogsTextAdapter;
import eu.selveza.elmerio.ro.util.PersonalDataUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivePayments extends Dialog {

    private Context context;




    private ImageView btnClose;
    private List<HistoryItem> historyItemList = new ArrayList<>();
    private ImageView mapDirection;


    private static ArrayAdapter<String> adapter;
    private ListView logList;




    public ActivePayments(Context context,List<HistoryItem> itemList) {

        super(context);
        this.context = context;
        historyItemList = itemList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_active_payments);

        Window window = this.getWindow();
        // Full width, with height fitted to the content, and centred on screen.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.CENTER);


        //Set Close btn
        btnClose = findViewById(R.id.active_payments_dialog_close);
        btnClose.setOnClickListener(v -> dismiss());

        logList = findViewById(R.id.active_payments_dialog_list);

        adapter = new ListLogsTextAdapter(context, R.layout.custom_cell2, historyItemList);

        logList.setAdapter(adapter);

        mapDirection = findViewById(R.id.active_payments_dialog_map_direction);

        mapDirection.setOnClickListener(view -> {

            HistoryItem historyItem = PersonalDataUtils.getLastParkingItem(context);
            if (historyItem != null) {
                double lat = historyItem.getGpsLocationLat();
                double lng = historyItem.getGpsLocationLong();

                // A coordinate of exactly 0.0 is treated as not recorded.
                if (lat != 0.0 && lng != 0.0) {
                    // Locale.ENGLISH keeps a dot as the decimal separator, and %f prints six
                    // decimals. For example, 44.4268 and 26.1025 give
                    // geo:44.426800,26.102500?q=44.426800,26.102500, where the q part asks for a
                    // pin at that point.
                    String uri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", lat , lng , lat, lng);
                    Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                    context.startActivity(intent);
                } else {
                    Toast.makeText(context, context.getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(context, context.getString(R.string.error_something_went_wrong), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
