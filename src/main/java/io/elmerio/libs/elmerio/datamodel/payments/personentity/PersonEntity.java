/*
 * Base payer record whose contact fields all start as empty strings. hasEmptyFields requires
 * phone, country, address, city and email but not county or region, and hasValidEmail matches
 * Android's email pattern. Subclasses set type and supply isValid.
 */
package io.elmerio.libs.elmerio.datamodel.payments.personentity;

import android.util.Patterns;

public abstract class PersonEntity {

    /* variables */
    public String email = "";
    public String phoneNumber = "";
    public String country = "";
    public String address = "";
    public String county = "";
    public String city = "";
    public String region = "";
    public String type = "";

    /* methods */
    public boolean hasEmptyFields() {
        return phoneNumber.isEmpty() || country.isEmpty() || address.isEmpty() || city.isEmpty() || email.isEmpty();
    }

    public boolean hasValidEmail() {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public String getEmail() {
        return email;
    }

    public abstract boolean isValid();
}
