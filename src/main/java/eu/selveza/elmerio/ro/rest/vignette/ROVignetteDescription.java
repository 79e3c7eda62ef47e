/*
 * Stores one text per language code, parsed by Gson, and returns the text for a requested code.
 */
package eu.selveza.elmerio.ro.rest.vignette;

import com.google.gson.annotations.SerializedName;

public class ROVignetteDescription {

    @SerializedName("en")
    private String en;

    @SerializedName("de")
    private String de;

    @SerializedName("fr")
    private String fr;

    @SerializedName("ro")
    private String ro;

    @SerializedName("hu")
    private String hu;

    @SerializedName("sr")
    private String sr;

    @SerializedName("it")
    private String it;

    /**
     * Seven codes are matched exactly, and any other code falls through to en, so "nl" returns the
     * en text. A null lang throws NullPointerException in the string switch, and a language
     * missing from the JSON returns null.
     */
    public String getForLanguage(String lang){
        switch (lang){
            case "de" : return de;
            case "fr" : return fr;
            case "ro" : return ro;
            case "hu" : return hu;
            case "it" : return it;
            case "sr" : return sr;
            case "en" :
            default: return en;
        }
    }

}
