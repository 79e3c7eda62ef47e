/*
 * Gson-parsed JSON body describing a module: its id, its operator id, and an app system status
 * code with a message, all exposed read-only.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class ModuleInfo {

    @SerializedName("module_id")
    private int moduleId;

    @SerializedName("operator_id")
    private int operatorId;

    /**
     * No initializer is set, so a missing key leaves Java's int default of 0 here.
     */
    @SerializedName("app_system_status")
    private int appSystemStatus;

    @SerializedName("app_system_message")
    private String appSystemMessage;

    //GETTERS
    public int getModuleId() {
        return moduleId;
    }

    public int getOperatorId() {
        return operatorId;
    }

    public int getAppSystemStatus() {
        return appSystemStatus;
    }

    public String getAppSystemMessage() {
        return appSystemMessage;
    }
}
