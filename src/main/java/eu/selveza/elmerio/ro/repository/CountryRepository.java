/*
 * Resolves the Country to use for a product in one of three ways: from a reverse-geocoded GPS
 * position, from the remote vignette settings plus the last used product item, or as the full
 * selectable list. Country lists come from string-array resources whose entries have the form
 * code, dash, name, and each entry is split on the dash with both halves trimmed. All methods are
 * static and keep no state, and a null result means no country could be chosen.
 */
package eu.selveza.elmerio.ro.repository;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.util.Log;

import eu.selveza.elmerio.ro.R;
import eu.selveza.elmerio.ro.enums.CountryCode;
import eu.selveza.elmerio.ro.enums.PaymentMethod;
import eu.selveza.elmerio.ro.enums.Product;
import eu.selveza.elmerio.ro.enums.ProductItem;
import eu.selveza.elmerio.ro.manager.PrefsManager;
import eu.selveza.elmerio.ro.manager.RemoteSettingsManager;
import eu.selveza.elmerio.ro.model.Country;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryRepository {

    private static final String TAG = "CountryRepository";

    /**
     * Reverse-geocodes the position into an English address and takes the country of the first
     * result. It returns null when the position is null, geocoding throws IOException, no address
     * comes back, or the country does not fit the product.
     */
    public static Country getCountryByCoord(Context context, Location gpsLocation, Product product) {
        if (gpsLocation != null) {
            Geocoder gcd = new Geocoder(context, Locale.ENGLISH);

            List<Address> adrList;

            try {
                adrList = gcd.getFromLocation(gpsLocation.getLatitude(), gpsLocation.getLongitude(), 1);
            } catch (IOException e) {
                Log.e(TAG, "Exception trying to get address from coordinates: " + e.getMessage());
                return null;
            }

            if (adrList != null && adrList.size() > 0) {
                Address adr = adrList.get(0);
                String countryCode = adr.getCountryCode();
                // Because && binds tighter than ||, this reads as "VIGNETTE outside RO and HU, or
                // TAXES outside RO". For example, a HU position gives a Country for VIGNETTE but
                // null for TAXES. Any other product accepts whatever country code the address
                // carries.
                if (product == Product.VIGNETTE && (!CountryCode.RO.toString().equals(countryCode) && !CountryCode.HU.toString().equals(countryCode))
                        || product == Product.TAXES && !CountryCode.RO.toString().equals(countryCode))
                    return null;
                else
                    return new Country(countryCode, adr.getCountryName());
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Picks the default country for a product. For VIGNETTE, every remote-config case returns the
     * HU entry of vignette_countries, except one: when both RO and HU vignettes are enabled and
     * the last used product item is VIGNETTE_BG_CARD, the BG entry is returned instead. Products
     * not handled by the switch, or a vignette list lacking the wanted code, give null.
     */
    public static Country getCountryFor(Context context, Product product) {
        switch (product) {
            case VIGNETTE:
                String[] countries = context.getResources().getStringArray(R.array.vignette_countries);

                if (RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO() && RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()) {
                    PrefsManager prefsManager = new PrefsManager();
                    ProductItem productItem = prefsManager.getLastUsedProductItem(context);

                    for (String country : countries) {
                        // Each entry must contain a dash, or parts[1] throws. Only the text
                        // between the first and second dash becomes the name.
                        String[] parts = country.split("-");
                        String countryShortCode = parts[0].trim();
                        if (productItem == ProductItem.VIGNETTE_HU_CARD) {
                            if (countryShortCode.equals(CountryCode.HU.toString()))
                                return new Country(countryShortCode, parts[1].trim());

                        } else if (productItem == ProductItem.VIGNETTE_BG_CARD) {
                            if (countryShortCode.equals(CountryCode.BG.toString()))
                                return new Country(countryShortCode, parts[1].trim());
                        } else {
                            if (countryShortCode.equals(CountryCode.HU.toString()))
                                return new Country(countryShortCode, parts[1].trim());

                        }
                    }
                } else if (RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteRO()) {
                    for (String country : countries) {
                        String[] parts = country.split("-");
                        String countryShortCode = parts[0].trim();

                        if (countryShortCode.equals(CountryCode.HU.toString()))
                            return new Country(countryShortCode, parts[1].trim());
                    }

                } else if (RemoteSettingsManager.getInstance().getAndroidConfig().isVignetteHU()) {
                    for (String country : countries) {
                        String[] parts = country.split("-");
                        String countryShortCode = parts[0].trim();

                        if (countryShortCode.equals(CountryCode.HU.toString()))
                            return new Country(countryShortCode, parts[1].trim());
                    }
                } else {
                    for (String country : countries) {
                        String[] parts = country.split("-");
                        String countryShortCode = parts[0].trim();

                        if (countryShortCode.equals(CountryCode.HU.toString()))
                            return new Country(countryShortCode, parts[1].trim());
                    }

                }

                // Reached only when no vignette entry matched, so the method ends with null.
                break;
            case RCA:
            case TI:
            case AUTO_ASSISTANCE:
                // RCA, TI and AUTO_ASSISTANCE all default to the first rca_countries entry, built
                // with card payment.
                String[] firstCountry = context.getResources().getStringArray(R.array.rca_countries)[0].split("-");

                return new Country(firstCountry[0].trim(), firstCountry[1].trim(), PaymentMethod.CARD);

            case TAXES:
                // TAXES defaults to the first taxes_countries entry, built without a payment
                // method.
                String[] firstTaxCountry = context.getResources().getStringArray(R.array.taxes_countries)[0].split("-");

                return new Country(firstTaxCountry[0].trim(), firstTaxCountry[1].trim());
        }

        return null;
    }

    /**
     * Builds a new list in resource order, from vignette_countries for VIGNETTE and from
     * taxes_countries for every other product.
     */
    public static List<Country> getCountries(Context context, Product selectedProduct) {
        List<Country> countries = new ArrayList<>();
        String[] taxes_list = context.getResources().getStringArray(R.array.taxes_countries); // used for every product except vignette

        if (selectedProduct == Product.VIGNETTE) {
            taxes_list = context.getResources().getStringArray(R.array.vignette_countries);
        }

        for (String p : taxes_list) {
            String[] s = p.split("-");
            countries.add(new Country(s[0].trim(), s[1].trim()));
        }

        return countries;
    }
}
