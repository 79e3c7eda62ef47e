/*
 * Gson-parsed result of a payment transaction: a message, an integer status, an invoice URL and a
 * validity end. Status 1 means success, and any status other than 0 and 1 counts as a specific
 * error. Status 0 satisfies neither check, so the two checks never both return true.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class HuPaymentTransactionResponse implements ITransactionResponse{

    @SerializedName("transaction_message")
    private String transactionMessage;

    @SerializedName("transaction_status")
    private int transactionStatus;

    @SerializedName("invoice_url")
    private String invoiceUrl;

    @SerializedName("valid_to")
    private String validTo;

    //GETTERS
    public String getTransactionMessage() {
        return transactionMessage;
    }

    public boolean isSuccessful(){
        return  transactionStatus == 1;
    }

    /**
     * For example, status 2 or -1 gives true, while 0 and 1 give false.
     */
    public boolean isASpecificErrorCase(){
        return (transactionStatus != 0 && transactionStatus != 1);
    }

    public int getTransactionStatus() {
        return transactionStatus;
    }

    public String getInvoiceUrl() {
        return invoiceUrl;
    }

    /**
     * This is the only setter, and changing the status here changes what both status checks
     * report.
     */
    public void setTransactionStatus(int transactionStatus) {
        this.transactionStatus = transactionStatus;
    }

    public String getValidTo() {
        return validTo;
    }
}
