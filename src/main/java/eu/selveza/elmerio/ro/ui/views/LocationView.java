/*
 * Shows the location row of a payment screen: a flag, the chosen location's name or a grey prompt,
 * and a trailing icon, under a label naming the product. startFlowFor must run before any tap,
 * since it sets the product, location, host activity and selection dialog that onClick uses. It
 * maps the product, and whether a location is known, to one of four display states, then adjusts
 * clickability and text style per product. A tap builds a LocationSelectionDialog, and when that
 * dialog closes with a selection the result goes to MainActivity.onDialogResult.
 */
package eu.selveza.elmerio.ro.ui.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.ui.activity.MainActivity;
import eu.selveza.elmerio.ro.ui.dialog.LocationSelectionDialog;

import java.util.Timer;
import java.util.TimerTask;

public class LocationView extends FrameLayout implements View.OnClickListener {

    /**
     * Location shown in the row; null means nothing has been chosen yet, which makes startFlowFor
     * pick the prompt states 2 or 3.
     */
    private ELMERIOLocation location;
    private AlertDialog dialog;
    private Product product;
    private ConstraintLayout locationLayout;
    private TextView labelPayFor;
    private TextView locationTextView;
    private ImageView flagImageView;
    private ImageView changeableImgView;
    private LocationSelectionDialog locationSelectionDialog;
    /**
     * Receives the dialog result and is used to post the re-enable step back to the UI thread.
     */
    MainActivity mainActivity;

    public LocationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Inflated without a parent and then added, so the layout becomes the only child of this
        // FrameLayout.
        View view = inflate(getContext(), R.layout.view_location, null);
        addView(view);

        labelPayFor = view.findViewById(R.id.location_label);
        locationLayout = view.findViewById(R.id.location_layout);
        locationLayout.setOnClickListener(this);

        flagImageView = view.findViewById(R.id.flag_image_view);
        locationTextView = view.findViewById(R.id.location_text_view);
        changeableImgView = view.findViewById(R.id.changeable_image_view);
    }

    public void startFlowFor(Product product, ELMERIOLocation location, Activity context, MainActivity activity) {
        this.product = product;
        this.location = location;
        locationSelectionDialog = new LocationSelectionDialog(context);
        mainActivity = activity;
        // Display state for updateUIFor(int): 0 and 1 show the location with a flag, and 2 and 3
        // show a grey prompt; even states end in a search icon, odd states in a down arrow.
        // Example: PARKING with no location gives 2, a select-city hint with a search icon;
        // VIGNETTE with a location gives 1, the name with a down arrow.
        int uiFlow = 0;

        switch (product) {
            case VIGNETTE:
            case RCA:
            case TI:
            case TAXES:
            case AUTO_ASSISTANCE:
                uiFlow = location != null ? 1 : 3;
                break;

            case PARKING:
            case FINES:
                uiFlow = location != null ? 0 : 2;
                break;

        }

        // The state pass sets flag, text, colour and icon; the product pass then sets the label,
        // caps, typeface and click handling, so neither pass overwrites a property the other sets.
        updateUIFor(uiFlow);
        updateUIFor(product);
    }

    private void updateUIFor(Product product) {
        // Fills the product's localized name into the label_pay_for_product_in format string.
        String labelText = String.format(getContext().getString(R.string.label_pay_for_product_in), product.toString(getContext()));
        labelPayFor.setText(labelText);


        // For RCA and TI the row stops reacting to taps; the other products re-register this view
        // as the listener, and only VIGNETTE shows the location in bold capitals.
        if (product == Product.RCA || product == Product.TI) {
            locationLayout.setOnClickListener(null);
            locationTextView.setAllCaps(false);
            locationTextView.setTypeface(null, Typeface.NORMAL);

        } else if (product == Product.VIGNETTE) {
            locationLayout.setOnClickListener(this);
            locationTextView.setAllCaps(true);
            locationTextView.setTypeface(null, Typeface.BOLD);
        } else {
            locationLayout.setOnClickListener(this);
            locationTextView.setAllCaps(false);
            locationTextView.setTypeface(null, Typeface.NORMAL);
        }
    }

    /**
     * Cases 0 and 1 dereference location, so a caller may pass them only with a location set;
     * startFlowFor's switch does so for every product it lists.
     */
    private void updateUIFor(int flow) {
        switch (flow) {
            case 0:
                flagImageView.setVisibility(View.VISIBLE);
                // HU and BG get their own flags; any other country code, null included, falls back
                // to the Romanian flag.
                if(location.getCountryCode() == CountryCode.HU){
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_hu_flag));
                }else if(location.getCountryCode() == CountryCode.BG){
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bg_flag));
                }else{
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ro_flag));
                }
                locationTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
                locationTextView.setText(location.getName());
                changeableImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                break;

            case 1:
                flagImageView.setVisibility(View.VISIBLE);
                if(location.getCountryCode() == CountryCode.HU){
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_hu_flag));
                }else if(location.getCountryCode() == CountryCode.BG){
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_bg_flag));
                }else{
                    flagImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_ro_flag));
                }
                locationTextView.setTextColor(getResources().getColor(R.color.label_text_indigo));
                locationTextView.setText(location.getName());
                changeableImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                break;

            case 2:
                flagImageView.setVisibility(View.GONE);
                locationTextView.setTextColor(getResources().getColor(R.color.grey_bottom_nav));
                locationTextView.setText(R.string.hint_select_city);
                changeableImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_search));
                break;

            case 3:
                flagImageView.setVisibility(View.GONE);
                locationTextView.setTextColor(getResources().getColor(R.color.grey_bottom_nav));
                locationTextView.setText(R.string.hint_select_country);
                changeableImgView.setImageDrawable(getResources().getDrawable(R.drawable.ic_arrow_down));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before startFlowFor has set a product do nothing.
        if (product != null) {
            // Blocks further taps for 500 ms so a quick double tap cannot build two dialogs. The
            // Timer fires on a background thread, so the re-enable is posted to the UI thread when
            // an activity is available.
            locationLayout.setEnabled(false);
            try {
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mainActivity != null) {
                            mainActivity.runOnUiThread(() -> locationLayout.setEnabled(true));
                        } else
                            locationLayout.setEnabled(true);
                    }
                }, 500);
            } catch (NullPointerException ex) {
                locationLayout.setEnabled(true);
            }
            // The dismiss listener forwards a location only when one was selected, and reports
            // nothing when the dialog closes without a choice.
            dialog = locationSelectionDialog.createDialog(product, location);
            dialog.setOnDismissListener(dialogInterface -> {
                if (locationSelectionDialog.getSelectedLocation() != null) {
                    mainActivity.onDialogResult(locationSelectionDialog.getSelectedLocation());
                }
            });
        }
    }
}
