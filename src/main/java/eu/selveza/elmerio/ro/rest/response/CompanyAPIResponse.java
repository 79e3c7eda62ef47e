/*
 * Holds a company record that Gson parses from JSON: a success flag, name, phone, cif, regCom,
 * address parts and a message, each exposed through a read-only getter. Every field starts with a
 * default. Gson builds the object through the class's implicit no-argument constructor, so a key
 * missing from the JSON leaves that default in place instead of null.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class CompanyAPIResponse {

    /**
     * The success flag is text, not a number, and reads "0" when the key is absent, so callers
     * must compare it as a string.
     */
    @SerializedName("success")
    private String success = "0";

    @SerializedName("name")
    private String name = "";

    @SerializedName("phone")
    private String phone = "";

    @SerializedName("cif")
    private String cif = "";

    @SerializedName("regCom")
    private String regCom = "";

    @SerializedName("city")
    private String city = "";

    @SerializedName("county")
    private String county = "";

    @SerializedName("street")
    private String street = "";

    @SerializedName("streetNumber")
    private String streetNumber = "";

    @SerializedName("postalCode")
    private String postalCode = "";

    /**
     * Defaults to empty text, so callers can show it without a null check when the key is absent.
     */
    @SerializedName("message")
    private String message = "";

    public String getSuccess() {
        return success;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCif() {
        return cif;
    }

    public String getRegCom() {
        return regCom;
    }

    public String getCity() {
        return city;
    }

    public String getCounty() {
        return county;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNumber() {
        return streetNumber;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getMessage() {
        return message;
    }
}
