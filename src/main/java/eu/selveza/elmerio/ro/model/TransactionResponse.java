/*
 * Carries a payment's result to the confirmation screen and the notifications. The constructor
 * sets the outcome, body, email, invoice link and error pair, and setters fill in the trip details
 * afterwards. Fields never set stay null, so readers must allow null for title, transaction id,
 * plate, city, zone, dates, price and country. The invoice URL and the error pair have no setters
 * and keep their constructed values.
 */
package eu.selveza.elmerio.ro.model;

import java.io.Serializable;

import eu.selveza.elmerio.ro.util.CardPaymentUtils;

/**
 * The outcome of a payment, as the confirmation screen and the notifications show it. It travels in
 * an Intent, so it is Serializable.
 */
public class TransactionResponse implements Serializable {
    /**
     * Every field must be of a serializable type for the object to be written into an Intent; a
     * field of another type fails when it is written.
     */
    private String title;
    private String body;
    private boolean success;
    private CardPaymentUtils.PaymentType paymentType;
    private String transactionID;
    private String plateNumber;
    private String city;
    private String zone;
    private String startDate;
    private String endDate;
    private String price;
    private String email;
    private String successfulMessage;
    private String country;
    private String documentNumber;
    private String invoiceURL;
    private String errorCode;
    private String errorMessage;
    private boolean isAddCard;

    public TransactionResponse(CardPaymentUtils.PaymentType paymentType, boolean success, String body, String email,
                               String invoiceURL, String errorCode, String errorMessage) {
        this.paymentType = paymentType;
        this.success = success;
        this.body = body;
        this.email = email;
        this.invoiceURL = invoiceURL;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        // Computed once from the constructor's payment type; setPaymentType does not recompute it,
        // so getIsAddCard keeps reporting the type given at construction.
        this.isAddCard = paymentType == CardPaymentUtils.PaymentType.add_card;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public CardPaymentUtils.PaymentType getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(CardPaymentUtils.PaymentType paymentType) {
        this.paymentType = paymentType;
    }

    public String getTransactionID() {
        return transactionID;
    }

    public void setTransactionID(String transactionID) {
        this.transactionID = transactionID;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSuccessfulMessage() {
        return successfulMessage;
    }

    public void setSuccessfulMessage(String successfulMessage) {
        this.successfulMessage = successfulMessage;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public void setDocumentNumber(String documentNumber) {
        this.documentNumber = documentNumber;
    }

    public String getInvoiceURL() {
        return invoiceURL;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    /** The text to show: the error message of a failed payment, else the body. */
    public String getMessage() {
        // With success true, body is returned even when there is an error message. With success
        // false and errorMessage "Card declined", that text is returned. With success false and a
        // null or empty errorMessage, it falls back to body. setSuccess and setBody change what
        // later calls return.
        return success || errorMessage == null || errorMessage.isEmpty() ? body : errorMessage;
    }

    public boolean getIsAddCard() {
        return isAddCard;
    }
}
