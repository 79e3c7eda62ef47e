/*
 * A Gson-filled entry whose toString gives only the name, so list widgets that show items by
 * toString display the label, while getType supplies the number.
 */
package io.elmerio.libs.elmerio.datamodel.rca;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle registration type of the insurance forms' lists; its type is sent as tip_inregistrare.
 */
public class AutoRegistrationType {
    /**
     * Left at 0 when the JSON has no type key.
     */
    @Expose
    @SerializedName("type")
    private int type;

    @Expose
    @SerializedName("name")
    private String name = "";

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
