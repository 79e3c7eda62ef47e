/*
 * A Gson-filled entry whose toString returns only the name, so a list or adapter that shows items
 * by toString displays the make's name.
 */
package io.elmerio.libs.elmerio.datamodel.rca;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A vehicle make of the insurance forms' lists.
 */
public class AutoBrand {
    @Expose
    @SerializedName("type")
    private int type;

    /**
     * Starts empty, so toString gives "" rather than null when the JSON has no name key.
     */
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
