/*
 * Wraps one PersonEntity and turns it into a URL-encoded form string for invoicing. It picks
 * individual or company fields by the entity's runtime type, then appends the shared address and
 * contact fields.
 */
package io.elmerio.libs.elmerio.datamodel.payments;

import io.elmerio.libs.elmerio.datamodel.payments.personentity.Individual;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.LegalPerson;
import io.elmerio.libs.elmerio.datamodel.payments.personentity.PersonEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Invoice {

    private PersonEntity mEntity;


    public Invoice(PersonEntity person) {
        mEntity = person;
    }

    public PersonEntity getEntity() {
        return mEntity;
    }

    /**
     * Each value is encoded as UTF-8 with URLEncoder, so spaces become + and an & or = inside a
     * value cannot split fields. An individual with lastName "X Y" yields a string starting
     * "nume=X+Y&prenume=", while a company string starts with "&cui=", leading ampersand included.
     */
    public String getInvoiceData() throws UnsupportedEncodingException {

        StringBuilder stringBuilder = new StringBuilder();
        if (mEntity instanceof Individual) {
            Individual person = (Individual) mEntity;
            // cnp is always encoded from an empty string, giving "cnp=" with no value.
            stringBuilder.append("nume=")
                    .append(URLEncoder.encode(person.lastName, "UTF-8"))
                    .append("&prenume=")
                    .append(URLEncoder.encode(person.firstName, "UTF-8"))
                    .append("&cnp=")
                    .append(URLEncoder.encode("", "UTF-8"));
        } else {
            // Any entity that is not an Individual is cast to LegalPerson, so any other subtype
            // throws ClassCastException here.
            LegalPerson entity = (LegalPerson) mEntity;
            stringBuilder
                    .append("&cui=")
                    .append(URLEncoder.encode(entity.cui, "UTF-8"))
                    .append("&nume_firma=")
                    .append(URLEncoder.encode(entity.companyName, "UTF-8"))
                    .append("&reg_com=")
                    .append(URLEncoder.encode(entity.regId, "UTF-8"));
        }

        stringBuilder.append("&adresa=")
                .append(URLEncoder.encode(mEntity.address, "UTF-8"))
                .append("&oras=")
                .append(URLEncoder.encode(mEntity.city, "UTF-8"))
                .append("&judet=")
                .append(URLEncoder.encode(mEntity.region, "UTF-8"))
                .append("&tara=")
                .append(URLEncoder.encode(mEntity.country, "UTF-8"))
                .append("&email=")
                .append(URLEncoder.encode(mEntity.email, "UTF-8"))
                .append("&telefon=")
                .append(URLEncoder.encode(mEntity.phoneNumber, "UTF-8"));

        return stringBuilder.toString();
    }

    public boolean isIndividual() {
        return (this.mEntity instanceof Individual);
    }

    /**
     * True for every entity that is not an Individual, including a null entity.
     */
    public boolean isCompany() {
        return !isIndividual();
    }

}
