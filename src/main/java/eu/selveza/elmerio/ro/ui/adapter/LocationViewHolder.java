/*
 * Binds a single location row: it shows the name, shows a checkmark when the name matches the
 * current selection, and for country rows adds a flag and a text color based on the product and
 * the remote vignette flags. load stores the location, the country mode and the product in fields
 * that onClick reads later, so a row must be loaded before it can react to a tap. The remote
 * configuration is read again on every bind and every click, so a change in the flags shows on the
 * next bind.
 */
package eu.selveza.elmerio.ro.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.interfaces.LocationClickListener;
import eu.selveza.elmerio.ro.interfaces.ELMERIOLocation;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;

/**
 * A view holder which displays location data in a row view and handles click interaction.
 */
public class LocationViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final ImageView flagImgView;
    private final TextView locationNameTextView;
    private final ImageView checkedImageView;

    /**
     * These three fields are written only by load and describe the row as it was last bound.
     */
    private ELMERIOLocation location;
    private boolean isCountry;
    private Product product;
    private final Context context;
    private LocationClickListener listener;


    LocationViewHolder(final View itemView, final LocationClickListener locationClickListener) {
        super(itemView);

        context = itemView.getContext();
        flagImgView = itemView.findViewById(R.id.flag_image_view);
        locationNameTextView = itemView.findViewById(R.id.location_name_text_view);
        checkedImageView = itemView.findViewById(R.id.checked_image_view);

        listener = locationClickListener;

        itemView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    void load(final boolean isCountry, final ELMERIOLocation location, final String locationName, final Product product) {
        this.location = location;
        this.isCountry = isCountry;
        this.product = product;
        final CountryCode countryCode = location.getCountryCode();
        locationNameTextView.setText(this.location.getName());

        // The checkmark is changed only when a non-empty selected name is given. Otherwise its
        // visibility stays whatever the layout or a previous bind left it at.
        if (locationName != null && !"".equals(locationName)) {
            if (this.location.getName().equals(locationName))
                checkedImageView.setVisibility(View.VISIBLE);
            else
                checkedImageView.setVisibility(View.INVISIBLE);
        }
        if (isCountry) {
            flagImgView.setVisibility(View.VISIBLE);
            // Only HU and BG have their own flags; every other country code shows the RO flag.
            if (countryCode == CountryCode.HU) {
                flagImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_hu_flag));
            } else if (countryCode == CountryCode.BG) {
                flagImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_bg_flag));
            } else {
                flagImgView.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_ro_flag));
            }
            // Greys out countries that onClick will not accept. The RO country is always disabled
            // for the vignette product. When both vignettes are enabled, the default color is
            // applied.
            if (product == Product.VIGNETTE && countryCode == CountryCode.RO) {

                locationNameTextView.setTextColor(context.getColor(R.color.bottom_nav_disabled_color));
            } else if (RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO()
                    && RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()) {
                // Both vignette products are enabled: the default text color is applied
                locationNameTextView.setTextColor(context.getColor(R.color.label_text_indigo));
            } else if (!RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO()
                    && location.getCountryCode() == CountryCode.RO) {
                locationNameTextView.setTextColor(context.getColor(R.color.bottom_nav_disabled_color));
            } else if (!RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()
                    && location.getCountryCode() == CountryCode.HU) {
                locationNameTextView.setTextColor(context.getColor(R.color.bottom_nav_disabled_color));
            } else
                locationNameTextView.setTextColor(context.getColor(R.color.label_text_indigo));

        } else {
            // Rows that are not countries get no flag and keep their text color unchanged.
            flagImgView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(final View view) {
        if (isCountry) {
            // A Romanian country row under the vignette product never reaches the listener. For
            // example, with RO vignettes off and HU on, an HU row passes the third check, while an
            // RO row fails both the third and fourth checks and is ignored.
            if (product == Product.VIGNETTE && location.getCountryCode() == CountryCode.RO) {
                // Romanian vignette country is not selectable
            } else if (RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO()
                    && RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()) {
                // With both vignette flags on, every country except the case excluded above is
                // forwarded.
                listener.onLocationItemClick(location);
            } else if (!RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO()
                    && location.getCountryCode() != CountryCode.RO) {
                listener.onLocationItemClick(location);
            } else if (!RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()
                    && location.getCountryCode() != CountryCode.HU) {
                listener.onLocationItemClick(location);
            }
        } else {
            // Rows that are not countries always forward the tap, whatever the product or remote
            // flags.
            listener.onLocationItemClick(location);
        }
    }
}
