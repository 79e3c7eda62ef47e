/*
 * Provides a search box that filters a Filterable as the user types, with a clear button and, for
 * parking, a choice between Romanian and Hungarian locations. The constructor only inflates the
 * layout; init must run before use, since it stores the product, default country, filter target
 * and listener and wires every control. Country tabs are enabled according to the remote Android
 * config, and choosing Hungary first loads Hungarian parking data behind a progress dialog before
 * the listener is told.
 */
package eu.selveza.elmerio.ro.ui.views;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.FilterButtonClickListener;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import eu.selveza.elmerio.ro.rest.parking.hu.HUParkingManager;

public class SearchView extends FrameLayout implements View.OnClickListener {

    private CountryCode defaultCountry;
    private EditText filterEditText;
    private ImageView closeImageView;
    private Filterable filterable;
    private FilterButtonClickListener listener;
    private Product product;

    private final View searchView;

    private ConstraintLayout romaniaLayout;
    private ConstraintLayout hungaryLayout;
    private HUParkingManager huParkingManager;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchView = inflate(getContext(), R.layout.view_search, null);
        addView(searchView);
    }

    /**
     * Product and defaultCountry are stored before initCountriesLayout reads them. The text
     * watcher refers to closeImageView, which is set later, and this works because the watcher
     * only runs on text changes after init.
     */
    public void init(Product product, CountryCode defaultCountry, Filterable filterable, FilterButtonClickListener listener) {
        this.product = product;
        this.defaultCountry = defaultCountry;
        this.filterable = filterable;
        this.listener = listener;

        initFilterEditText();
        initCloseImageView();
        initCountriesLayout();

        huParkingManager = HUParkingManager.getInstance();
    }

    private void initFilterEditText() {
        filterEditText = searchView.findViewById(R.id.location_filter_edit_text);
        filterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change refilters with the full current text, and the clear icon is shown
                // only while text is present.
                filterable.getFilter().filter(s);
                closeImageView.setVisibility(s.toString().isEmpty() ? GONE : VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initCloseImageView() {
        closeImageView = searchView.findViewById(R.id.close_image_view);
        closeImageView.setOnClickListener(view -> {
            // Setting empty text also fires the watcher, which hides this icon.
            filterEditText.setText("");
            filterable.getFilter().filter("");
        });
    }

    private void initCountriesLayout() {
        romaniaLayout = searchView.findViewById(R.id.romania_layout);
        hungaryLayout = searchView.findViewById(R.id.hungary_layout);
        // Looked up on this view rather than searchView; both searches reach the inflated layout,
        // because it is this view's child.
        TextView romaniaTextView = findViewById(R.id.romania_text_view);
        TextView hungaryTextView = findViewById(R.id.hungary_text_view);

        // Only parking offers both countries; other products fix Romania as selected, hide the
        // Hungary tab and register no tab click listener.
        if (product == Product.PARKING) {
            romaniaLayout.setOnClickListener(this);
            hungaryLayout.setOnClickListener(this);

            // Hungary starts selected only when it is the default country; null or any other code
            // selects Romania.
            if (defaultCountry != null && defaultCountry == CountryCode.HU) {
                romaniaLayout.setSelected(false);
                hungaryLayout.setSelected(true);
            } else {
                romaniaLayout.setSelected(true);
                hungaryLayout.setSelected(false);
            }
            // A disabled country keeps its tab clickable but gets the disabled text colour;
            // onClick then ignores taps on it.
            if (RemoteSettingsManager.getInstance().getAndroidConfig().isParkingRO()) {
                romaniaTextView.setTextColor(getContext().getColor(R.color.payment_text));
            } else {
                romaniaTextView.setTextColor(getContext().getColor(R.color.bottom_nav_disabled_color));
            }
            if (RemoteSettingsManager.getInstance().getAndroidConfig().isParkingHU()) {
                hungaryTextView.setTextColor(getContext().getColor(R.color.payment_text));
            } else {
                hungaryTextView.setTextColor(getContext().getColor(R.color.bottom_nav_disabled_color));
            }
        } else {
            romaniaLayout.setSelected(true);
            hungaryLayout.setVisibility(GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.romania_layout) {
            // check if the server setting is available
            if (RemoteSettingsManager.getInstance().getAndroidConfig().isParkingRO()) {
                romaniaLayout.setSelected(true);
                hungaryLayout.setSelected(false);
                // Romania needs no loading step, so the tab switches and the listener is called at
                // once with no manager.
                listener.onFilterButtonClick(CountryCode.RO, null);
            }
        } else {
            // check if the server setting is available
            if (RemoteSettingsManager.getInstance().getAndroidConfig().isParkingHU()) {
                // Any tap that is not on the Romania tab lands here, and the Hungary tab is the
                // only other view registered. The dialog is not cancelable, so the back key cannot
                // dismiss it.
                ProgressDialog loadingDialog = new ProgressDialog(getContext(), R.style.ProgressAndAlertDialog);
                loadingDialog.setMessage(getResources().getString(R.string.message_please_wait));
                loadingDialog.setCancelable(false);
                loadingDialog.show();
                // The tab switch and the callback with huParkingManager run only on dismissal, so
                // the selection does not change while the dialog is showing.
                loadingDialog.setOnDismissListener(dialog -> {
                    // runs once the loading dialog is dismissed
                    romaniaLayout.setSelected(false);
                    hungaryLayout.setSelected(true);
                    listener.onFilterButtonClick(CountryCode.HU, huParkingManager);
                });
                // load the Hungarian parking data
                huParkingManager.getHUParking(getContext(), loadingDialog);
            }
        }
    }
}
