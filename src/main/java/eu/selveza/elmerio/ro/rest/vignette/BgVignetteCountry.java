/*
 * Country entry with a code plus names under the "country_ro" and "country_en" keys, parsed by
 * Gson.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

public class BgVignetteCountry {

    @SerializedName("code")
    private String code;

    @SerializedName("country_ro")
    private String countryRO;

    @SerializedName("country_en")
    private String countryEN;

    public String getCode() {
        return code;
    }

    public String getCountryRO() {
        return countryRO;
    }

    public String getCountryEN() {
        return countryEN;
    }

    /**
     * Returns the ro name only for exactly "ro"; any other value, such as "hu" or "RO", yields the
     * en name. lang must not be null, since equals is called on it.
     */
    public String getForLanguage(String lang){
        if(lang.equals("ro")){
            return countryRO;
        }else{
            return countryEN;
        }
    }

}
