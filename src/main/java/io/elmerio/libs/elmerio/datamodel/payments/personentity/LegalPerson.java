/*
 * Company payer record: type holds the class name, and isValid needs non-empty companyName, cui
 * and regId plus PersonEntity's contact and email checks; fiscalRO goes unchecked.
 */
package io.elmerio.libs.elmerio.datamodel.payments.personentity;

public class LegalPerson extends PersonEntity {

    /* variables */
    public String companyName = "";
    public String cui = "";
    public String regId = "";
    public String fiscalRO = "0";

    public LegalPerson() {
        type = LegalPerson.class.getName();
    }

    /* methods */
    @Override
    public boolean isValid() {
        return !companyName.isEmpty() && !cui.isEmpty() && !regId.isEmpty() && !super.hasEmptyFields() && super.hasValidEmail();
    }
}
