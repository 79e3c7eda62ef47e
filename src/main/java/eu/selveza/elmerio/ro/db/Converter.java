/*
 * Converts between stored text and in-memory values: country codes to and from their enum names,
 * and integer price lists to and from JSON via Gson. Each method is static and independent. The
 * two list methods use the same element type, so a list written by toString(List) can be read back
 * by toPriceList.
 */
package eu.selveza.elmerio.ro.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import eu.selveza.elmerio.ro.enums.CountryCode;

import java.lang.reflect.Type;
import java.util.List;

public class Converter {

    /**
     * Matches "HU" and "BG" ignoring case, so "hu" gives HU. Any other text, including "UNKNOWN",
     * maps to RO. A null argument throws NullPointerException when equalsIgnoreCase is called.
     */
    public static CountryCode toCountryCode(String country) {
        if (country.equalsIgnoreCase("HU")) {
            return CountryCode.HU;
        } else if (country.equalsIgnoreCase("BG")) {
            return CountryCode.BG;
        }

        return CountryCode.RO;
    }

    public static String toString(CountryCode countryCode) {
        return countryCode.toString();
    }

    public static List<Integer> toPriceList(String priceListJson) {
        if (priceListJson == null) {
            return null;
        }

        // The anonymous TypeToken subclass keeps the generic List<Integer> type that erasure would
        // otherwise drop, so Gson builds Integer elements. For example, "[100,250]" becomes a list
        // holding 100 and 250.
        Type listType = new TypeToken<List<Integer>>() {
        }.getType();

        return new Gson().fromJson(priceListJson, listType);
    }

    public static String toString(List<Integer> priceList) {
        // Null passes through as null in both directions rather than becoming the JSON text
        // "null".
        if (priceList == null) {
            return null;
        }

        Type listType = new TypeToken<List<Integer>>() {
        }.getType();

        return new Gson().toJson(priceList, listType);
    }
}
