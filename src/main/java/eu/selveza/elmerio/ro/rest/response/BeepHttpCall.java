/*
 * Gson-mapped JSON body with a single "success" value, kept as a string rather than a number or
 * boolean.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class BeepHttpCall {

    @SerializedName("success")
    private String success;


    public String getSuccess() {
        return success;
    }
}
