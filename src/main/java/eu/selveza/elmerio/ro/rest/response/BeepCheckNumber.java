/*
 * Gson-mapped JSON body that holds one phone number, read from the "nr_telefon" key.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class BeepCheckNumber {

    @SerializedName("nr_telefon")
    private String phoneNumber;

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
