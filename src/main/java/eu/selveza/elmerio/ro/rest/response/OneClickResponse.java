/*
 * Gson-parsed result of a one-click payment, holding a numeric success flag, a message, a payment
 * id and a redirect URL.
 */
package eu.selveza.elmerio.ro.rest.response;

import com.google.gson.annotations.SerializedName;

public class OneClickResponse {

    /**
     * Read from the "success" key, and only the value 1 counts as success.
     */
    @SerializedName("success")
    private int isSuccesful;

    @SerializedName("message")
    private String message;

    @SerializedName("payment_id")
    private String paymentId;

    @SerializedName("redirect_url")
    private String redirectUrl;

    public boolean isSuccessful(){
        return isSuccesful == 1;
    }

    public String getMessage(){
        return message;
    }

    public String getPaymentId(){
        return paymentId;
    }

    public String getRedirectUrl(){
        return redirectUrl;
    }

    /**
     * True only when the call did not succeed and a non-empty URL came back. For example, success
     * 0 with a URL gives true, success 1 with a URL gives false, and success 0 with "" gives
     * false.
     */
    public boolean isRedirect(){
        return !isSuccessful() && redirectUrl != null && !redirectUrl.isEmpty();
    }
}
