/*
 * Gson-parsed result of an SMS transaction: a message, an integer status, start and end moments,
 * price, incasat, city name and zone name. The status rule matches the payment responses: 1 is
 * success, and values other than 0 and 1 are a specific error. All string fields except the
 * message default to empty text, so absent keys read back as "" rather than null.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class SMSTransactionResponse implements ITransactionResponse {

    @SerializedName("transaction_message")
    private String transactionMessage;

    @SerializedName("transaction_status")
    private int transactionStatus;

    /**
     * The field names differ from the JSON keys: moment_start maps to validFrom and moment_final
     * to validTo.
     */
    @SerializedName("moment_start")
    private String validFrom = "";

    @SerializedName("moment_final")
    private String validTo = "";

    /**
     * The price arrives as a string and is returned unparsed.
     */
    @SerializedName("price")
    private String price = "";

    @SerializedName("incasat")
    private String incasat = "";

    @SerializedName("city_name")
    private String cityName = "";

    @SerializedName("zone_name")
    private String zoneName = "";


    //GETTERS
    public String getTransactionMessage() {
        return transactionMessage;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public boolean isSuccessful(){
        return  transactionStatus == 1;
    }

    /**
     * For example, status 5 gives true and 0 gives false.
     */
    public boolean isASpecificErrorCase(){
        return (transactionStatus != 0 && transactionStatus != 1);
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public String getPrice() {
        return price;
    }

    public String getIncasat() {
        return incasat;
    }

    public String getCityName() {
        return cityName;
    }

    public String getZoneName() {
        return zoneName;
    }

}
