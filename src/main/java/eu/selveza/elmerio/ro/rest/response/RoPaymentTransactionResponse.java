/*
 * Gson-parsed payment transaction result carrying a message, an integer status, an invoice URL, a
 * voucher number, a policy URL, an end-with-error flag and a validity window. Status 1 means
 * success, and any status other than 0 and 1 is a specific error, so 0 falls into neither check.
 * Fields with initializers keep those defaults when their keys are absent from the JSON, so the
 * policy URL and the validity dates read as "" rather than null.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class RoPaymentTransactionResponse implements ITransactionResponse{

    @SerializedName("transaction_message")
    private String transactionMessage;

    @SerializedName("transaction_status")
    private int transactionStatus;

    @SerializedName("invoice_url")
    private String invoiceUrl;

    /**
     * Read from "voucher_number". It has no initializer, so it is null when the key is absent.
     */
    @SerializedName("voucher_number")
    private String voucherNr;

    @SerializedName("rca_policy_url")
    private String policyURL = "";

    /**
     * Defaults to 0 and is returned as the raw int; neither status check looks at it.
     */
    @SerializedName("end_with_error")
    private int endWithError = 0;

    @SerializedName("valid_from")
    private String validFrom = "";

    @SerializedName("valid_to")
    private String validTo = "";



    //GETTERS
    public String getTransactionMessage() {
        return transactionMessage;
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    /**
     * Overwriting the status changes the answers of both isSuccessful and isASpecificErrorCase.
     */
    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    public String getVoucherNr() {
        return voucherNr;
    }

    public boolean isSuccessful(){
        return  transactionStatus == 1;
    }

    /**
     * For example, status 3 returns true, while 0 and 1 return false.
     */
    public boolean isASpecificErrorCase(){
        return (transactionStatus != 0 && transactionStatus != 1);
    }

    public String getPolicyURL() {
        return policyURL;
    }

    public int getEndWithError() {
        return endWithError;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }
}
